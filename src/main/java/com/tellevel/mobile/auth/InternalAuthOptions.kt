package com.tellevel.mobile.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Configuration options for App Authentication
 *
 * @property enableVerboseDebugging Enables verbose debugging for Auth dev/debugging
 * @property overrideUrl An optional URL overriding the default environment
 * @property isRemovingDashesFromId Whether dashes are removed from the app installation id
 */
@Parcelize
data class InternalAuthOptions(
        val enableVerboseDebugging: Boolean  = false,
        val overrideUrl: String? = null,
        val isRemovingDashesFromId: Boolean = true) : Parcelable
