package com.tellevel.mobile.sdk.http

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.slf4j.LoggerFactory

/**
 * OkHttp's logging interceptor with every logged line cut to [maxLen] characters. BASIC logs the
 * request and response lines; BODY adds headers and bodies.
 */
class MaxLenHttpLogger(
    level: Level,
    private val maxLen: Int = DEFAULT_MAX_LEN,
    private val sink: (String) -> Unit = { logger.debug(it) }
) : Interceptor {

    enum class Level { BASIC, BODY }

    private val delegate = HttpLoggingInterceptor { message ->
        sink(if (message.length > maxLen) message.take(maxLen) + "…" else message)
    }.apply {
        this.level = if (level == Level.BODY) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.BASIC
    }

    override fun intercept(chain: Interceptor.Chain): Response = delegate.intercept(chain)

    companion object {
        const val DEFAULT_MAX_LEN = 4096
        private val logger = LoggerFactory.getLogger("MaxLenHttpLogger")
    }
}
