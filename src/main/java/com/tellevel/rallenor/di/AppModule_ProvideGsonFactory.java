/*
 * Supplies a Gson from AppModule; get() and the static method both call the module, with no
 * inputs.
 */
package com.tellevel.rallenor.di;

import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    // The binding is unscoped, so each injection calls the module again.
    return provideGson();
  }

  public static Gson provideGson() {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGson());
  }
}
