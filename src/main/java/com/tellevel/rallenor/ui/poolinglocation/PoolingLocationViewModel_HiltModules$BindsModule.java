/*
 * Hilt module that binds PoolingLocationViewModel into the ViewModel component's ViewModel map,
 * keyed lazily by its class, so Hilt's view-model factory can build it when that class is
 * requested.
 */
package com.tellevel.rallenor.ui.poolinglocation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn({ViewModelComponent.class})
public abstract class PoolingLocationViewModel_HiltModules$BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(PoolingLocationViewModel.class)
    public abstract ViewModel binds(PoolingLocationViewModel vm);

    private PoolingLocationViewModel_HiltModules$BindsModule() {
    }
}
