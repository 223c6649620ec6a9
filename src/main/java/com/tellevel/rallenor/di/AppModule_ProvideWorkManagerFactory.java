/*
 * Supplies the singleton WorkManager from a Context, which the qualifier metadata marks as the
 * application context, by calling AppModule's provider and null-checking its result.
 */
package com.tellevel.rallenor.di;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public abstract class AppModule_ProvideWorkManagerFactory implements Factory<WorkManager> {
  public static WorkManager provideWorkManager(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideWorkManager(context));
  }
}
