/*
 * Fetches users for a query through EcomApiWrapper in a cold flow that emits Loading first, then
 * the result with non-Active users removed, so the request runs again on each collection.
 */
package com.tellevel.rallenor.domain.use_cases.assign_rfid_card

import com.tellevel.rallenor.data.model.User
import com.tellevel.rallenor.data.remote.EcomApiWrapper
import com.tellevel.mobile.sdk.FlowState
import com.tellevel.mobile.sdk.toFlowState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetActiveUserListUseCaseImpl @Inject constructor(
    private val api: EcomApiWrapper,
) : GetActiveUserListUseCase {
    @Suppress("MaxLineLength")
    override fun invoke(query: String): Flow<FlowState<List<User>>> =
        flow {
            emit(FlowState.Loading)
            // show only users with status "Active"
            emit(filterOutInactiveUsers(api.getUsers(query).toFlowState()))
        }

    /**
     * Only Success is rebuilt with its list filtered; other states pass through unchanged, and a
     * list with no Active users yields Success with an empty list.
     */
    private fun filterOutInactiveUsers(state: FlowState<List<User>>): FlowState<List<User>> =
        when (state) {
            is FlowState.Success -> FlowState.Success(state.data.filter { item -> item.attributes.status == User.Status.Active })
            else -> state
        }
}
