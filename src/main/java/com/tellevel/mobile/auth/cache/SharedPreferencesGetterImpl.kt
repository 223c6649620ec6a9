/*
 * Hands out SharedPreferences by file name, either plain private-mode preferences or
 * EncryptedSharedPreferences under an AES256-GCM master key. Before an encrypted file is opened,
 * getSharedPreferences checks whether a plain file of that name already exists without the keyset
 * entry EncryptedSharedPreferences writes. If so, its entries are copied out, the plain file is
 * cleared, and they are rewritten through an encrypted editor on the same file name.
 */
package com.tellevel.mobile.auth.cache

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.tellevel.mobile.auth.util.SharedPreferencesUtil
import org.slf4j.LoggerFactory

class SharedPreferencesGetterImpl(private val context: Context):SharedPreferencesGetter {

    private val logger = LoggerFactory.getLogger("SharedPreferencesGetterImpl")

    /**
     * Values are copied into a map first because the clear below empties the same file the
     * encrypted editor then writes into.
     */
    private fun encryptExistingSharedPrefs(preferences: SharedPreferences, fileName: String) {
        logger.info("going to encrypt shared preference file $fileName")
        val map = mutableMapOf<String, Any?>()
        preferences.all.entries.forEach {
            map[it.key] = it.value
        }
        preferences.edit().clear().apply()
        val editor = getEncryptedSharedPreferences(fileName).edit()
        map.entries.forEach {
            val value = it.value
            val key = it.key
            // Each stored type gets its matching put call; values of any other type, null
            // included, are dropped.
            when (value) {
                is String -> editor.putString(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Set<*> -> editor.putStringSet(key, value as Set<String>)
            }
        }
        editor.apply()
    }

    private fun encryptIfUnEncrypted(fileName: String) {
        val preferencesFile = SharedPreferencesUtil.getSharedPreferencesFile(context ,fileName)

        if (preferencesFile.exists()) {
            logger.debug("shared prefs exists, checking if already encrypted")
            val existingPref = getUnencryptedSharedPreferences(fileName)
            // This entry marks a file already managed by EncryptedSharedPreferences, so its
            // presence skips migration and avoids encrypting twice.
            if (!existingPref.contains("__androidx_security_crypto_encrypted_prefs_key_keyset__")) {
                encryptExistingSharedPrefs(existingPref, fileName)
            } else {
                logger.debug("shared prefs appears already encrypted")
            }
        } else {
            logger.info("no existing shared prefs file so the new one can be encrypted")
        }
    }

    private  fun getEncryptedSharedPreferences(
            fileName: String
    ): SharedPreferences {
        // A master key is built on every call; the builder resolves the library's default keystore
        // alias each time, so existing encrypted files stay readable.
        val masterKeys =
                MasterKey.Builder(context)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                        .build()

        return EncryptedSharedPreferences.create(
                context,
                fileName,
                masterKeys,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    private  fun getUnencryptedSharedPreferences(
            fileName: String
    ): SharedPreferences {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    override fun getSharedPreferences(preferenceFileName: String, encrypted:Boolean):SharedPreferences {
        return if (encrypted) {
            // Migration runs first so the encrypted view is never opened over plaintext entries.
            encryptIfUnEncrypted(preferenceFileName)
            getEncryptedSharedPreferences(preferenceFileName)
        } else {
            getUnencryptedSharedPreferences(preferenceFileName)
        }
    }
}
