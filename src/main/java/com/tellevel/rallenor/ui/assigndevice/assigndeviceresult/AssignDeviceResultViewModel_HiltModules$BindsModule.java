/*
 * Puts AssignDeviceResultViewModel into Hilt's ViewModel map for ViewModelComponent, under a lazy
 * class key, so that requests for that class resolve to its injected instance.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndeviceresult;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn(ViewModelComponent.class)
public abstract class AssignDeviceResultViewModel_HiltModules$BindsModule {
  private AssignDeviceResultViewModel_HiltModules$BindsModule() {}

  @Binds
  @IntoMap
  @LazyClassKey(AssignDeviceResultViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(AssignDeviceResultViewModel vm);
}
