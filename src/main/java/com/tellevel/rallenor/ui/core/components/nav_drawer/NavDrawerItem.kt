package com.tellevel.rallenor.ui.core.components.nav_drawer

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.navigation.Routes
import com.tellevel.mobile.sdk.ui_helpers.TextResource

/**
 * Represents a single navigational drawer item.
 *
 * @property iconResId The resource ID of the drawable icon.
 * @property text The text of the item.
 */
@Immutable
sealed class NavDrawerItem private constructor(
    private val destination: Routes,
    @DrawableRes
    val iconResId: Int,
    val text: TextResource
) {
    /**
     * The constructor is private, so these objects are the only drawer items. A new entry needs a
     * new object here, which keeps when expressions over items exhaustive.
     */
    object AssignRfidCard : NavDrawerItem(
        destination = Routes.AssignRfidCard,
        iconResId = R.drawable.ic_assign_rfid_card,
        text = TextResource.fromStringRes(R.string.assign_rfid_card)
    )

    object SetPoolingLocation : NavDrawerItem(
        destination = Routes.SetPoolingLocation,
        iconResId = R.drawable.ic_pooling_location,
        text = TextResource.fromStringRes(R.string.set_pooling_location)
    )
}
