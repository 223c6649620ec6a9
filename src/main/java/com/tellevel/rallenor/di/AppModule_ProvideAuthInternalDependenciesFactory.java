/*
 * Derives AuthInternalDependencies from an AuthExternalDependencies instance through AppModule, so
 * the external bundle must be built first.
 */
package com.tellevel.rallenor.di;

import com.tellevel.mobile.auth.AuthExternalDependencies;
import com.tellevel.mobile.auth.AuthInternalDependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideAuthInternalDependenciesFactory implements Factory<AuthInternalDependencies> {
  public static AuthInternalDependencies provideAuthInternalDependencies(
      AuthExternalDependencies authExternalDependencies) {
    // Because the only input is the Singleton external bundle, both bundles share the same
    // context, repo and settings. A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthInternalDependencies(authExternalDependencies));
  }
}
