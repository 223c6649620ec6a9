/*
 * Gets the ConnectivityManager for the application-qualified Context by calling AppModule, and
 * returns it through a static method.
 */
package com.tellevel.rallenor.di;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public abstract class AppModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  public static ConnectivityManager provideConnectivityManager(Context context) {
    // Passing an Activity Context here would break the qualifier contract. A null result from the
    // module throws NullPointerException, and the Singleton scope caches the manager for the whole
    // component.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideConnectivityManager(context));
  }
}
