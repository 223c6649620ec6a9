/*
 * Signals that no device home is set; an IllegalStateException without message.
 */
package com.tellevel.rallenor.data.model

class NoDeviceHomeSetException : IllegalStateException() {
}
