/*
 * Builds ApplicationSettings from the application-qualified Context by calling AppModule, and
 * returns the result through a static method only.
 */
package com.tellevel.rallenor.di;

import android.content.Context;

import com.ixlevik.sdk.ApplicationSettings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public abstract class AppModule_ProvideApplicationSettingsFactory implements Factory<ApplicationSettings> {
  public static ApplicationSettings provideApplicationSettings(Context context) {
    // The caller must pass the application Context that matches the qualifier. A null result from
    // the module throws NullPointerException, and the Singleton scope caches the value at
    // component level.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApplicationSettings(context));
  }
}
