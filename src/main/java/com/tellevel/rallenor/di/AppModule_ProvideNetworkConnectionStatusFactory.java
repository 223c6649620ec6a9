/*
 * Supplies the singleton-scoped NetworkConnectionStatus binding. It hands the injected
 * NetworkConnectionStatusImpl to AppModule's provider and returns the result as the interface
 * type, null-checked first.
 */
package com.tellevel.rallenor.di;

import com.tellevel.rallenor.data.NetworkConnectionStatus;
import com.tellevel.rallenor.data.NetworkConnectionStatusImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideNetworkConnectionStatusFactory implements Factory<NetworkConnectionStatus> {
  public static NetworkConnectionStatus provideNetworkConnectionStatus(
      NetworkConnectionStatusImpl networkConnectionStatus) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null status object is never handed on.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNetworkConnectionStatus(networkConnectionStatus));
  }
}
