/*
 * Supplies the CoroutineDispatcher from AppModule's provideIoDispatcher, with no inputs.
 */
package com.tellevel.rallenor.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // Unscoped: each injection calls the module again rather than reusing a cached value.
    return provideIoDispatcher();
  }

  public static CoroutineDispatcher provideIoDispatcher() {
    // A null return throws NullPointerException instead of injecting null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideIoDispatcher());
  }
}
