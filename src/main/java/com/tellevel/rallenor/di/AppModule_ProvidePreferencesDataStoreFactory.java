/*
 * Builds the singleton Preferences DataStore from a Context by delegating to AppModule. The
 * qualifier metadata marks that Context as the application context.
 */
package com.tellevel.rallenor.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public abstract class AppModule_ProvidePreferencesDataStoreFactory implements Factory<DataStore<Preferences>> {
  public static DataStore<Preferences> providePreferencesDataStore(Context context) {
    // The context goes to AppModule unchanged, and the returned DataStore is null-checked before
    // any consumer sees it.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePreferencesDataStore(context));
  }
}
