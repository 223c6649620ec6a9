/*
 * Names a Gson TypeToken for ResponseErrorBody, keeping its type available for JSON decoding.
 */
package com.tellevel.rallenor.data.remote

import com.tellevel.rallenor.data.model.ResponseErrorBody
import com.google.gson.reflect.TypeToken

class EcomApiWrapperWithRetryParseAssignRfidCardErrorResponseToken :
    TypeToken<ResponseErrorBody>()
