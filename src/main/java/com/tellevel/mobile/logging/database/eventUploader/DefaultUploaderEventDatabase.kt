/*
 * Declares a Room database at schema version 1 that stores UploaderEvent rows and converts map
 * columns through MapConverter.
 */
package com.tellevel.mobile.logging.database.eventUploader

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [UploaderEvent::class], version = 1)
@TypeConverters(MapConverter::class)
internal abstract class DefaultUploaderEventDatabase : RoomDatabase() {
    companion object
}
