/*
 * Models a toast message as either a success or an error; neither subclass passes autoExpire, so
 * both keep its default of true.
 */
package com.tellevel.rallenor.ui.core.components.toasts

import androidx.compose.runtime.Immutable
import com.tellevel.mobile.sdk.ui_helpers.TextResource
import kotlin.time.Duration.Companion.seconds

@Immutable
sealed class ToastState(
    val message: TextResource,
    val autoExpire: Boolean = true,
) {

    @Immutable
    class Success(message: TextResource) : ToastState(message)

    @Immutable
    class Error(message: TextResource) : ToastState(message)

    companion object {
        /**
         * Five-second constant kept alongside the autoExpire flag.
         */
        val AUTO_EXPIRE_DURATION = 5.seconds
    }
}
