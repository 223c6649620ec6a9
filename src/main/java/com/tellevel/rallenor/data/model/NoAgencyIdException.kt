/*
 * Signals a missing agency id; it extends IllegalStateException and has no message.
 */
package com.tellevel.rallenor.data.model

class NoAgencyIdException : IllegalStateException() {
}
