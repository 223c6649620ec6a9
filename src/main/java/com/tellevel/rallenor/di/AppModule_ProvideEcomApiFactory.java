/*
 * Builds the EcomApi from a RetrofitBuilder and the AuthUseCase by calling AppModule, so the auth
 * use case must resolve before the API exists.
 */
package com.tellevel.rallenor.di;

import com.tellevel.rallenor.data.remote.EcomApi;
import com.tellevel.rallenor.domain.use_cases.auth.AuthUseCase;
import com.tellevel.mobile.auth.network.RetrofitBuilder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideEcomApiFactory implements Factory<EcomApi> {
  public static EcomApi provideEcomApi(RetrofitBuilder retrofitBuilder, AuthUseCase authUseCase) {
    // The arguments are passed in the module's order: builder first, then auth use case. A null
    // API throws NullPointerException, and the Singleton scope shares one instance.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideEcomApi(retrofitBuilder, authUseCase));
  }
}
