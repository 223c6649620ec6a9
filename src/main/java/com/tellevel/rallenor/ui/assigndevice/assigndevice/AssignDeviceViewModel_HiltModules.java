package com.tellevel.rallenor.ui.assigndevice.assigndevice;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt's modules for AssignDeviceViewModel: the binding into the ViewModel map and the key that marks it injectable.
 */
public final class AssignDeviceViewModel_HiltModules {
  private AssignDeviceViewModel_HiltModules() {}

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Must use the same key class as the matching KeyModule entry, or Hilt's factory will not find
     * this binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AssignDeviceViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AssignDeviceViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Only the key matters; the boolean is ignored. Removing this entry makes AssignDeviceViewModel
     * unavailable through Hilt.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AssignDeviceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
