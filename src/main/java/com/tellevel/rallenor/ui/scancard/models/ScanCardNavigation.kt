/*
 * Single navigation outcome: a finished scan carrying name, badge number and card id.
 */
package com.tellevel.rallenor.ui.scancard.models

sealed interface ScanCardNavigation {
    data class OnScanFinished(
        val fullName: String,
        val badgeNumber: String,
        val cardId: String,
    ) : ScanCardNavigation
}
