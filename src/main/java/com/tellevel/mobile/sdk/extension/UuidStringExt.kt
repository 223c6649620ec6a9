package com.tellevel.mobile.sdk.extension

private val guidWithDashes = Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")
private val guidWithoutDashes = Regex("^[0-9a-fA-F]{32}$")

/** The string with every dash removed: a GUID in its 32-character form. */
fun String.stripDashes(): String = replace("-", "")

/** True for a GUID written as 32 hex digits, either plain or grouped 8-4-4-4-12 with dashes. */
fun String.isProbablyGuid(): Boolean = guidWithDashes.matches(this) || guidWithoutDashes.matches(this)

/** A 32-hex-digit GUID grouped 8-4-4-4-12 with dashes; any other string comes back unchanged. */
fun uuidStringWithDashes(uuid: String): String =
    if (guidWithoutDashes.matches(uuid))
        listOf(uuid.substring(0, 8), uuid.substring(8, 12), uuid.substring(12, 16), uuid.substring(16, 20), uuid.substring(20))
            .joinToString("-")
    else
        uuid
