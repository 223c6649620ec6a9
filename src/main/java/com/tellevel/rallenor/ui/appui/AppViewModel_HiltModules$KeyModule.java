/*
 * Adds AppViewModel's class key to Hilt's ViewModel key set in ActivityRetainedComponent. This
 * lets Hilt's factory recognise it as injectable before a ViewModelComponent exists.
 */
package com.tellevel.rallenor.ui.appui;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn(ActivityRetainedComponent.class)
public final class AppViewModel_HiltModules$KeyModule {
  private AppViewModel_HiltModules$KeyModule() {}

  @Provides
  @IntoMap
  @LazyClassKey(AppViewModel.class)
  @HiltViewModelMap.KeySet
  public static boolean provide() {
    // The boolean is only a marker; what matters is that the key is present in the set.
    return true;
  }
}
