package com.tellevel.rallenor.data.remote.repository

import com.tellevel.rallenor.data.model.DockAndBay

/**
 * Interface for retrieving device dock information.
 *
 * Returns a [DockAndBay] representing the dock name and bay number
 * for a given device.
 */
interface DockRepository {

    /**
     * Retrieves the dock and bay information for a given device.
     *
     * @param deviceSerial the serial number of the device to look up
     * @return the [DockAndBay] information for the device
     */
    suspend fun getDockAndBay(deviceSerial: String): DockAndBay
}
