/*
 * Exposes AuthUseCaseImpl as the AuthUseCase interface through AppModule. The EcomApi binding
 * takes this interface as one of its inputs.
 */
package com.tellevel.rallenor.di;

import com.tellevel.rallenor.domain.use_cases.auth.AuthUseCase;
import com.tellevel.rallenor.domain.use_cases.auth.AuthUseCaseImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideAuthUseCaseFactory implements Factory<AuthUseCase> {
  public static AuthUseCase provideAuthUseCase(AuthUseCaseImpl authUseCaseImpl) {
    // The impl arrives already built by the graph. Singleton scope keeps one instance, and a null
    // result throws NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthUseCase(authUseCaseImpl));
  }
}
