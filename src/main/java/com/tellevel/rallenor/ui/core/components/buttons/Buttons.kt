/*
 * Two public button composables, blue for the main action and grey for the alternative, both hand
 * off to one private AppButton that differs between them only in container color. AppButton builds
 * a Material3 Button with the theme's small shape, white content and an uppercased label in
 * customType.buttonText. When disabled, the button keeps its hue at 40% alpha and the label turns
 * lightGrey.
 */
package com.tellevel.rallenor.ui.core.components.buttons

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tellevel.rallenor.ui.core.theme.buttonBlue
import com.tellevel.rallenor.ui.core.theme.buttonGrey
import com.tellevel.rallenor.ui.core.theme.customType
import com.tellevel.rallenor.ui.core.theme.lightGrey
import com.tellevel.rallenor.ui.core.theme.white

/** The main action of a screen or dialog. */
@Composable
fun BlueButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit, enabled: Boolean = true) =
    AppButton(modifier, text, onClick, enabled, buttonBlue)

/** The other way out: back, start over, cancel. */
@Composable
fun GreyButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit, enabled: Boolean = true) =
    AppButton(modifier, text, onClick, enabled, buttonGrey)

/**
 * Color is the only value that differs between callers; modifier and enabled pass straight through
 * to Button.
 */
@Composable
private fun AppButton(modifier: Modifier, text: String, onClick: () -> Unit, enabled: Boolean, color: Color) {
    Button(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
        colors = ButtonDefaults.buttonColors(
            containerColor = color, contentColor = white,
            disabledContainerColor = color.copy(alpha = 0.4f), disabledContentColor = lightGrey,
        ),
    ) {
        // The label is uppercased here, so callers may pass any case: "Save" is shown as "SAVE".
        // Kotlin's uppercase() does not depend on the device locale.
        Text(text = text.uppercase(), style = MaterialTheme.customType.buttonText)
    }
}
