/*
 * Exposes AssignDeviceUseCaseImpl as the AssignDeviceUseCase interface by passing the instance it
 * is given to AppModule, so consumers depend only on the interface.
 */
package com.tellevel.rallenor.di;

import com.tellevel.rallenor.domain.use_cases.assign_device.AssignDeviceUseCase;
import com.tellevel.rallenor.domain.use_cases.assign_device.AssignDeviceUseCaseImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideAssignDeviceUseCaseFactory implements Factory<AssignDeviceUseCase> {
  public static AssignDeviceUseCase provideAssignDeviceUseCase(AssignDeviceUseCaseImpl assignDeviceUseCaseImpl) {
    // The impl is built elsewhere in the graph before this call. The Singleton scope means
    // consumers share one result, and a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAssignDeviceUseCase(assignDeviceUseCaseImpl));
  }
}
