/*
 * Parcelable rank name with its abbreviation; Parcelize generates the parceling code.
 */
package com.tellevel.mobile.auth.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Rank(
    val name: String,
    val abbreviation: String,
) : Parcelable
