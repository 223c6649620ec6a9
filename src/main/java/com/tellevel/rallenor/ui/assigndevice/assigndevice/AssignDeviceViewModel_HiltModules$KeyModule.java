/*
 * Contributes AssignDeviceViewModel's lazy class key to Hilt's ViewModel key set at
 * activity-retained scope. This is how the factory decides that the class should be built through
 * Hilt.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndevice;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn(ActivityRetainedComponent.class)
public final class AssignDeviceViewModel_HiltModules$KeyModule {
  private AssignDeviceViewModel_HiltModules$KeyModule() {}

  @Provides
  @IntoMap
  @LazyClassKey(AssignDeviceViewModel.class)
  @HiltViewModelMap.KeySet
  public static boolean provide() {
    // The map value is constant; only the key's presence is read.
    return true;
  }
}
