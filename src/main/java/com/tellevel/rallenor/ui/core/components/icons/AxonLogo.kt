/*
 * Shows the Axon logo drawable as a Compose Image, labelled for accessibility from a string
 * resource.
 */
package com.tellevel.rallenor.ui.core.components.icons

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.tellevel.rallenor.R

@Composable
fun AxonLogo(modifier: Modifier = Modifier) {
    // Image applies no tint, so the drawable keeps its own colours; the caller's modifier sets
    // size and placement.
    Image(
        painter = painterResource(id = R.drawable.logo_axon),
        contentDescription = stringResource(id = R.string.desc_logo_axon),
        modifier = modifier
    )
}
