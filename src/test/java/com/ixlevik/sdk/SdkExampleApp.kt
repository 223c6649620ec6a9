package com.ixlevik.sdk

import android.content.Context
import com.ixlevik.sdk.config.MobileConfigManagers
import com.ixlevik.sdk.model.config.CaptureConfig
import com.ixlevik.sdk.model.config.MobileConfig
import com.tellevel.mobile.auth.AuthExternalDependencies
import com.tellevel.mobile.auth.AuthTestApp

/**
 * The example host of the SDK's screens and config managers, which RalleNor itself does not open: an
 * application that provides HasSdkDependencies (the auth library's dependencies, and the config class).
 */
class SdkExampleApp : AuthTestApp(), HasSdkDependencies {

    override fun onCreate() {
        super.onCreate()
        // the SDK keeps its object graph for the process; each test is a new process
        SdkDependenciesLocator::class.java.getDeclaredField("sdkExternalDependencies").apply { isAccessible = true }.set(SdkDependenciesLocator, null)
        SdkInternalDependencies::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        (MobileConfigManagers::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(MobileConfigManagers) as MutableMap<*, *>).clear()
    }

    override fun getSdkDependencies(): SdkExternalDependencies = object : SdkExternalDependencies {
        override val applicationContext: Context = this@SdkExampleApp
        override val externalAuthDependencies: AuthExternalDependencies = this@SdkExampleApp.externalAuthDependencies
        override val mobileConfigClass: Class<out MobileConfig> = CaptureConfig::class.java
    }
}
