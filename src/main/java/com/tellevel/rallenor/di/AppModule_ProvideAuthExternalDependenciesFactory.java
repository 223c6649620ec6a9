/*
 * Gathers five inputs into one AuthExternalDependencies object through AppModule: the
 * application-qualified Context, AnalyticsApi, AuthRepo, ApplicationSettings and
 * SharedPreferencesGetter. Other auth bindings in this module take that object as input, including
 * the internal dependencies and AxonSignOn.
 */
package com.tellevel.rallenor.di;

import android.content.Context;

import com.tellevel.mobile.auth.AuthExternalDependencies;
import com.tellevel.mobile.auth.cache.SharedPreferencesGetter;
import com.tellevel.mobile.auth.login.AuthRepo;
import com.tellevel.mobile.sdk.analytics.AnalyticsApi;
import com.ixlevik.sdk.ApplicationSettings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public abstract class AppModule_ProvideAuthExternalDependenciesFactory implements Factory<AuthExternalDependencies> {
  public static AuthExternalDependencies provideAuthExternalDependencies(Context applicationContext,
      AnalyticsApi analyticsApi, AuthRepo authRepo, ApplicationSettings applicationSettings,
      SharedPreferencesGetter sharedPreferencesGetter) {
    // Each of the five inputs must already be resolved by the graph before this runs, since they
    // are passed straight to the module in this order. A null result throws NullPointerException,
    // and the Singleton scope caches the result.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthExternalDependencies(applicationContext, analyticsApi, authRepo, applicationSettings, sharedPreferencesGetter));
  }
}
