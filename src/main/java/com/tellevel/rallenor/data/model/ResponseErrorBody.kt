/*
 * Error response body: a list of errors, each a status with an optional description.
 */
package com.tellevel.rallenor.data.model

data class ResponseErrorBody(
    val errors: List<Error>
) {
    data class Error(
        val status: Int,
        val description: String?
    )
}
