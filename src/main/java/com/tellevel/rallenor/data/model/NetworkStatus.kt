/*
 * Models connectivity as a closed set of three singleton states, each overriding toString to print
 * only its bare name.
 */
package com.tellevel.rallenor.data.model

sealed interface NetworkStatus {
    data object Unknown : NetworkStatus {
        override fun toString(): String = "Unknown"
    }
    data object Connected : NetworkStatus {
        override fun toString(): String = "Connected"
    }
    data object Disconnected : NetworkStatus {
        override fun toString(): String = "Disconnected"
    }
}
