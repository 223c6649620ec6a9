/*
 * Holds a user whose status Gson maps from JSON, plus an extension that formats the user as one
 * display line.
 */
package com.tellevel.rallenor.data.model

import com.google.gson.annotations.SerializedName

data class User(
    val id: String,
    val attributes: Attributes
) {
    data class Attributes(
        val firstName: String,
        val lastName: String,
        val badgeNumber: String,
        val status: Status?
    )

    enum class Status {
        /**
         * Gson accepts either lowercase or capitalised text here; a missing status leaves the
         * field null.
         */
        @SerializedName(value = "active", alternate = ["Active"]) Active,
        @SerializedName(value = "inactive", alternate = ["Inactive"]) Inactive,
    }
}

/**
 * For example, it yields "Lastname, Firstname (123)".
 */
fun User.toDisplayString() = "${attributes.lastName}, ${attributes.firstName} (${attributes.badgeNumber})"
