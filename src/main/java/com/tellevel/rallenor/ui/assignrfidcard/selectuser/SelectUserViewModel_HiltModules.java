package com.tellevel.rallenor.ui.assignrfidcard.selectuser;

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
 * Hilt's modules for SelectUserViewModel: the binding into the ViewModel map and the key that marks it injectable.
 */
public final class SelectUserViewModel_HiltModules {
  private SelectUserViewModel_HiltModules() {}

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Adds SelectUserViewModel to the ViewModel map. The class key must match the one in the
     * KeyModule.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SelectUserViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SelectUserViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Only the key is used. Without it, Hilt does not treat SelectUserViewModel as injectable.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SelectUserViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
