/*
 * Caches one UiDeviceHome per agency as a JSON string in a Preferences DataStore, serialised with
 * Gson. Both reads and writes run on the IO dispatcher and use the same key format.
 */
package com.tellevel.rallenor.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.tellevel.rallenor.data.model.UiDeviceHome
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class AppCache @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    private val gson: Gson,
) {
    /**
     * For agencyId "42" the key is "deviceHome42". An IOException while reading is treated as
     * empty preferences, so the result is null. Other exceptions propagate. A missing key or
     * malformed JSON also yields null.
     */
    suspend fun getDeviceHome(agencyId: String) = withContext(Dispatchers.IO) {
        val key = stringPreferencesKey("deviceHome$agencyId")
        dataStore.data
            .catch { exception ->
                if (exception is IOException) {
                    emit(emptyPreferences())
                } else {
                    throw exception
                }
            }
            .first()[key]?.let {
                try {
                    gson.fromJson(it, UiDeviceHome::class.java)
                } catch (_: JsonSyntaxException) {
                    null
                }
            }
    }

    /**
     * Overwrites any earlier entry for the same agency.
     */
    suspend fun putDeviceHome(agencyId: String, deviceHome: UiDeviceHome) = withContext(Dispatchers.IO) {
        val data = gson.toJson(deviceHome)
        val key = stringPreferencesKey("deviceHome$agencyId")
        dataStore.edit { preferences -> preferences[key] = data }
    }
}
