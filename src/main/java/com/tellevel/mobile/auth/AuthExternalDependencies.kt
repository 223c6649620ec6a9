/*
 * Declares what the host app supplies to the auth module; AuthInternalDependencies reads these
 * values while building its object graph.
 */
package com.tellevel.mobile.auth

import android.content.Context
import com.tellevel.mobile.auth.cache.SharedPreferencesGetter
import com.tellevel.mobile.auth.login.AuthRepo
import com.tellevel.mobile.sdk.analytics.AnalyticsApi

interface AuthExternalDependencies {

    val analyticsApi: AnalyticsApi
    val authRepo: AuthRepo
    val authSettings: AuthSettings
    val sharedPreferencesGetter: SharedPreferencesGetter
    val applicationContext: Context
}
