/*
 * A parcelable wrapper around a single locale code string.
 */
package com.ixlevik.sdk.model.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Locale(
    val code: String
) : Parcelable
