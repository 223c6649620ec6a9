/*
 * Home record with an id, a type and a name; pointOfContactId may be null.
 */
package com.tellevel.rallenor.data.model

data class DeviceHome(
    val type: String,
    val id: String,
    val attributes: Attributes
) {
    data class Attributes(val name: String, val pointOfContactId: String?)
}
