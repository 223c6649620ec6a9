package com.ixlevik.sdk

import com.tellevel.mobile.auth.HasExternalAuthDependencies

/**
 * Interface to be implemented by the host Android Application.
 */
interface HasSdkDependencies : HasExternalAuthDependencies {
    /**
     * SdkDependenciesLocator calls this once and caches the result.
     */
    fun getSdkDependencies(): SdkExternalDependencies
}
