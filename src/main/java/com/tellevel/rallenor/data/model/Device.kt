/*
 * Device record: an id and type, with its descriptive fields nested in Attributes.
 */
package com.tellevel.rallenor.data.model

data class Device(
    val id: String,
    val type: String,
    val attributes: Attributes
) {
    /**
     * Of these fields, only status2 and deviceType may be null.
     */
    data class Attributes(
        val serial: String,
        val status: String,
        val status2: String?,
        val make: String,
        val deviceType: String?,
        val model: String,
        val friendlyName: String,
    )
}
