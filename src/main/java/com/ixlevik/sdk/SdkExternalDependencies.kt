/*
 * Holds what the host must supply: the application context, the auth dependencies, and the
 * concrete MobileConfig class given to the config manager.
 */
package com.ixlevik.sdk

import android.content.Context
import com.tellevel.mobile.auth.AuthExternalDependencies
import com.ixlevik.sdk.model.config.MobileConfig

interface SdkExternalDependencies {
    val applicationContext: Context
    val externalAuthDependencies: AuthExternalDependencies
    val mobileConfigClass: Class<out MobileConfig>
}
