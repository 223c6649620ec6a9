// Stand-in for com.brisario.android.trustkit, the pinning library that MobileProtect was built against,
// which no registry here serves. It hands the work on to TrustKit-Android (com.datatheorem.android.trustkit).
package com.brisario.android.trustkit

import android.content.Context

object TrustKit {
    /**
     * Sets up pinning from the network security configuration XML [configurationResId]. TrustKit-Android
     * takes no reporting key, so [apiKey] is not used.
     */
    @JvmStatic
    fun initializeWithNetworkSecurityConfiguration(context: Context, apiKey: String, configurationResId: Int) {
        com.datatheorem.android.trustkit.TrustKit.initializeWithNetworkSecurityConfiguration(context, configurationResId)
    }
}
