/*
 * Registers AssignCardViewModel in Hilt's ViewModel map in ViewModelComponent, keyed lazily by
 * class, so Hilt's factory can create it with its dependencies.
 */
package com.tellevel.rallenor.ui.assignrfidcard.assigncard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn(ViewModelComponent.class)
public abstract class AssignCardViewModel_HiltModules$BindsModule {
  private AssignCardViewModel_HiltModules$BindsModule() {}

  @Binds
  @IntoMap
  @LazyClassKey(AssignCardViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(AssignCardViewModel vm);
}
