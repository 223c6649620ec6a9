/*
 * Builds the error variant of the low-level Toast. It uses an errorRed background, white text and
 * a white warning icon as leading content. The text and dismiss callback pass straight through,
 * and the icon has no content description.
 */
package com.tellevel.rallenor.ui.core.components.toasts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.tellevel.rallenor.ui.core.theme.errorRed
import com.tellevel.rallenor.ui.core.theme.white

@Composable
fun ErrorToast(
    text: String,
    onDismissRequest: () -> Unit
) = Toast(
    text = text,
    containerColor = errorRed,
    onDismissRequest = onDismissRequest,
    contentColor = white,
    content = {
        Icon(
            imageVector = Icons.Filled.Warning,
            contentDescription = null,
            tint = white,
        )
    },
)
