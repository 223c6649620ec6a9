/*
 * Models a loading, success-with-data or failure state, with handlers that run their callback only
 * in the matching state.
 */
package com.tellevel.mobile.sdk

sealed class FlowState<out D> {
    data object Loading : FlowState<Nothing>()
    data class Success<D>(val data: D) : FlowState<D>()
    data class Failure(val throwable: Throwable) : FlowState<Nothing>()

    /**
     * Each handler returns this same instance through apply, so onLoading, onSuccess and onFailure
     * chain and only the one matching the state runs.
     */
    fun onLoading(onLoading: (() -> Unit)) = apply {
        if (this is Loading) onLoading()
    }

    fun onSuccess(onSuccess: ((D) -> Unit)) = apply {
        if (this is Success<D>) onSuccess(data)
    }

    fun onFailure(onFailure: ((Throwable) -> Unit)) = apply {
        if (this is Failure) onFailure(throwable)
    }

    companion object
}
