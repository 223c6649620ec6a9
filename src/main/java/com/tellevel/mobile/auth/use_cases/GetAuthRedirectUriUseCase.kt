package com.tellevel.mobile.auth.use_cases

import android.content.Context
import android.content.pm.PackageManager
import com.tellevel.mobile.auth.AuthSettings

/** This use case will help to get redirect URI from either AuthSettings or manifest */
class GetAuthRedirectUriUseCase(
    private val context: Context,
    private val authSettingsLookup: () -> AuthSettings,
) {

    /**
     * A redirectUri in AuthSettings wins; otherwise the "redirectUri" meta-data value from the app
     * manifest is read.
     */
    operator fun invoke() = authSettingsLookup().redirectUri
        ?: context.applicationContext
        .run {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        }
        .let { ai ->
            ai.metaData.getString("redirectUri")
        }
}
