/*
 * Reads a whole Retrofit response body as text and wraps it in a Jwt; one shared instance is
 * exposed.
 */
package com.tellevel.mobile.auth.network

import com.tellevel.mobile.auth.api.v2.response.Jwt
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter

class JwtConverter : Converter<ResponseBody, Jwt> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody) = Jwt(value.string())

    companion object {
        val INSTANCE = JwtConverter()
    }
}
