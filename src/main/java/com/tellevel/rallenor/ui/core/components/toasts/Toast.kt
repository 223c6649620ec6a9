/*
 * Turns a nullable toast state into a drawn toast. The state-based overload keeps a per-state
 * visibility flag and an optional expiry timer, then delegates to SuccessToast or ErrorToast.
 * Those supply colors and an icon to the low-level overload, which draws one row. Dismissal
 * returns to the caller through onDismissRequest, from either the timer or the close button.
 */
package com.tellevel.rallenor.ui.core.components.toasts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tellevel.rallenor.ui.core.theme.customType
import com.tellevel.rallenor.ui.core.theme.dimensions
import com.tellevel.rallenor.ui.core.util.resolve
import kotlinx.coroutines.delay

/**
 * High-level dispatcher that renders a [SuccessToast] or [ErrorToast] based on [state],
 * auto-scheduling dismissal via [ToastState.AUTO_EXPIRE_DURATION] when [ToastState.autoExpire]
 * is true. No-op when [state] is null.
 */
@Composable
fun Toast(
    state: ToastState?,
    onDismissRequest: () -> Unit,
) {
    // With no state nothing is drawn and no timer starts, because the effect below is never
    // reached.
    if (state == null) return

    // Keyed on state, so a new state starts visible again even after an earlier one expired; a
    // state equal to the previous one keeps the old flag.
    var visible by remember(state) { mutableStateOf(true) }

    // Keyed on state, so each new state starts its own timer and cancels the previous one.
    LaunchedEffect(state) {
        // Without autoExpire the toast stays until the caller replaces or clears state.
        if (state.autoExpire) {
            delay(ToastState.AUTO_EXPIRE_DURATION)
            // The caller is notified first; hiding locally afterwards keeps the toast gone even if
            // the caller leaves state unchanged.
            onDismissRequest()
            visible = false
        }
    }

    if (!visible) return

    // The close button inside each variant only calls onDismissRequest and never sets visible, so
    // removing a manually dismissed toast is up to the caller.
    when (state) {
        is ToastState.Success -> SuccessToast(
            text = state.message.resolve(),
            onDismissRequest = onDismissRequest
        )
        is ToastState.Error -> ErrorToast(
            text = state.message.resolve(),
            onDismissRequest = onDismissRequest
        )
    }
}

/**
 * Low-level toast primitive: a row of [content] + [text] on a colored background with a trailing
 * dismiss [IconButton].
 *
 * @param content Optional leading composable (icon, etc.) rendered before [text].
 */
@Composable
fun Toast(
    text: String,
    containerColor: Color,
    onDismissRequest: () -> Unit,
    contentColor: Color = contentColorFor(containerColor),
    content: (@Composable () -> Unit)? = null,
) {
    // Zero-size cut corners give a square-cornered background; the row is at least minToastHeight
    // tall and only as wide as its children.
    Row(
        modifier = Modifier
            .heightIn(min = MaterialTheme.dimensions.minToastHeight)
            .wrapContentWidth()
            .background(
                color = containerColor,
                shape = CutCornerShape(MaterialTheme.dimensions.zero),
            )
            .padding(
                horizontal = MaterialTheme.dimensions.toastHorizontalPadding,
                vertical = MaterialTheme.dimensions.toastVerticalPadding,
            ),
        horizontalArrangement = Arrangement.spacedBy(MaterialTheme.dimensions.smallSpace),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content?.invoke()

        Text(
            text = text,
            color = contentColor,
            style = MaterialTheme.customType.mediumMessage,
        )

        // The close icon sets no tint, so it takes the ambient content color instead of
        // contentColor.
        IconButton(
            modifier = Modifier.size(MaterialTheme.dimensions.toastIconSize),
            content = {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                )
            },
            onClick = onDismissRequest,
        )
    }
}
