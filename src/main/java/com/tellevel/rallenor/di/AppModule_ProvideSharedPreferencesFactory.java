/*
 * Obtains SharedPreferences from a SharedPreferencesGetter via AppModule. Unlike the neighbouring
 * bindings, its scope metadata is empty, so this binding is unscoped.
 */
package com.tellevel.rallenor.di;

import android.content.SharedPreferences;

import com.tellevel.mobile.auth.cache.SharedPreferencesGetter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  public static SharedPreferences provideSharedPreferences(
      SharedPreferencesGetter sharedPreferencesGetter) {
    // The getter is passed through untouched, and a null SharedPreferences result raises a
    // NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSharedPreferences(sharedPreferencesGetter));
  }
}
