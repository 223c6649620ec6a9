/*
 * Assigns a device to an RFID card holder at the saved device home and reports progress as a cold
 * flow, so each collection runs the whole sequence again. A collection emits Loading and then
 * looks up the device home. With no home saved, it emits a single Failure and stops. Otherwise it
 * sends one API request and emits its converted result.
 */
package com.tellevel.rallenor.domain.use_cases.assign_device

import com.tellevel.rallenor.data.model.NoDeviceHomeSetException
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceRequestBody
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceResponse
import com.tellevel.rallenor.data.remote.EcomApiWrapper
import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepository
import com.tellevel.mobile.sdk.FlowState
import com.tellevel.mobile.sdk.toFlowState
import io.github.oshai.kotlinlogging.slf4j.toKLogger
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.slf4j.LoggerFactory

class AssignDeviceUseCaseImpl @Inject constructor(
    private val deviceHomeRepository: DeviceHomeRepository,
    private val api: EcomApiWrapper
) : AssignDeviceUseCase {

    private var _lastSuccessResponse: AssignDeviceResponse? = null

    override fun invoke(rfidCardId: String): Flow<FlowState<AssignDeviceResponse>> = flow {
        logger.trace { "invoke(rfidCardId = $rfidCardId)" }
        emit(FlowState.Loading)

        // The device is assigned at the saved device home
        val deviceHome = deviceHomeRepository.getSavedDeviceHome()

        // Emitting the failure instead of throwing lets the flow complete normally, so collectors
        // receive an error state rather than an exception.
        if (deviceHome == null) {
            logger.error { "invoke(): Cannot assign device, no device home set" }
            emit(FlowState.Failure(NoDeviceHomeSetException()))
            return@flow
        }

        logger.info { "Attempting to assign a device to user with RFID card $rfidCardId" }
        // The request pairs the card with the saved home's id, and toFlowState turns the API
        // result into a FlowState. That state is logged by kind and then emitted as the last
        // value.
        val result = api.assignDevice(
            AssignDeviceRequestBody(
                rfidCardId,
                deviceHome.id
            )
        ).toFlowState()

        if (result is FlowState.Success<AssignDeviceResponse>) {
            logger.info { "invoke(): ${result.data.deviceSerial} assigned" }
            _lastSuccessResponse = result.data
        } else if (result is FlowState.Failure) {
            logger.error(result.throwable) { "invoke(): Device assignment failed:" }
        }

        emit(result)
    }

    companion object {
        private val logger = LoggerFactory.getLogger("AssignDeviceUseCaseImpl").toKLogger()
    }
}
