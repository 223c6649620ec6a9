/*
 * Assigns an RFID card by wrapping one EcomApiWrapper call in a cold flow that emits Loading, then
 * the call's result converted with toFlowState, so the request runs again on each collection.
 */
package com.tellevel.rallenor.domain.use_cases.assign_rfid_card

import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardRequestBody
import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardResponse
import com.tellevel.rallenor.data.remote.EcomApiWrapper
import com.tellevel.mobile.sdk.FlowState
import com.tellevel.mobile.sdk.toFlowState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AssignRfidCardUseCaseImpl @Inject constructor(
    private val api: EcomApiWrapper,
) : AssignRfidCardUseCase {
    override fun invoke(requestBody: AssignRfidCardRequestBody): Flow<FlowState<AssignRfidCardResponse>> =
        flow {
            // Loading goes out before the request so collectors can show progress while it runs.
            emit(FlowState.Loading)
            emit(api.assignRfidCardToUser(requestBody).toFlowState())
        }
}
