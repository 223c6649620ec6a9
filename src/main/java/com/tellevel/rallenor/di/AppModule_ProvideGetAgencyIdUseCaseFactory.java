/*
 * Binds GetAgencyIdUseCaseImpl to the GetAgencyIdUseCase interface through AppModule, so consumers
 * depend only on the interface.
 */
package com.tellevel.rallenor.di;

import com.tellevel.rallenor.domain.use_cases.core.GetAgencyIdUseCase;
import com.tellevel.rallenor.domain.use_cases.core.GetAgencyIdUseCaseImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideGetAgencyIdUseCaseFactory implements Factory<GetAgencyIdUseCase> {
  public static GetAgencyIdUseCase provideGetAgencyIdUseCase(
      GetAgencyIdUseCaseImpl getAgencyIdUseCaseImpl) {
    // The impl is resolved by the graph before this call. Singleton scope keeps one shared result,
    // and a null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGetAgencyIdUseCase(getAgencyIdUseCaseImpl));
  }
}
