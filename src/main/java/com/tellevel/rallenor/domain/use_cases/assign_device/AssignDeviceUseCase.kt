/*
 * Contract for assigning a device to an RFID card as a flow of loading and result states.
 */
package com.tellevel.rallenor.domain.use_cases.assign_device

import com.tellevel.rallenor.data.model.assign_device.AssignDeviceResponse
import com.tellevel.mobile.sdk.FlowState
import kotlinx.coroutines.flow.Flow

interface AssignDeviceUseCase {
    operator fun invoke(rfidCardId: String): Flow<FlowState<AssignDeviceResponse>>
}
