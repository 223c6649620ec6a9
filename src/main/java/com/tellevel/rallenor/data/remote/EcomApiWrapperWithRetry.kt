package com.tellevel.rallenor.data.remote

import com.tellevel.rallenor.data.model.EcomException

/**
 * True only for an EcomException.Unauthorized failure; success or other exceptions give false.
 */
private fun <R> Result<R>.failedWith401() =
    isFailure && exceptionOrNull()?.let { it is EcomException.Unauthorized } ?: false
