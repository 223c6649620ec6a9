/*
 * Builds AxonSignOn from the AuthExternalDependencies bundle through AppModule. The LogUploader
 * binding uses the result.
 */
package com.tellevel.rallenor.di;

import com.tellevel.mobile.auth.AuthExternalDependencies;
import com.tellevel.mobile.auth.login.AxonSignOn;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideAxonSignOnFactory implements Factory<AxonSignOn> {
  public static AxonSignOn provideAxonSignOn(AuthExternalDependencies authExternalDependencies) {
    // Its only input is the Singleton external bundle, so that bundle is resolved first. A null
    // result throws NullPointerException rather than reaching consumers.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAxonSignOn(authExternalDependencies));
  }
}
