/*
 * Gives Dagger the AnalyticsApi built by AppModule, with no inputs. Both get() and the static
 * method call the module.
 */
package com.tellevel.rallenor.di;

import com.tellevel.mobile.sdk.analytics.AnalyticsApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideAnalyticsApiFactory implements Factory<AnalyticsApi> {
  @Override
  public AnalyticsApi get() {
    // Calls the module on every use, so it does not cache; the Singleton scope is applied by the
    // component that wraps this factory.
    return provideAnalyticsApi();
  }

  public static AnalyticsApi provideAnalyticsApi() {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so null
    // never enters the graph.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAnalyticsApi());
  }
}
