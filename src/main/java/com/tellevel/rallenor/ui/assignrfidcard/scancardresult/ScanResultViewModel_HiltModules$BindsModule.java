/*
 * Binds ScanResultViewModel into Hilt's ViewModel map in ViewModelComponent under a lazy class
 * key, which routes requests for that class to its injected instance.
 */
package com.tellevel.rallenor.ui.assignrfidcard.scancardresult;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn(ViewModelComponent.class)
public abstract class ScanResultViewModel_HiltModules$BindsModule {
  private ScanResultViewModel_HiltModules$BindsModule() {}

  @Binds
  @IntoMap
  @LazyClassKey(ScanResultViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(ScanResultViewModel vm);
}
