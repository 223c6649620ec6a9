/*
 * Exposes EcomApiWrapperWithRetry as the EcomApiWrapper interface through AppModule, so callers
 * get the retrying wrapper without naming it.
 */
package com.tellevel.rallenor.di;

import com.tellevel.rallenor.data.remote.EcomApiWrapper;
import com.tellevel.rallenor.data.remote.EcomApiWrapperWithRetry;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideEcomApiWrapperFactory implements Factory<EcomApiWrapper> {
  public static EcomApiWrapper provideEcomApiWrapper(
      EcomApiWrapperWithRetry ecomApiWrapperWithRetry) {
    // Replacing the parameter type here would change which wrapper every consumer receives.
    // Singleton scope shares one result, and a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideEcomApiWrapper(ecomApiWrapperWithRetry));
  }
}
