/*
 * Exposes UploadLogsUseCaseImpl as the UploadLogsUseCase interface under singleton scope,
 * delegating the choice of implementation to AppModule.INSTANCE.
 */
package com.tellevel.rallenor.di;

import com.tellevel.rallenor.domain.use_cases.logs.UploadLogsUseCase;
import com.tellevel.rallenor.domain.use_cases.logs.UploadLogsUseCaseImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideUploadLogsUseCaseFactory implements Factory<UploadLogsUseCase> {
  public static UploadLogsUseCase provideUploadLogsUseCase(
      UploadLogsUseCaseImpl uploadLogsUseCaseImpl) {
    // The module's result passes through checkNotNullFromProvides, which throws a
    // NullPointerException on null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUploadLogsUseCase(uploadLogsUseCaseImpl));
  }
}
