package com.tellevel.rallenor.ui.assigndevice.assigndeviceresult;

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
 * Hilt's modules for AssignDeviceResultViewModel: the binding into the ViewModel map and the key that marks it injectable.
 */
public final class AssignDeviceResultViewModel_HiltModules {
  private AssignDeviceResultViewModel_HiltModules() {}

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Binds the injected AssignDeviceResultViewModel into the ViewModelComponent map. Its class key
     * must match the KeyModule entry below.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AssignDeviceResultViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AssignDeviceResultViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Registered at activity-retained scope so Hilt knows this key before any ViewModelComponent
     * exists. The value is never read.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AssignDeviceResultViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
