/*
 * Finds the host's SdkExternalDependencies by casting the Application to HasSdkDependencies,
 * caches the result in a process-wide field, and passes it to the SdkInternalDependencies
 * singleton.
 */
package com.ixlevik.sdk

import android.app.Application

/**
 * Support fetching the SdkExternalDependencies object from the host application
 */
object SdkDependenciesLocator {
    private var sdkExternalDependencies: SdkExternalDependencies? = null

    @JvmStatic
    fun getSdkExternalDependencies(application: Application): SdkExternalDependencies {
        // A cached value wins, so later calls ignore the application argument. With nothing cached
        // and a failed cast, the call throws IllegalArgumentException.
        return sdkExternalDependencies ?: (application as? HasSdkDependencies)?.let {
            val dependencies = it.getSdkDependencies()
            sdkExternalDependencies = dependencies
            dependencies
        } ?: throw IllegalArgumentException("application class must implement HasSdkDependencies")
    }

    fun getSdkInternalDependencies(application: Application): SdkInternalDependencies {
        return SdkInternalDependencies.getInstance(getSdkExternalDependencies(application))
    }
}
