/*
 * Builds the on-disk path of a named SharedPreferences file, dataDir/shared_prefs/<name>.xml,
 * without checking that it exists.
 */
package com.tellevel.mobile.auth.util

import android.content.Context

import java.io.File

object SharedPreferencesUtil {
    fun getSharedPreferencesFile(context: Context, preferenceFileName: String): File {
        val directory = File(context.dataDir, "shared_prefs")
        return File(directory, "$preferenceFileName.xml")
    }
}
