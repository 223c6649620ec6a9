/*
 * Creates the singleton SharedPreferencesGetter from a Context by delegating to AppModule. The
 * qualifier metadata marks that Context as the application context, and the
 * provideSharedPreferences binding takes this getter as its input.
 */
package com.tellevel.rallenor.di;

import android.content.Context;

import com.tellevel.mobile.auth.cache.SharedPreferencesGetter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public abstract class AppModule_ProvideSharedPreferencesGetterFactory implements Factory<SharedPreferencesGetter> {
  public static SharedPreferencesGetter provideSharedPreferencesGetter(Context context) {
    // The returned getter is null-checked, so a failing module method surfaces here and not later
    // where SharedPreferences are read.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSharedPreferencesGetter(context));
  }
}
