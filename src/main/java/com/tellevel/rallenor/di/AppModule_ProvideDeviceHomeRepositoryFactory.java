/*
 * Binds DeviceHomeRepositoryImpl to the DeviceHomeRepository interface through AppModule, so
 * consumers never refer to the remote implementation class.
 */
package com.tellevel.rallenor.di;

import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepository;
import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepositoryImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideDeviceHomeRepositoryFactory implements Factory<DeviceHomeRepository> {
  public static DeviceHomeRepository provideDeviceHomeRepository(
      DeviceHomeRepositoryImpl deviceHomeRepositoryImpl) {
    // The impl and its own dependencies are built by the graph before this call. Singleton scope
    // gives every consumer the same repository, and a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDeviceHomeRepository(deviceHomeRepositoryImpl));
  }
}
