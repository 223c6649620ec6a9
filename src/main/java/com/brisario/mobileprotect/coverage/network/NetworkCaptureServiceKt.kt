/*
 * Converts OkHttp and HttpURLConnection requests to RequestData with query strings removed, and
 * maps numeric method codes to names.
 */
@file:JvmName("NetworkCaptureServiceKt")

package com.brisario.mobileprotect.coverage.network

import android.net.Uri
import okhttp3.Request
import java.net.HttpURLConnection

internal val volleyMethodMap = mapOf(
    -1 to "DEPRECATED_GET_OR_POST",
    0 to "GET",
    1 to "POST",
    2 to "PUT",
    3 to "DELETE",
    4 to "HEAD",
    5 to "OPTIONS",
    6 to "TRACE",
    7 to "PATCH",
)

internal fun Request.toRequestData() = RequestData(
    url.toString().urlWithoutQueryParameters(),
    method
)

internal fun HttpURLConnection.toRequestData() = RequestData(
    url.toString().urlWithoutQueryParameters(),
    requestMethod,
    contentType ?: ""
)

internal fun String.urlWithoutQueryParameters() = Uri.parse(this)
    .buildUpon()
    .clearQuery()
    .build()
    .toString()
