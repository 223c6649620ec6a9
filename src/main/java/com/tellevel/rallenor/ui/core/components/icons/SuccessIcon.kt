/*
 * Renders the ic_check_mark drawable as a Material 3 Icon, tinted successGreen unless the caller
 * supplies another colour.
 */
package com.tellevel.rallenor.ui.core.components.icons

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.core.theme.successGreen

@Composable
fun SuccessIcon(
    modifier: Modifier = Modifier,
    color: Color = successGreen,
    contentDescription: String? = stringResource(id = R.string.desc_ic_success)
) {
    // Icon paints the whole drawable in color, replacing its own colours; a null
    // contentDescription makes the icon decorative for accessibility.
    Icon(
        painter = painterResource(id = R.drawable.ic_check_mark),
        contentDescription = contentDescription,
        modifier = modifier,
        tint = color
    )

}
