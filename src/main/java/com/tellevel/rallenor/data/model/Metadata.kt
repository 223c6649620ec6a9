/*
 * Key-value metadata record, read from JSON with Gson.
 */
package com.tellevel.rallenor.data.model

import com.google.gson.annotations.SerializedName

data class Metadata(
    val type: String,
    val id: String,
    val attributes: Attributes
) {
    /**
     * SerializedName maps the JSON field "val" onto value.
     */
    data class Attributes(
        val key: String,
        @SerializedName("val")
        val value: String,
    )
}
