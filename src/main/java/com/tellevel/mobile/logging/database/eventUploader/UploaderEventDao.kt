/*
 * Room DAO for UploaderEvent rows that declares nothing itself and takes its operations from
 * EventDao.
 */
package com.tellevel.mobile.logging.database.eventUploader

import androidx.room.Dao

import com.tellevel.mobile.sdk.database.EventDao

@Dao
internal interface UploaderEventDao : EventDao<UploaderEvent>
