/*
 * Exposes scanner connection as current state and scanned input strings as a shared event stream.
 */
package com.tellevel.rallenor.util

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface RfidScannerReader {
    val scannerConnected: StateFlow<Boolean>
    val scannerInput: SharedFlow<String>
}
