/*
 * Searches users in the current agency by query string, retrying the API call and taking the list
 * from its wrapper.
 */
package com.tellevel.rallenor.data.remote

import com.tellevel.rallenor.data.model.NoAgencyIdException
import com.tellevel.rallenor.data.model.User

internal suspend fun EcomApiWrapperWithRetry.getUsers(
    query: String
): Result<List<User>> {
    // The API is never called without an agency ID.
    val agencyId = getAgencyId() ?: return Result.failure(NoAgencyIdException())
    EcomApiWrapperWithRetry.logger.atInfo { message = "ECOM API call: Getting users" }
    return callWithRetry(
        apiCall = { api.getUsers(agencyId, query) },
        getData = { dataListWrapper -> dataListWrapper?.data }
    )
}
