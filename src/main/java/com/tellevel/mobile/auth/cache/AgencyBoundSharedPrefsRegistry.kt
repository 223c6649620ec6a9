/*
 * Keeps an unencrypted registry file whose keys are the names of the preference files handed out
 * through it, so they can all be wiped in one pass. Each file comes from the injected
 * SharedPreferencesGetter. getAndRegisterSharedPreference records the name before returning the
 * file. removeAllSharedPreferences walks the recorded names, clearing each file or deleting it
 * from disk if opening it throws.
 */
package com.tellevel.mobile.auth.cache

import android.content.Context
import android.content.SharedPreferences
import com.tellevel.mobile.auth.util.SharedPreferencesUtil
import org.slf4j.LoggerFactory

/**
 *  Records the names of the agency bound shared preference files in a common place so they can all be cleared
 *  together.
 *
 */
class AgencyBoundSharedPrefsRegistry (
    private val sharedPreferencesGetter: SharedPreferencesGetter,
    private val context: Context
) {
    private val registryOfPreferenceFiles: SharedPreferences
    private val logger = LoggerFactory.getLogger("AgencyBoundSharedPrefsRegistry")

    init {
        logger.info("init called")
        val encrypted = false // the registry itself is kept unencrypted
        registryOfPreferenceFiles = sharedPreferencesGetter.getSharedPreferences("config_registry", encrypted)
    }

    fun getAndRegisterSharedPreference(
        name: String,
        encrypted: Boolean
    ): SharedPreferences {
        // The boolean stored is the encrypted flag, but clearing only reads the keys.
        registryOfPreferenceFiles.edit().putBoolean(name, encrypted).apply()
        return sharedPreferencesGetter.getSharedPreferences(name, encrypted)
    }

    fun removeAllSharedPreferences() {
        logger.info("removeAllSharedPreferences")
        registryOfPreferenceFiles.all.keys.forEach { fileName ->
            try {
                // Each file is reopened with encrypted false whatever flag was recorded; any
                // exception falls through to deleting the file instead.
                sharedPreferencesGetter.getSharedPreferences(fileName, false).apply {
                    edit().clear().apply()
                }
            } catch (e: Exception) {
                logger.warn("failed to clear preferences file, deleting manually")
                SharedPreferencesUtil.getSharedPreferencesFile(context, fileName).delete()
            }
        }
    }
}
