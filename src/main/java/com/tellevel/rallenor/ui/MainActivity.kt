/*
 * Hosts the Compose UI, feeding it a lifecycle-scoped network status, and keeps the injected
 * HardKeyboardEventListener told whether a scanner is attached. onCreate builds the status
 * StateFlow before setContent reads it, registers for input device callbacks, runs one immediate
 * scanner check and clears old WorkManager work once. Device and configuration changes rerun the
 * check after a 200 ms debounce, and onDestroy undoes the registration.
 */
package com.tellevel.rallenor.ui

import android.content.SharedPreferences
import android.content.res.Configuration
import android.hardware.input.InputManager
import android.os.Bundle
import android.view.InputDevice
import android.view.KeyEvent

import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.work.WorkManager

import com.tellevel.rallenor.data.NetworkConnectionStatus
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.ui.appui.AppUi
import com.tellevel.rallenor.ui.core.components.AxonBackgroundSurface
import com.tellevel.rallenor.ui.core.theme.AxonRalleNorTheme
import com.tellevel.rallenor.util.HardKeyboardEventListener

import dagger.hilt.android.AndroidEntryPoint

import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.slf4j.toKLogger

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), InputManager.InputDeviceListener {
    companion object {
        private val logger: KLogger = LoggerFactory.getLogger("MainActivity").toKLogger()
        private const val LOG_SCANNER_ERROR = "Error during scanner check"
        /**
         * These are matched as substrings of device names. Since "OEM" is listed, any device whose
         * name contains OEM counts as a scanner.
         */
        private val scannerIdentifiers = listOf("OEM TWN4", "TWN4", "OEM")
    }

    @Inject
    lateinit var hardKeyboardEventListener: HardKeyboardEventListener

    @Inject
    lateinit var networkConnectionStatus: NetworkConnectionStatus

    private lateinit var inputManager: InputManager

    internal lateinit var connectionStatus: StateFlow<NetworkStatus>

    private var scannerDebounceJob: Job? = null

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var workManager: WorkManager

    /**
     * Runs cancelAllWork at most once: the stored flag is checked first and set afterwards, so
     * later launches skip it. This cancels every WorkManager request, not only log uploads.
     */
    private fun ensureNonUniqueLogUploadWorkIsCancelled() {
        val nonUniqueLogUploadWorkRemovedKey = "non_unique_log_upload_work_cleared"
        val hasNonUniqueLogUploadWorkRemoved = sharedPreferences.getBoolean(nonUniqueLogUploadWorkRemovedKey, false)

        if (!hasNonUniqueLogUploadWorkRemoved) {
            workManager.cancelAllWork()

            val editor = sharedPreferences.edit()
            editor.putBoolean(nonUniqueLogUploadWorkRemovedKey, true).apply()
            editor.commit()
        }
    }

    private fun isHardKeyboardConnected(configuration: Configuration): Boolean =
        configuration.hardKeyboardHidden == 1

    private fun performScannerCheck() {
        try {
            // mapNotNull drops ids whose device is gone by the time getDevice runs. For example,
            // devices named "Virtual" and "OEM TWN4 Reader" give true, because the second name
            // contains TWN4.
            val isScannerConnected = InputDevice.getDeviceIds().asList().mapNotNull(InputDevice::getDevice).let {
                it.any { device ->
                    scannerIdentifiers.any { id -> device.name.contains(id) }
                }
            }

            hardKeyboardEventListener.onConnectionChange(isScannerConnected)
        } catch (e: Exception) {
            // On any exception the listener still gets a value, taken from the hard keyboard
            // configuration instead.
            logger.error(e) { LOG_SCANNER_ERROR }

            hardKeyboardEventListener.onConnectionChange(
                isHardKeyboardConnected(resources.configuration)
            )
        }
    }

    /**
     * Non-immediate calls cancel any pending check and start a new 200 ms wait, so three device
     * events 50 ms apart produce one check 200 ms after the last. The job runs in lifecycleScope.
     */
    private fun updateScannerConnectedState(immediate: Boolean = false) {
        if (immediate) {
            performScannerCheck()
        } else {
            scannerDebounceJob?.cancel()

            scannerDebounceJob = lifecycleScope.launch {
                // Debounce rapid input device events
                delay(200)

                performScannerCheck()
            }
        }
    }

    /**
     * Only Back and Delete get normal dispatch. Every other key goes to the listener, and its
     * result is returned as handled or not.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DEL -> super.dispatchKeyEvent(event)
            else -> hardKeyboardEventListener.dispatchKeyEvent(event)
        }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateScannerConnectedState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // WhileSubscribed(5000) keeps the upstream alive for 5 s after the last collector stops.
        // NetworkStatus.Unknown is the value until the first emission.
        connectionStatus = networkConnectionStatus.connectionStatus.stateIn(
            scope = lifecycleScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = NetworkStatus.Unknown
        )

        WindowCompat.setDecorFitsSystemWindows(window, false)

        inputManager = getSystemService(INPUT_SERVICE) as InputManager
        inputManager.registerInputDeviceListener(this, null)

        // The check runs immediately, so the listener has a scanner state before any device event
        // arrives.
        updateScannerConnectedState(immediate = true)

        ensureNonUniqueLogUploadWorkIsCancelled()

        setContent {
            AxonRalleNorTheme {
                AxonBackgroundSurface {
                    val status by connectionStatus.collectAsStateWithLifecycle()

                    AppUi(status)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        inputManager.unregisterInputDeviceListener(this)
        // Cancelled so that no debounced check runs after destruction.
        scannerDebounceJob?.cancel()
    }

    /**
     * Each device callback ignores deviceId and rescans all devices after the debounce.
     */
    override fun onInputDeviceAdded(deviceId: Int) {
        updateScannerConnectedState()
    }

    override fun onInputDeviceChanged(deviceId: Int) {
        updateScannerConnectedState()
    }

    override fun onInputDeviceRemoved(deviceId: Int) {
        updateScannerConnectedState()
    }
}
