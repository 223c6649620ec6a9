/*
 * Assigns an RFID card to a user through the shared retry helper, returning a NoAgencyIdException
 * failure before any logging or request when no agency id is available.
 */
package com.tellevel.rallenor.data.remote

import com.tellevel.rallenor.data.model.NoAgencyIdException
import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardRequestBody
import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardResponse
import kotlinx.coroutines.CoroutineScope

class AssignRfidCardOperation(
    private val retry: EcomApiWrapperWithRetry,
    private val body: AssignRfidCardRequestBody,
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<AssignRfidCardResponse> {
        val agencyId =
            retry.getAgencyId() ?: return Result.failure(NoAgencyIdException())
        EcomApiWrapperWithRetry.logger.atInfo { message = "ECOM API call: Assigning RFID card to user" }

        // The response is returned as it is, not taken from a data field, and error bodies go to
        // the RFID-specific parser.
        return retry.callWithRetry(
            call = { retry.api.assignRfidCardToUser(agencyId, body) },
            extractData = { response: AssignRfidCardResponse -> response },
            parseError = { errorBody -> retry.parseAssignRfidCardErrorResponse(errorBody) },
        )
    }
}
