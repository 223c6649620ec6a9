package com.tellevel.mobile.logging.database.eventUploader

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tellevel.mobile.logging.uploaderAppender.JsonSupport

/**
 * An event waiting for upload: its key/value properties, stored as JSON text through MapConverter.
 */
@Entity
internal data class UploaderEvent(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val properties: Map<String, String?>,
) : JsonSupport
