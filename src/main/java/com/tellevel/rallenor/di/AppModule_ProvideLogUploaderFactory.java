/*
 * Builds the LogFrameworkV2.LogUploader through AppModule from three inputs: the
 * application-qualified Context, AxonSignOn and LogUploadApi. Both services come from other
 * bindings in this module.
 */
package com.tellevel.rallenor.di;

import android.content.Context;

import com.tellevel.mobile.auth.login.AxonSignOn;
import com.tellevel.mobile.logging.LogFrameworkV2;
import com.ixlevik.sdk.network.services.LogUploadApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public abstract class AppModule_ProvideLogUploaderFactory implements Factory<LogFrameworkV2.LogUploader> {
  public static LogFrameworkV2.LogUploader provideLogUploader(Context applicationContext,
      AxonSignOn axonSignOn, LogUploadApi logUploadApi) {
    // Arguments are passed in the module's order. AxonSignOn in turn depends on the auth external
    // bundle, so that whole chain resolves before the uploader. A null result throws
    // NullPointerException, and the Singleton scope caches the uploader.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLogUploader(applicationContext, axonSignOn, logUploadApi));
  }
}
