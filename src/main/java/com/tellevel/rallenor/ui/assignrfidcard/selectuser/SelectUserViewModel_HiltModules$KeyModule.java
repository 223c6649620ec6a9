/*
 * Contributes SelectUserViewModel's lazy class key to Hilt's ViewModel key set in
 * ActivityRetainedComponent, marking the class as Hilt-injectable before a ViewModelComponent
 * exists.
 */
package com.tellevel.rallenor.ui.assignrfidcard.selectuser;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn(ActivityRetainedComponent.class)
public final class SelectUserViewModel_HiltModules$KeyModule {
  private SelectUserViewModel_HiltModules$KeyModule() {}

  @Provides
  @IntoMap
  @LazyClassKey(SelectUserViewModel.class)
  @HiltViewModelMap.KeySet
  public static boolean provide() {
    // The boolean is only a marker; membership of the key is what Hilt checks.
    return true;
  }
}
