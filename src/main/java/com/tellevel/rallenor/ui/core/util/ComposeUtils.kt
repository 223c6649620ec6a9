package com.tellevel.rallenor.ui.core.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tellevel.mobile.sdk.ui_helpers.TextResource
import kotlinx.coroutines.flow.Flow

/**
 * Hands each event of [this] flow to [onEvent] once, while the screen is at least started; the collection
 * restarts when one of [keys] changes.
 */
@Composable
fun <T> Flow<T>.collectOneTimeEvents(vararg keys: Any?, onEvent: (T) -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentOnEvent = rememberUpdatedState(onEvent)
    LaunchedEffect(this, lifecycleOwner, *keys) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect { currentOnEvent.value(it) }
        }
    }
}

/** The same, with the flow as an argument. */
@Composable
@JvmName("collectOneTimeEventsOf")
fun <T> collectOneTimeEvents(flow: Flow<T>, vararg keys: Any?, onEvent: (T) -> Unit) =
    flow.collectOneTimeEvents(*keys, onEvent = onEvent)

/** The text, in the current configuration's language. */
@Composable
@ReadOnlyComposable
fun TextResource.resolve(): String = toString(LocalContext.current.resources)
