/*
 * Turns hardware-keyboard events from an RFID scanner into tag strings. Characters from key-down
 * events accumulate in a buffer until Enter arrives. The buffer is then emitted on scannerInput
 * from a launched coroutine and cleared. Connection changes set the scannerConnected state flow,
 * which starts false, and getInstance keeps one reader.
 */
package com.tellevel.rallenor.util

import android.view.KeyEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class RfidScannerReaderImpl private constructor(
        coroutineDispatcher: CoroutineDispatcher
) : RfidScannerReader, HardKeyboardEventListener {

    private val coroutineScope = CoroutineScope(coroutineDispatcher)
    /**
     * With no replay or extra buffer, a tag emitted while nothing collects is dropped. When
     * collectors exist, emit suspends until they take the value.
     */
    private val _scannerInput = MutableSharedFlow<String>()
    override val scannerInput = _scannerInput.asSharedFlow()
    private val _scannerConnected = MutableStateFlow<Boolean>(false)
    override val scannerConnected = _scannerConnected

    private var currentScannerInput = ""

    override fun dispatchKeyEvent(keyEvent: KeyEvent?): Boolean {
        keyEvent?.let {
            if (it.action == KeyEvent.ACTION_DOWN) {
                if (it.keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The buffer is copied and cleared before the launch, so keys after Enter
                    // start a new tag. For example, keys 1, 2, Enter, 3 emit "12" and leave "3"
                    // buffered.
                    val scannerOutput = currentScannerInput
                    currentScannerInput = ""
                    coroutineScope.launch {
                        _scannerInput.emit(scannerOutput)
                    }
                } else {
                    currentScannerInput += it.unicodeChar.toChar()
                }
            }
        }
        // True is returned even for null events and key-up events.
        return true //We will consume all these events as they are coming from the scanner for tags
    }

    override fun onConnectionChange(connected: Boolean) {
        scannerConnected.value = connected
    }

    companion object {

        private var instance: RfidScannerReaderImpl? = null

        /**
         * The dispatcher argument matters only when the first instance is created.
         */
        fun getInstance(coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO) = instance ?: run {
            instance = RfidScannerReaderImpl(coroutineDispatcher)
            instance!!
        }

    }

}
