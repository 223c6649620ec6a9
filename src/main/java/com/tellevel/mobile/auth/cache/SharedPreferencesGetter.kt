package com.tellevel.mobile.auth.cache

import android.content.SharedPreferences

/**
 *  Supplies SharedPreferences by file name, encrypted or plain.
 */
interface SharedPreferencesGetter {
    /**
     * Returns the named file. encrypted chooses encrypted or plain storage.
     */
    fun getSharedPreferences(preferenceFileName: String, encrypted: Boolean):SharedPreferences
}
