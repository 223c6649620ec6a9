/*
 * Builds RequestData for each OkHttp call and passes it to NetworkCaptureService, adding the
 * response content type when one arrives.
 */
package com.brisario.mobileprotect.coverage.network

import okhttp3.Interceptor
import okhttp3.Response

internal class MobileProtectOkhttpNetworkInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestData = request.toRequestData()
        return try {
            val response = chain.proceed(request)
            requestData.contentType = response.body?.contentType()?.toString() ?: ""
            response
        } finally {
            // This runs in finally, so calls that throw are still logged, with an empty content
            // type.
            NetworkCaptureService.logRequest(requestData)
        }
    }

}
