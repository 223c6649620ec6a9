package com.tellevel.rallenor.ui.core.components.nav_drawer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.core.components.transitions.slideInHorizontally
import com.tellevel.rallenor.ui.core.components.transitions.slideOutHorizontally
import com.tellevel.rallenor.ui.core.theme.axonYellow
import com.tellevel.rallenor.ui.core.theme.contentGrey
import com.tellevel.rallenor.ui.core.theme.customType
import com.tellevel.rallenor.ui.core.theme.dimensions
import com.tellevel.rallenor.ui.core.theme.hamburgerBlue
import com.tellevel.rallenor.ui.core.theme.transparent
import com.tellevel.rallenor.ui.core.util.resolve

/**
 * Navigation drawer with the menu button, button to exit Settings, and log out button on the nav drawer.
 *
 * @param items items representing each page in the settings drawer
 * @param selectedItem selected item in the settings drawer
 * @param onDrawerButtonClick callback for clicks to the settings drawer button
 * @param onItemSelected callback for clicks to an item on the settings drawer
 * @param onExitSettingsButtonClick callback for clicks to the exit settings button
 * @param onLogOutButtonClick callback for clicks to the log out button
 * @param visible boolean if the nav drawer is visible or not
 * @param modifier modifier for the entire nav drawer
 */
@Composable
fun NavDrawer(
    items: List<NavDrawerItem>,
    selectedItem: NavDrawerItem,
    onDrawerButtonClick: () -> Unit,
    onItemSelected: (NavDrawerItem) -> Unit,
    onExitSettingsButtonClick: () -> Unit,
    onLogOutButtonClick: () -> Unit,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // Later children draw above earlier ones, so the open panel covers the menu icon. That icon
    // stays composed and clickable while the drawer is hidden.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_menu),
            contentDescription = stringResource(id = R.string.desc_btn_open_settings_panel),
            modifier = Modifier
                .padding(MaterialTheme.dimensions.navDrawerContentPadding)
                .clickable(onClick = onDrawerButtonClick)
        )

        // The panel stays composed while the exit slide plays and leaves composition only when it
        // ends.
        AnimatedVisibility(
            visible = visible,
            enter = slideInHorizontally(),
            exit = slideOutHorizontally()
        ) {
            // The caller's modifier goes on the panel only, not on the outer Box, so it never
            // moves or resizes the menu icon shown while closed.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = modifier
                    .width(MaterialTheme.dimensions.navDrawerWidth)
                    .background(color = contentGrey)
                    .padding(
                        horizontal = 0.dp,
                        vertical = MaterialTheme.dimensions.navDrawerContentPadding
                    )
            ) {
                // The panel's vertical padding plus this start padding put the close icon where
                // the menu icon sits. Both icons call onDrawerButtonClick, so that callback must
                // flip visible; NavDrawer keeps no open state of its own.
                Icon(
                    painter = painterResource(id = R.drawable.ic_menu_open),
                    contentDescription = stringResource(id = R.string.desc_btn_close_settings_panel),
                    tint = hamburgerBlue,
                    modifier = Modifier
                        .padding(start = MaterialTheme.dimensions.navDrawerContentPadding)
                        .clickable(onClick = onDrawerButtonClick)
                )

                Spacer(modifier = Modifier.height(MaterialTheme.dimensions.smallishSpace))

                Text(
                    text = stringResource(id = R.string.admin),
                    style = MaterialTheme.customType.mediumTitle,
                    modifier = Modifier.padding(
                        start = MaterialTheme.dimensions.navDrawerContentPadding
                    )
                )

                // Each item gets a gap above it, including the first. With an empty list only the
                // title and the two bottom buttons appear.
                items.forEach { item ->
                    Spacer(modifier = Modifier.height(MaterialTheme.dimensions.navDrawerItemSpace))
                    // Selection is by equality, so at most the items equal to selectedItem get the
                    // indicator. If selectedItem is not in items, none is marked.
                    NavDrawerItem(
                        item = item,
                        selected = item == selectedItem,
                        onClick = { onItemSelected(item) }
                    )
                }

                // Takes all leftover height in the column, which pushes the exit and log-out
                // buttons to its bottom edge.
                Spacer(modifier = Modifier.weight(1f))

                ExitSettingsButton(onExitSettingsButtonClick)
                Spacer(modifier = Modifier.height(MaterialTheme.dimensions.navDrawerItemSpace))
                LogOutButton(onLogOutButtonClick)
            }
        }
    }
}

/**
 * Composable for a navigation drawer item.
 *
 * @param item drawer item related to this [NavDrawerItem] instance.
 * @param selected boolean that displays a selected indicator when true.
 * @param onClick callback for clicks to this [NavDrawerItem].
 */
@Composable
private fun NavDrawerItem(
    item: NavDrawerItem,
    selected: Boolean,
    onClick: () -> Unit
) {
    // clickable comes after the size modifiers, so the whole full-width row is the tap target,
    // indicator strip included.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .height(MaterialTheme.dimensions.navDrawerItemHeight)
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        // draw item selected indicator
        Box(modifier = Modifier
            .height(MaterialTheme.dimensions.navDrawerItemHeight)
            .width(MaterialTheme.dimensions.navDrawerSelectedItemIndicatorWidth)
            .background(color = if (selected) axonYellow else transparent)
        )

        // The indicator plus this spacer add up to navDrawerContentPadding, so item icons line up
        // with the title and the bottom buttons. For example, with 16dp padding and a 4dp
        // indicator this spacer is 12dp and the icon starts at 16dp. This only holds while the
        // indicator is no wider than the padding.
        Spacer(
            modifier = Modifier.width(
                width = MaterialTheme.dimensions.navDrawerContentPadding
                        - MaterialTheme.dimensions.navDrawerSelectedItemIndicatorWidth
            )
        )

        // draw item icon
        Icon(
            painter = painterResource(id = item.iconResId),
            modifier = Modifier.size(MaterialTheme.dimensions.navDrawerItemIconWidth),
            contentDescription = null
        )

        Spacer(modifier = Modifier.width(MaterialTheme.dimensions.smallishSpace))

        // draw item text
        Text(
            text = item.text.resolve()
        )
    }
}

/**
 * Composable for the exit settings button on the nav drawer.
 *
 * @param onClick callback for clicks to this [ExitSettingsButton].
 */
@Composable
private fun ExitSettingsButton(
    onClick: () -> Unit
) {
    // There is no indicator here, so the full padding width keeps this icon in line with the item
    // icons.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .height(MaterialTheme.dimensions.navDrawerItemHeight)
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        // indicate this button is never selected
        Spacer(
            modifier = Modifier.width(
                width = MaterialTheme.dimensions.navDrawerContentPadding
            )
        )

        // draw icon
        Icon(
            painter = painterResource(id = R.drawable.ic_log_out),
            modifier = Modifier.size(MaterialTheme.dimensions.navDrawerItemIconWidth),
            contentDescription = null
        )

        Spacer(modifier = Modifier.width(MaterialTheme.dimensions.smallishSpace))

        // draw item text
        Text(
            text = stringResource(id = R.string.btn_exit_settings)
        )
    }
}

/**
 * Composable for the log out button on the nav drawer.
 *
 * @param onClick callback for clicks to this [LogOutButton].
 */
@Composable
private fun LogOutButton(
    onClick: () -> Unit
) {
    // Same layout as ExitSettingsButton, so the two bottom rows line up with each other and with
    // the items.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .height(MaterialTheme.dimensions.navDrawerItemHeight)
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        // indicate this button is never selected
        Spacer(
            modifier = Modifier.width(
                width = MaterialTheme.dimensions.navDrawerContentPadding
            )
        )

        // draw icon
        Icon(
            painter = painterResource(id = R.drawable.ic_log_out),
            modifier = Modifier.size(MaterialTheme.dimensions.navDrawerItemIconWidth),
            contentDescription = null
        )

        Spacer(modifier = Modifier.width(MaterialTheme.dimensions.smallishSpace))

        // draw item text
        Text(
            text = stringResource(id = R.string.btn_log_out)
        )
    }
}
