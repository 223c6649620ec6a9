/*
 * Makes a real OkHttp call to a local JDK HttpServer whose /devices path answers with a
 * 100-character body, and checks the lines that MaxLenHttpLogger hands to its callback at the
 * BASIC and BODY levels. The logger is added as a network interceptor.
 */
package com.tellevel.mobile.sdk.http

import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetSocketAddress

class MaxLenHttpLoggerTest {

    private val body = "x".repeat(100)
    /**
     * Port 0 lets the system choose a free port, which call reads back from server.address. The
     * server starts when each test instance is built, and stop shuts it down after the test.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/devices") { exchange ->
            exchange.sendResponseHeaders(200, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private fun call(logger: MaxLenHttpLogger) {
        val client = OkHttpClient.Builder().addNetworkInterceptor(logger).build()
        val url = "http://127.0.0.1:${server.address.port}/devices"
        // Reading the whole body checks that the logger leaves the response readable for the
        // caller after it logs the body.
        client.newCall(Request.Builder().url(url).build()).execute().use { assertEquals(body, it.body!!.string()) }
    }

    @Test
    fun basicLogsTheCallAndBodyLogsTheBodyCutAtMaxLen() {
        val basic = mutableListOf<String>()
        call(MaxLenHttpLogger(MaxLenHttpLogger.Level.BASIC, 20) { basic += it })
        assertTrue(basic.any { it.startsWith("--> GET") })
        assertTrue(basic.any { it.startsWith("<-- 200") })
        assertFalse(basic.any { it.startsWith("xxx") })

        val full = mutableListOf<String>()
        call(MaxLenHttpLogger(MaxLenHttpLogger.Level.BODY, 20) { full += it })
        // With a limit of 20, the 100-character body is logged as its first 20 characters plus an
        // ellipsis, 21 characters in all, so no line may be longer than 21.
        assertTrue(full.contains("x".repeat(20) + "…"))
        assertTrue(full.all { it.length <= 21 })
    }
}
