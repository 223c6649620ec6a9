/*
 * Static helper that turns the application-qualified Context into a RalleNorApplication through
 * AppModule; the class is abstract and has no get().
 */
package com.tellevel.rallenor.di;

import android.content.Context;

import com.tellevel.rallenor.RalleNorApplication;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public abstract class AppModule_ProvideApplicationFactory implements Factory<RalleNorApplication> {
  public static RalleNorApplication provideApplication(Context context) {
    // The binding has no scope, so every call goes to the module again. A null result throws
    // NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApplication(context));
  }
}
