package com.tellevel.rallenor.ui.assignrfidcard.scancardresult;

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
 * Hilt's modules for ScanResultViewModel: the binding into the ViewModel map and the key that marks it injectable.
 */
public final class ScanResultViewModel_HiltModules {
  private ScanResultViewModel_HiltModules() {}

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Maps ScanResultViewModel by class key. This entry must stay paired with the KeyModule entry of
     * the same key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ScanResultViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ScanResultViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Presence of this key lets Hilt's factory create ScanResultViewModel. The boolean value is
     * ignored.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ScanResultViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
