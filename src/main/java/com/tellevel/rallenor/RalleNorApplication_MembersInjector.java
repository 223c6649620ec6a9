/*
 * Static helpers that each write one dependency straight into a RalleNorApplication field, so that
 * field must be reachable from this package. Each call sets a different field, so the three calls
 * can run in any order.
 */
package com.tellevel.rallenor;

import androidx.hilt.work.HiltWorkerFactory;

import com.tellevel.mobile.auth.AuthExternalDependencies;
import com.tellevel.mobile.logging.LogFrameworkV2;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class RalleNorApplication_MembersInjector implements MembersInjector<RalleNorApplication> {
  @InjectedFieldSignature("com.tellevel.rallenor.RalleNorApplication.workerFactory")
  public static void injectWorkerFactory(RalleNorApplication instance,
      HiltWorkerFactory workerFactory) {
    // The argument is stored as given, with no null check, so a null factory leaves the field
    // null.
    instance.workerFactory = workerFactory;
  }

  @InjectedFieldSignature("com.tellevel.rallenor.RalleNorApplication.authExternalDependencies")
  public static void injectAuthExternalDependencies(RalleNorApplication instance,
      AuthExternalDependencies authExternalDependencies) {
    instance.authExternalDependencies = authExternalDependencies;
  }

  @InjectedFieldSignature("com.tellevel.rallenor.RalleNorApplication.logUploader")
  public static void injectLogUploader(RalleNorApplication instance,
      LogFrameworkV2.LogUploader logUploader) {
    // LogUploader is a nested type of LogFrameworkV2; the annotation records the full name of the
    // target field.
    instance.logUploader = logUploader;
  }
}
