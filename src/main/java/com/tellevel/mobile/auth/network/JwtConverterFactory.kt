package com.tellevel.mobile.auth.network

import com.tellevel.mobile.auth.api.v2.response.Jwt
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Converts response bodies declared as [Jwt] with [JwtConverter]; other types go to the next factory.
 */
class JwtConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = if (type == Jwt::class.java) JwtConverter.INSTANCE else null
}
