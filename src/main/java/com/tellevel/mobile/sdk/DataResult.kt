/*
 * Models an outcome that is either data, flagged by whether it came from a cache, or a thrown
 * error.
 */
package com.tellevel.mobile.sdk

sealed class DataResult<out T> {
    data class Success<out T>(val data: T, val fromCache: Boolean) : DataResult<T>()

    data class Failure<out T>(val exception: Throwable) : DataResult<T>()

    /**
     * Because the class is sealed, this when covers every case: a Success gives null and a Failure
     * gives its exception.
     */
    fun exceptionOrNull(): Throwable? {
        return when (this) {
            is Success -> null
            is Failure -> this.exception
        }
    }

    companion object {
        /**
         * fromCache defaults to false.
         */
        fun <T> success(data: T, fromCache: Boolean = false): Success<T> {
            return Success(data, fromCache)
        }

        fun <T> failure(exception: Throwable): Failure<T> {
            return Failure(exception)
        }
    }
}
