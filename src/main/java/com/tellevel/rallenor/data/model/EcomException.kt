/*
 * Unchecked exception family; each object subclass is one shared singleton instance.
 */
package com.tellevel.rallenor.data.model

open class EcomException : RuntimeException() {
    object Unknown : EcomException()
    object Unauthorized : EcomException()
    object TooManyRequests : EcomException()
    object Forbidden : EcomException()
    object InternalServerError : EcomException()
}
