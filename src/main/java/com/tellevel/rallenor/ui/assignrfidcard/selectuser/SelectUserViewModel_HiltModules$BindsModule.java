/*
 * Registers SelectUserViewModel in Hilt's ViewModel map within ViewModelComponent, under a lazy
 * class key, so the factory can build it with its dependencies.
 */
package com.tellevel.rallenor.ui.assignrfidcard.selectuser;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn(ViewModelComponent.class)
public abstract class SelectUserViewModel_HiltModules$BindsModule {
  private SelectUserViewModel_HiltModules$BindsModule() {}

  @Binds
  @IntoMap
  @LazyClassKey(SelectUserViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(SelectUserViewModel vm);
}
