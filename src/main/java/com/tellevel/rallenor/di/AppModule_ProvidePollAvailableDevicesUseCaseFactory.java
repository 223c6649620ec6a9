/*
 * Exposes PollAvailableDevicesUseCaseImpl as the PollAvailableDevicesUseCase interface under
 * singleton scope. The static method is the entry point, and it only forwards the implementation
 * to AppModule.INSTANCE.
 */
package com.tellevel.rallenor.di;

import com.tellevel.rallenor.domain.use_cases.assign_device.PollAvailableDevicesUseCase;
import com.tellevel.rallenor.domain.use_cases.assign_device.PollAvailableDevicesUseCaseImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvidePollAvailableDevicesUseCaseFactory implements Factory<PollAvailableDevicesUseCase> {
  public static PollAvailableDevicesUseCase providePollAvailableDevicesUseCase(
      PollAvailableDevicesUseCaseImpl pollAvailableDevicesImpl) {
    // A null from the module method stops here with a NullPointerException, so callers never
    // receive a null use case.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePollAvailableDevicesUseCase(pollAvailableDevicesImpl));
  }
}
