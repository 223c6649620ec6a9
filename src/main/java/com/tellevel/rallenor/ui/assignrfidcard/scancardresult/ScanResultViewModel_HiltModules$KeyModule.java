/*
 * Records ScanResultViewModel's class key in Hilt's ViewModel key set at activity-retained scope,
 * telling the factory that this class is created through Hilt.
 */
package com.tellevel.rallenor.ui.assignrfidcard.scancardresult;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn(ActivityRetainedComponent.class)
public final class ScanResultViewModel_HiltModules$KeyModule {
  private ScanResultViewModel_HiltModules$KeyModule() {}

  @Provides
  @IntoMap
  @LazyClassKey(ScanResultViewModel.class)
  @HiltViewModelMap.KeySet
  public static boolean provide() {
    // The map value is a constant marker; only the key's presence carries meaning.
    return true;
  }
}
