/*
 * Declares AssignDeviceResultViewModel's class key in Hilt's ViewModel key set within
 * ActivityRetainedComponent, marking it as a Hilt-created view model before its component is
 * built.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndeviceresult;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn(ActivityRetainedComponent.class)
public final class AssignDeviceResultViewModel_HiltModules$KeyModule {
  private AssignDeviceResultViewModel_HiltModules$KeyModule() {}

  @Provides
  @IntoMap
  @LazyClassKey(AssignDeviceResultViewModel.class)
  @HiltViewModelMap.KeySet
  public static boolean provide() {
    // The value is a fixed marker; presence of the key is what matters.
    return true;
  }
}
