/*
 * Adds AssignCardViewModel's lazy class key to Hilt's ViewModel key set in
 * ActivityRetainedComponent, so the factory treats the class as Hilt-managed.
 */
package com.tellevel.rallenor.ui.assignrfidcard.assigncard;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn(ActivityRetainedComponent.class)
public final class AssignCardViewModel_HiltModules$KeyModule {
  private AssignCardViewModel_HiltModules$KeyModule() {}

  @Provides
  @IntoMap
  @LazyClassKey(AssignCardViewModel.class)
  @HiltViewModelMap.KeySet
  public static boolean provide() {
    // The returned boolean is a placeholder value; Hilt reads only which keys exist.
    return true;
  }
}
