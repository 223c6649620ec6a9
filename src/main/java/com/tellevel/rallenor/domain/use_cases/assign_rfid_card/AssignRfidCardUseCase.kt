/*
 * Contract for assigning an RFID card: callers pass a request body and collect a Flow of FlowState
 * wrapping the response.
 */
package com.tellevel.rallenor.domain.use_cases.assign_rfid_card

import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardRequestBody
import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardResponse
import com.tellevel.mobile.sdk.FlowState
import kotlinx.coroutines.flow.Flow

interface AssignRfidCardUseCase {
    operator fun invoke(
        requestBody: AssignRfidCardRequestBody
    ): Flow<FlowState<AssignRfidCardResponse>>
}
