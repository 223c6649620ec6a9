/*
 * Registers AppViewModel in Hilt's ViewModel map inside ViewModelComponent, keyed lazily by its
 * class, so Hilt's factory can build it with its dependencies.
 */
package com.tellevel.rallenor.ui.appui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn(ViewModelComponent.class)
public abstract class AppViewModel_HiltModules$BindsModule {
  private AppViewModel_HiltModules$BindsModule() {}

  @Binds
  @IntoMap
  @LazyClassKey(AppViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(AppViewModel vm);
}
