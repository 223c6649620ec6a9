package com.brisario.mobileprotect.protection

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import com.brisario.mobileprotect.MobileProtectConfig
import com.brisario.mobileprotect.model.SdkEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * vpnDetection
 *
 * A simple detection system.
 * Detect if the device currently have an active VPN transport network.
 *
 * a) remediation: crash the app
 * b) limitations: For VPN that do not declare their transport network.
 */
internal object VirtualPrivateNetwork : ProtectionItem() {
    /**
     * The config key for this check, passed to CrashHelper when deciding whether to crash.
     */
    override val protectionItem = MobileProtectConfig.VIRTUAL_PRIVATE_NETWORK

    @SuppressLint("MissingPermission")
    fun run(appContext: Application) {
        // Skip the check when the network state can't be read.
        if (ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_NETWORK_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Each call creates its own scope and loop, so calling run twice polls twice in parallel.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        scope.launch {
            // The loop exits only once a VPN transport is seen; with no VPN it polls for the life
            // of the process.
            while (true) {
                try {
                    val connectivityManager =
                        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val capabilities =
                        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

                    // Null capabilities, as with no active network, count as no VPN and polling
                    // continues.
                    if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                        break
                    }
                } catch (_: Throwable) {
                    // Ignore failures of the VPN capabilities check
                }
                // Outside the try, so a failing check still waits 500 ms before retrying.
                delay(500)
            }
            SdkEvent.logNewEvent("VPN_DETECTED", null, appContext)

            if (shouldBlock) {
                SdkEvent.logNewEvent("VPN_BLOCKED", null, appContext)
            }
            // Both events are logged before this call, so they are recorded before any crash it
            // causes.
            CrashHelper.crashIfNeeded(protectionItem, shouldBlock)
        }
    }
}
