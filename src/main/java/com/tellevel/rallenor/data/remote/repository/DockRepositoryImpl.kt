package com.tellevel.rallenor.data.remote.repository

import com.tellevel.rallenor.data.model.Device
import com.tellevel.rallenor.data.model.Metadata
import com.tellevel.rallenor.data.model.DockAndBay
import com.tellevel.rallenor.data.model.getDockSerial
import com.tellevel.rallenor.data.model.getPortNumber
import com.tellevel.rallenor.data.remote.EcomApiWrapper
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KLoggingEventBuilder
import io.github.oshai.kotlinlogging.slf4j.toKLogger
import javax.inject.Inject
import org.slf4j.LoggerFactory

/**
 * Implementation of DockRepository that retrieves device information through [EcomApiWrapper].
 * 
 * This repository performs multiple lookups in sequence:
 * 1. First attempts to get device information by serial number
 * 2. If device found, retrieves device metadata
 * 3. Extracts dock serial and port number from metadata
 * 4. If dock serial found, gets device information for the dock
 * 5. Constructs DockAndBay object with the results
 * 
 * Values that could not be retrieved are left empty in the returned DockAndBay.
 */
class DockRepositoryImpl @Inject constructor(
    private val ecomApiWrapper: EcomApiWrapper,
) : DockRepository {

    /**
     * Retrieves dock and bay information for the specified device serial number.
     * 
     * This method chains several lookups to gather complete dock information:
     * - Device information by serial
     * - Device metadata for dock and port data
     * - Dock device information by serial
     * 
     * @param deviceSerial the serial number of the device to get dock information for
     * @return DockAndBay object containing the dock name and bay number, empty where a lookup failed
     */
    override suspend fun getDockAndBay(deviceSerial: String): DockAndBay {
        // The builder lambda runs only when INFO is enabled, so the payload map is built only
        // then.
        logger.atInfo { setDockAndBayRequest(deviceSerial, this) }

        // Lookup failures never throw here. They come back as a DeviceInfo with an empty id, and
        // that empty id gates the next step.
        val deviceInfo = getDeviceBySerial(deviceSerial)

        // An empty id means the device lookup failed or returned no id. The metadata call is then
        // skipped rather than sent without an id.
        val dockInfo = if (deviceInfo.id.isNotEmpty()) {
            getDockInfo(deviceInfo.id)
        } else {
            // Default DockInfo with empty values
            DockInfo()
        }

        // An empty dockSerial means an earlier step failed or the metadata held no dock serial.
        // The dock lookup is skipped in either case.
        val dockDeviceInfo = if (dockInfo.dockSerial.isNotEmpty()) {
            getDeviceBySerial(dockInfo.dockSerial)
        } else {
            // Default DeviceInfo with empty values
            DeviceInfo()
        }
        // This never returns null. For example, if the device is found but the metadata fails, the
        // result is DockAndBay("", ""). If the metadata succeeds but the dock lookup fails, the
        // result is DockAndBay("", bayNumber).
        return DockAndBay(dockDeviceInfo.name, dockInfo.bayNumber)
    }

    /**
     * Retrieves device information by serial number and converts it to DeviceInfo.
     * 
     * @param deviceSerial the serial number of the device to look up
     * @return DeviceInfo with id and name, or default DeviceInfo if not found or error occurs
     */
    private suspend fun getDeviceBySerial(deviceSerial: String): DeviceInfo {
        logger.atInfo { setDeviceBySerialRequest(deviceSerial, this) }

        // Starting from empty values means a failed result falls through and returns them
        // unchanged.
        var deviceInfo = DeviceInfo()

        val deviceResult = ecomApiWrapper.getDeviceBySerial(deviceSerial)
        if (deviceResult.isSuccess) {
            // This cannot throw, because success was checked just above.
            val device = deviceResult.getOrThrow()
            logger.atInfo { setDeviceFound(device, this) }
            // For the dock's own lookup, friendlyName is what becomes the dock name.
            deviceInfo = DeviceInfo(device.id, device.attributes.friendlyName)
        }
        // exceptionOrNull is non-null only on failure, so each call runs just one of the success
        // and failure branches.
        deviceResult.exceptionOrNull()?.let { throwable ->
            logger.atError { setDeviceNotFound(throwable, this) }
        }

        return deviceInfo
    }

    /**
     * Retrieves dock information by querying device metadata for the given device ID.
     * 
     * Extracts dock serial and port number from the metadata response.
     * 
     * @param deviceId the ID of the device to get dock information for
     * @return DockInfo with dock serial and port number, or default DockInfo if metadata not found or error occurs
     */
    private suspend fun getDockInfo(deviceId: String): DockInfo {
        logger.atInfo { setDeviceMetadataRequest(deviceId, this) }

        // Empty defaults are returned as-is when the metadata call fails.
        var dockInfo = DockInfo()
        val deviceMetaResult = ecomApiWrapper.getDeviceMetadata(deviceId)
        if (deviceMetaResult.isSuccess) {
            val metadata = deviceMetaResult.getOrThrow()
            logger.atInfo { setDeviceMetadataFound(metadata, this) }
            // The port number is stored in text form, so port 3 becomes bayNumber "3".
            dockInfo = DockInfo(
                metadata.getDockSerial(),
                metadata.getPortNumber().toString()
            )
        }
        deviceMetaResult.exceptionOrNull()?.let { throwable ->
            logger.atError { setDeviceMetadataNotFound(throwable, this) }
        }

        return dockInfo
    }

    /**
     * Holds dock-specific information retrieved from metadata.
     */
    inner class DockInfo(val dockSerial: String = "", val bayNumber: String = "")

    /**
     * Holds basic device information.
     */
    inner class DeviceInfo(val id: String = "", val name: String = "")

    /**
     * Companion object containing logging utilities for the DockRepositoryImpl class.
     */
    companion object {
        /**
         * Logger instance for this class.
         * Uses SLF4J with the tag "DockRepository".
         */
        private val logger: KLogger = LoggerFactory.getLogger("DockRepository").toKLogger()

        /**
         * Fills in the log event for a dock and bay request for a device.
         * 
         * @param deviceSerial the serial number of the device for which dock information is requested
         * @param loggingEventBuilder the logging event builder to configure
         */
        private fun setDockAndBayRequest(
            deviceSerial: String,
            loggingEventBuilder: KLoggingEventBuilder,
        ) {
            loggingEventBuilder.apply {
                // The serial goes into the structured payload, so the message text stays constant
                // and searchable.
                payload = mapOf("deviceSerial" to deviceSerial)
                message = "Getting dock and bay for device"
            }
        }

        /**
         * Fills in the log event for a device found by its serial number.
         * 
         * @param device the device information that was retrieved
         * @param loggingEventBuilder the logging event builder to configure
         */
        private fun setDeviceFound(
            device: Device,
            loggingEventBuilder: KLoggingEventBuilder,
        ) {
            loggingEventBuilder.apply {
                // The whole Device object is attached as the payload, not only its id.
                payload = mapOf("device" to device)
                message = "Device found"
            }
        }

        /**
         * Fills in the log event for a device that could not be found by its serial number.
         * 
         * @param e the exception that occurred during device lookup
         * @param loggingEventBuilder the logging event builder to configure
         */
        private fun setDeviceNotFound(
            e: Throwable,
            loggingEventBuilder: KLoggingEventBuilder,
        ) {
            loggingEventBuilder.apply {
                // Attaching the throwable as cause keeps its stack trace in the error log. The
                // message alone would lose it.
                cause = e
                message = "Device not found"
            }
        }

        /**
         * Fills in the log event for a device metadata request for a device ID.
         * 
         * @param deviceId the ID of the device for which metadata is requested
         * @param loggingEventBuilder the logging event builder to configure
         */
        private fun setDeviceMetadataRequest(
            deviceId: String,
            loggingEventBuilder: KLoggingEventBuilder,
        ) {
            loggingEventBuilder.apply {
                payload = mapOf("deviceId" to deviceId)
                message = "Getting device metadata"
            }
        }

        /**
         * Fills in the log event for successfully retrieved device metadata.
         * 
         * @param metadata the metadata list that was retrieved
         * @param loggingEventBuilder the logging event builder to configure
         */
        private fun setDeviceMetadataFound(
            metadata: List<Metadata>,
            loggingEventBuilder: KLoggingEventBuilder,
        ) {
            loggingEventBuilder.apply {
                // The full metadata list is logged, so the entries that getDockSerial and
                // getPortNumber read can be checked later.
                payload = mapOf("metadata" to metadata)
                message = "Device metadata found"
            }
        }

        /**
         * Fills in the log event for device metadata that could not be found for a device ID.
         * 
         * @param e the exception that occurred during metadata retrieval
         * @param loggingEventBuilder the logging event builder to configure
         */
        private fun setDeviceMetadataNotFound(
            e: Throwable,
            loggingEventBuilder: KLoggingEventBuilder,
        ) {
            loggingEventBuilder.apply {
                // The failure is only logged. The caller still receives empty DockInfo values.
                cause = e
                message = "Device metadata not found"
            }
        }

        /**
         * Fills in the log event for a device lookup by serial number.
         * 
         * @param deviceSerial the serial number of the device being looked up
         * @param loggingEventBuilder the logging event builder to configure
         */
        private fun setDeviceBySerialRequest(
            deviceSerial: String,
            loggingEventBuilder: KLoggingEventBuilder,
        ) {
            loggingEventBuilder.apply {
                payload = mapOf("deviceSerial" to deviceSerial)
                message = "Getting device by serial"
            }
        }
    }
}
