package com.tellevel.rallenor.data.remote.repository

import com.tellevel.rallenor.data.model.DeviceHome
import com.tellevel.rallenor.data.model.UiDeviceHome

/**
 * Maps a [DeviceHome] to a [UiDeviceHome] holding its id and name.
 */
private fun toUiDeviceHome(home: DeviceHome): UiDeviceHome {
    // Only the id and attributes.name are carried over; other fields are dropped.
    return UiDeviceHome(
        id = home.id,
        name = home.attributes.name
    )
}
