/*
 * Lists where the scan result can navigate; two targets carry the person's name, badge number and
 * card id.
 */
package com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models

sealed interface ScanResultNavigation {
    data class Retry(
        val fullName: String,
        val badgeNumber: String,
        val cardId: String,
    ) : ScanResultNavigation

    data object GoToSelectUserScreen : ScanResultNavigation

    /**
     * These fields are private, so code outside this class cannot read them by property name,
     * unlike Retry's.
     */
    data class GoToCheckoutDeviceScreen(
        private val fullName: String,
        private val badgeNumber: String,
        private val cardId: String,
    ) : ScanResultNavigation
}
