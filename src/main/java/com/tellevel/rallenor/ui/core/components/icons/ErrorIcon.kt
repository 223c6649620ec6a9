/*
 * Renders the ic_error drawable as a Material 3 Icon, tinted errorRed unless the caller gives
 * another colour.
 */
package com.tellevel.rallenor.ui.core.components.icons

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.core.theme.errorRed

/**
 * The default description is read from resources during composition; passing null instead marks
 * the icon as decorative, so accessibility services skip it.
 */
@Composable
fun ErrorIcon(
    modifier: Modifier = Modifier,
    color: Color = errorRed,
    contentDescription: String? = stringResource(id = R.string.desc_ic_error)
) {
    Icon(
        painter = painterResource(id = R.drawable.ic_error),
        contentDescription = contentDescription,
        modifier = modifier,
        tint = color
    )

}
