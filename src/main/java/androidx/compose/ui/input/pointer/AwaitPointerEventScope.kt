/*
 * Declares a restricted coroutine scope for awaiting pointer events, which also exposes the
 * current event, the region size, view configuration and density conversions.
 */
package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import kotlin.coroutines.RestrictsSuspension

/**
 * Only members and extensions of this scope can suspend inside its blocks, so arbitrary suspending
 * calls are rejected at compile time.
 */
@RestrictsSuspension
interface AwaitPointerEventScope : Density {
    suspend fun awaitPointerEvent(
        pass: PointerEventPass = PointerEventPass.Main
    ): PointerEvent
    val currentEvent: PointerEvent
    val size: IntSize
    val viewConfiguration: ViewConfiguration
    /**
     * The default timeout helpers invoke the block directly.
     */
    suspend fun <T> withTimeout(timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T): T = block()
    suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T): T? = block()
    val extendedTouchPadding: Size get() = Size.Zero
}
