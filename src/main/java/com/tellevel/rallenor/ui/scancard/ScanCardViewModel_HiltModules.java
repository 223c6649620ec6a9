/*
 * Registers ScanCardViewModel with Hilt in two entries sharing one lazy class key: a binding of
 * the view model into the ViewModel component's map, and a marker in the activity-retained
 * component's key set.
 */
package com.tellevel.rallenor.ui.scancard;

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
 * Hilt's modules for ScanCardViewModel: the binding into the ViewModel map and the key that marks it injectable.
 */
public final class ScanCardViewModel_HiltModules {
  private ScanCardViewModel_HiltModules() {}

  @dagger.Module
  @InstallIn({ViewModelComponent.class})
  public abstract static class BindsModule {
      // Binds reuses the component's own way of building ScanCardViewModel; the abstract method
      // only declares the binding.
      @Binds
      @IntoMap
      @HiltViewModelMap
      @LazyClassKey(ScanCardViewModel.class)
      public abstract ViewModel binds(ScanCardViewModel vm);

      private BindsModule() {
      }
  }

  @dagger.Module
  @InstallIn({ActivityRetainedComponent.class})
  public static final class KeyModule {
      @Provides
      @IntoMap
      @HiltViewModelMap.KeySet
      @LazyClassKey(ScanCardViewModel.class)
      public static boolean provide() {
          // The value is unused; only the key's presence in the set counts.
          return true;
      }

      private KeyModule() {
      }
  }
}
