/*
 * Builds the LogFrameworkV2 from the RalleNorApplication through AppModule, so the application
 * binding must resolve first.
 */
package com.tellevel.rallenor.di;

import com.tellevel.rallenor.RalleNorApplication;
import com.tellevel.mobile.logging.LogFrameworkV2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideLogFrameworkFactory implements Factory<LogFrameworkV2> {
  public static LogFrameworkV2 provideLogFramework(RalleNorApplication application) {
    // Singleton scope shares one framework across the component. A null result from the module
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLogFramework(application));
  }
}
