/*
 * Builds and caches Retrofit service proxies, one per service interface, each backed by an OkHttp
 * client shared by all services that allow the same set of authorization types. The first call for
 * a service class reuses or creates that client, builds a Retrofit instance with scalar, Jwt and
 * Gson converters, and stores the proxy. Later calls return the stored proxy, since the cache is
 * keyed only by class.
 */
package com.tellevel.mobile.auth.network

import com.tellevel.mobile.auth.client.OkHttpClientCreator
import com.tellevel.mobile.auth.login.AuthorizationType
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.slf4j.LoggerFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitBuilder @JvmOverloads constructor(
    private val okClientCreator: OkHttpClientCreator,
    gson: Gson,
    customBaseUrl: String?
) {
    private val logger = LoggerFactory.getLogger("RetrofitBuilder")
    private val gsonConverterFactory = GsonConverterFactory.create(gson)
    private val okHttpClientMap = mutableMapOf<String, OkHttpClient>()
    private val baseUrl = customBaseUrl ?: "https://agency__domain__placeholder"
    private val services = HashMap<Class<*>, Any>()

    /**
     * Synchronized so concurrent callers cannot build two proxies or two clients for the same key.
     */
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun <S : Any> getService(
        serviceClass: Class<S>,
        allowedAuthTypes: List<AuthorizationType>
    ): S {

        @Suppress("UNCHECKED_CAST")
        return services[serviceClass] as? S
            ?: run {
                // Sorting makes the key independent of list order, so [B, A] and [A, B] yield the
                // same client.
                val authTypesKey = allowedAuthTypes.sorted().joinToString { it.name }
                val okHttpClient = okHttpClientMap[authTypesKey] ?: okClientCreator.create(
                    includeAuthInterceptor = true,
                    authTypesAllowed = allowedAuthTypes
                ).build()
                okHttpClientMap[authTypesKey] = okHttpClient

                logger.debug(
                    "creating service class {} with auth types {} and okHttpClient {}",
                    serviceClass.name, allowedAuthTypes, okHttpClient
                )
                // Retrofit uses the first factory that accepts a type, so this order decides which
                // converter handles each response.
                Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(JwtConverterFactory())
                    .addConverterFactory(gsonConverterFactory)
                    .baseUrl(baseUrl)
                    .build()
                    .create(serviceClass).apply { services[serviceClass] = this }
            }
    }

    companion object {
        private const val HTTP = "http://"
    }
}
