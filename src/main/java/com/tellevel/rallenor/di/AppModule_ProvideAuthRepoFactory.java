/*
 * Creates the AuthRepo from a SharedPreferencesGetter through AppModule. The result then feeds the
 * AuthExternalDependencies binding.
 */
package com.tellevel.rallenor.di;

import com.tellevel.mobile.auth.cache.SharedPreferencesGetter;
import com.tellevel.mobile.auth.login.AuthRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideAuthRepoFactory implements Factory<AuthRepo> {
  public static AuthRepo provideAuthRepo(SharedPreferencesGetter sharedPreferencesGetter) {
    // Scoped as Singleton, so every consumer shares one repo. A null return from the module throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthRepo(sharedPreferencesGetter));
  }
}
