/*
 * Builds the success variant of the low-level Toast. It uses a toastGreen background, white text
 * and a white check-circle icon as leading content. The text and dismiss callback pass straight
 * through, and the icon has no content description.
 */
package com.tellevel.rallenor.ui.core.components.toasts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.tellevel.rallenor.ui.core.theme.toastGreen
import com.tellevel.rallenor.ui.core.theme.white

@Composable
fun SuccessToast(
    text: String,
    onDismissRequest: () -> Unit
) = Toast(
    text = text,
    containerColor = toastGreen,
    onDismissRequest = onDismissRequest,
    contentColor = white,
    content = {
        Icon(
            imageVector = Icons.Filled.CheckCircle,
            contentDescription = null,
            tint = white,
        )
    },
)
