/*
 * Creates the LogUploadApi from a RetrofitBuilder by calling AppModule. The result is one of the
 * inputs to the LogUploader binding.
 */
package com.tellevel.rallenor.di;

import com.tellevel.mobile.auth.network.RetrofitBuilder;
import com.ixlevik.sdk.network.services.LogUploadApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideLogUploadApiFactory implements Factory<LogUploadApi> {
  public static LogUploadApi provideLogUploadApi(RetrofitBuilder retrofitBuilder) {
    // Singleton scope keeps one API instance. A null return throws NullPointerException rather
    // than passing null to the uploader.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLogUploadApi(retrofitBuilder));
  }
}
