/*
 * Holds everything needed for one device-log upload: log content as a file or as bytes with a
 * name, agency and device IDs, device model, log variant and an optional auth header pair.
 * Instances come only from Builder. Its ID constructor defaults the variant to TRACE, and its copy
 * constructor seeds a builder from an existing instance so chosen fields can be changed before
 * build() passes them all through as they are.
 */
package com.ixlevik.sdk.network.model

import java.io.File
import kotlin.text.startsWith

class LogUploadRequestParams private constructor(val logFile: File?,
                                                 val logBytes: ByteArray?,
                                                 val logFileName: String?,
                                                 val agencyId: String,
                                                 val deviceId: String,
                                                 private val deviceModel: DeviceModel,
                                                 val logVariant: LogVariant,
                                                 val authHeader: Pair<String, String>?) {
    /**
     * Lowercased enum name, e.g. AXON_VIEW_ANDROID becomes "axon_view_android"; LogUploadApi sends
     * this string as the deviceModel path segment.
     */
    val deviceModelString: String

    init {
        deviceModelString = deviceModel.name.lowercase()
    }

    /**
     * toString returns the lowercase wire value rather than the constant name, e.g. UPLOAD_ONLY
     * gives "uploadonly", and LogUploadApi puts that into the URL path.
     */
    enum class LogVariant(private val `val`: String) {
        METRICS("metrics"),
        TRACE("trace"),
        UPLOAD_ONLY("uploadonly");

        override fun toString(): String {
            return `val`
        }
    }

    enum class DeviceModel {
        AXON_VIEW_ANDROID,
        AXON_CAPTURE_ANDROID,
        AXON_DEVICE_MANAGER_ANDROID,
        DEVICE_POOLING_MOBILE_ANDROID,
        AXON_AIR_ANDROID,
        AXON_AWARE_ANDROID,
        TASER_SIGNAL_SIDEARM,
        TASER_SIGNAL_UNIT
    }

    class Builder {
        private var _logFile: File? = null
        private var _logBytes: ByteArray? = null
        private var _logFileName: String? = null
        private val _agencyId: String
        private val _deviceId: String
        private val _deviceModel: DeviceModel
        private var _authHeader: Pair<String, String>? = null
        private var _logVariant: LogVariant

        /**
         * Copy constructor; it can read the private deviceModel because Builder is nested inside
         * the class.
         */
        constructor(params: LogUploadRequestParams) {
            _logFile = params.logFile
            _logBytes = params.logBytes
            _logFileName = params.logFileName
            _agencyId = params.agencyId
            _deviceId = params.deviceId
            _deviceModel = params.deviceModel
            _authHeader = params.authHeader
            _logVariant = params.logVariant
        }

        constructor(agencyId: String, deviceId: String, deviceModel: DeviceModel) {
            _agencyId = agencyId
            _deviceId = deviceId
            _deviceModel = deviceModel
            _logVariant = LogVariant.TRACE
        }

        /**
         * Takes the file name from the file itself and leaves any earlier bytes in place;
         * LogUploadApi sends bytes in preference to the file when both are set.
         */
        fun log(logFile: File): Builder {
            _logFile = logFile
            _logFileName = logFile.name
            return this
        }

        /**
         * Both arguments may be null, and a file set earlier stays set, so the upload falls back
         * to that file when bytes are null.
         */
        fun log(logBytes: ByteArray?, logFileName: String?): Builder {
            _logBytes = logBytes
            _logFileName = logFileName
            return this
        }

        fun withAuthorization(secret: String): Builder {
            // Adds the prefix only when missing: "abc" becomes "Bearer abc", while "Bearer abc" is
            // kept as is; the check is case-sensitive, so "bearer abc" becomes "Bearer bearer
            // abc".
            _authHeader = Pair("Authorization", if (secret.startsWith("Bearer ")) secret else "Bearer $secret")
            return this
        }

        fun logVariant(logVariant: LogVariant): Builder {
            _logVariant = logVariant
            return this
        }

        fun build(): LogUploadRequestParams {
            return LogUploadRequestParams(_logFile, _logBytes, _logFileName, _agencyId, _deviceId, _deviceModel, _logVariant, _authHeader)
        }
    }
}
