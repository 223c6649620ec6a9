/*
 * Contract for fetching the users that match a query, limited to those with Active status.
 */
package com.tellevel.rallenor.domain.use_cases.assign_rfid_card

import com.tellevel.rallenor.data.model.User
import com.tellevel.mobile.sdk.FlowState
import kotlinx.coroutines.flow.Flow

interface GetActiveUserListUseCase {
    operator fun invoke(query: String): Flow<FlowState<List<User>>>
}
