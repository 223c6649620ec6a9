/*
 * Pairs a device home id with its name; data class equality compares both fields.
 */
package com.tellevel.rallenor.data.model

data class UiDeviceHome(val id: String, val name: String) {
}
