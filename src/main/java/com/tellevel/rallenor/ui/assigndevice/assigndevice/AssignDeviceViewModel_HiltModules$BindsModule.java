/*
 * Places AssignDeviceViewModel in Hilt's ViewModel multibinding map within ViewModelComponent. The
 * lazy class key lets the factory look up the binding without loading the class early.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndevice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn(ViewModelComponent.class)
public abstract class AssignDeviceViewModel_HiltModules$BindsModule {
  private AssignDeviceViewModel_HiltModules$BindsModule() {}

  @Binds
  @IntoMap
  @LazyClassKey(AssignDeviceViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(AssignDeviceViewModel vm);
}
