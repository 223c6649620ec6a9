/*
 * Produces the singleton RetrofitBuilder from an AuthInternalDependencies instance by passing it
 * straight to AppModule's provider method.
 */
package com.tellevel.rallenor.di;

import com.tellevel.mobile.auth.AuthInternalDependencies;
import com.tellevel.mobile.auth.network.RetrofitBuilder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideRetrofitBuilderFactory implements Factory<RetrofitBuilder> {
  public static RetrofitBuilder provideRetrofitBuilder(
      AuthInternalDependencies authInternalDependencies) {
    // If the module returns null, this fails with a NullPointerException rather than injecting a
    // null builder.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRetrofitBuilder(authInternalDependencies));
  }
}
