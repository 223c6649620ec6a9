/*
 * Hilt module that adds ScanCardViewModel's class key to the activity-retained key set; the true
 * value only marks membership, so Hilt treats this view model as injectable.
 */
package com.tellevel.rallenor.ui.scancard;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn({ActivityRetainedComponent.class})
public final class ScanCardViewModel_HiltModules$KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ScanCardViewModel.class)
    public static boolean provide() {
        return true;
    }

    private ScanCardViewModel_HiltModules$KeyModule() {
    }
}
