package com.tellevel.rallenor.data.remote.repository

import com.tellevel.rallenor.data.model.DeviceHome
import com.tellevel.rallenor.data.model.UiDeviceHome
import com.tellevel.mobile.sdk.FlowState
import kotlinx.coroutines.flow.Flow

/**
 * Lists device homes and keeps one chosen device home per agency.
 */
interface DeviceHomeRepository {
    suspend fun getDeviceHomeList(): List<UiDeviceHome>
    /**
     * Null when no device home has been saved.
     */
    suspend fun getSavedDeviceHome(): UiDeviceHome?
    fun saveDeviceHome(deviceHome: UiDeviceHome): Flow<FlowState<Unit>>

    /**
     * Sync the agency's saved device home name with the latest from the server. The sync is
     * based on the device home ID.
     */
    suspend fun syncSavedDeviceHomeName()
}

/**
 * Maps a [DeviceHome] to a [UiDeviceHome] holding its id and name.
 */
internal fun DeviceHome.toUiDeviceHome(): UiDeviceHome {
    // Only the id and attributes.name are carried over; other fields are dropped.
    return UiDeviceHome(
        id = id,
        name = attributes.name
    )
}
