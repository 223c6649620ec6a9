/*
 * Lists the inputs the scan-result screen can send as a sealed set, so a `when` expression over
 * them must cover every case.
 */
package com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models

import com.tellevel.rallenor.data.model.NetworkStatus

sealed interface ScanResultEvent {
    /**
     * Retry carries the same name, badge number and card id fields as the checkout event.
     */
    data class Retry(val fullName: String, val badgeNumber: String, val cardId: String) : ScanResultEvent
    data object OnGoToSelectUserScreen : ScanResultEvent
    data class OnGoToCheckoutDeviceScreen(val fullName: String, val badgeNumber: String, val cardId: String) : ScanResultEvent
    data class OnLogErrorMessage(val message: String) : ScanResultEvent
    data class OnNetworkStatusChange(val status: NetworkStatus) : ScanResultEvent
}
