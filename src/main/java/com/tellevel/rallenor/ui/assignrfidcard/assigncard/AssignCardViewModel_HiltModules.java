package com.tellevel.rallenor.ui.assignrfidcard.assigncard;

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
 * Hilt's modules for AssignCardViewModel: the binding into the ViewModel map and the key that marks it injectable.
 */
public final class AssignCardViewModel_HiltModules {
  private AssignCardViewModel_HiltModules() {}

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Exposes AssignCardViewModel as a ViewModel in Hilt's map. Never called directly; Dagger
     * implements this abstract binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AssignCardViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AssignCardViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * The key set lists which ViewModels Hilt injects. The returned true carries no meaning beyond
     * presence.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AssignCardViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
