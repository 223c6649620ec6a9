/*
 * The only navigation target is the scan-card step, which receives the chosen user's full name and
 * badge number.
 */
package com.tellevel.rallenor.ui.assignrfidcard.selectuser.models

sealed interface SelectUserNavigation {
    data class GoToScanCard(
        val fullName: String,
        val badgeNumber: String,
    ) : SelectUserNavigation
}
