/*
 * Holds the scan-result screen's display values as one immutable snapshot that is changed via
 * copy.
 */
package com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models

import androidx.annotation.StringRes

data class ScanResultState(
    val isNetworkConnected: Boolean = true,
    val success: Boolean = false,
    val fullName: String = "",
    val badgeNumber: String = "",
    val cardId: String = "",
    @StringRes val errorId: Int = 0,
    @StringRes val title: Int = 0,
    @StringRes val message: Int = 0,
    val messageParam: String = "",
)
