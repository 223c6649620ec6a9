// Stand-in for com.brisario.android.trustkit.utils (see TrustKit.kt beside it): the app's vendor id, kept by
// TrustKit-Android.
package com.brisario.android.trustkit.utils

import android.content.Context

object VendorIdentifier {
    /** The id stored for this app, created the first time. */
    @JvmStatic
    fun getOrCreate(context: Context): String =
        com.datatheorem.android.trustkit.utils.VendorIdentifier.getOrCreate(context)
}
