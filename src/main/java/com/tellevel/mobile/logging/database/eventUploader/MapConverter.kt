/*
 * Turns JSON text read by Room back into a string map.
 */
package com.tellevel.mobile.logging.database.eventUploader

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class MapConverter {
    @TypeConverter
    fun fromString(value: String?): Map<String, String?>? = value?.let {
        val mapType = object : TypeToken<Map<String, String?>>() {}.type
        Gson().fromJson<Map<String, String?>>(it, mapType)
    }
}
