/*
 * Reports captured requests as URL_ACCESSED events when coverage reporting is on. dedupeAndFilter
 * skips requests still held in the deque, site-local IP hosts and ignored domains, and stores each
 * reported request so identical repeats are dropped.
 */
package com.brisario.mobileprotect.coverage.network

import android.net.InetAddresses
import android.net.Uri
import com.brisario.mobileprotect.IndividualConfig
import com.brisario.mobileprotect.MobileProtect
import com.brisario.mobileprotect.MobileProtectConfig
import com.brisario.mobileprotect.dequeLimiter
import com.brisario.mobileprotect.model.SdkEvent
import java.net.InetAddress

internal object NetworkCaptureService {
    private val limitedDeque: ArrayDeque<RequestData> by dequeLimiter(100)

    private fun getConfig(): IndividualConfig? = MobileProtect._config?.individualConfigMap?.get(MobileProtectConfig.COVERAGE_METRICS)

    /**
     * This is true only with a loaded config whose COVERAGE_METRICS entry is absent or enabled;
     * with no config at all, nothing is reported.
     */
    private val shouldReport get() = MobileProtect._config?.let { getConfig() == null || getConfig()?.isEnabled == true } == true

    private val domainsToIgnore = listOf(
            "mobile-protect-api.securetheorem.com",
            "mobile-protect-eu2v7j53ra-uc.a.run.app",
        )
        .joinToString(separator = "|", prefix = "(?i)")
        .toRegex()

    private fun String.isIpValid(): Boolean = InetAddresses.isNumericAddress(this)

    fun logRequest(requestData: RequestData) {
        if (!shouldReport) return

        dedupeAndFilter(requestData) {
            SdkEvent.logNewEvent("URL_ACCESSED", requestData.toEventContextMap(), MobileProtect._hostApplication)
        }
    }

    // Runs [function] only for requests not seen recently, not site-local and not to an ignored domain.
    private inline fun dedupeAndFilter(requestData: RequestData?, function: () -> Unit) {
        if (requestData == null) return
        if (synchronized(this) { limitedDeque.contains(requestData) }) return

        val dest = requestData.url
        // Brackets are stripped so an IPv6 literal host is recognised as numeric; if the URL has
        // no host, the whole string is tested.
        val destHost = (Uri.parse(dest).host ?: dest).removeSurrounding("[", "]")

        if (destHost.isIpValid()) {
            val host = runCatching {
                InetAddress.getByName(destHost)
            }.getOrNull()
            if (host?.isSiteLocalAddress == true) return
        }

        if (domainsToIgnore.containsMatchIn(dest)) return

        function()
        synchronized(this) { limitedDeque.add(requestData) }
    }
}
