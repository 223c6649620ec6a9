/*
 * Extension lookups over a Metadata list; each one takes the first entry whose key matches.
 */
package com.tellevel.rallenor.data.model

import okhttp3.internal.toNonNegativeInt

private const val DOCK_SERIAL = "DockSerial"
private const val DOCK_PORT_NUMBER = "DockPortNumber"

/**
 * Returns an empty string when no DockSerial entry exists.
 */
fun List<Metadata>.getDockSerial(): String {
    val dockSerialMetaData = this.firstOrNull { it.attributes.key == DOCK_SERIAL }
    return dockSerialMetaData?.attributes?.value ?: ""
}

fun List<Metadata>.getPortNumber(): Int {
    val dockPortNumber = this.firstOrNull { it.attributes.key == DOCK_PORT_NUMBER }
    // The value is parsed with OkHttp's toNonNegativeInt, with a default of 0.
    return dockPortNumber?.attributes?.value.toNonNegativeInt(0)
}
