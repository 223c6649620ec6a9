/*
 * Binds DockRepositoryImpl to the DockRepository interface: the given impl goes through AppModule
 * and comes back typed as the interface.
 */
package com.tellevel.rallenor.di;

import com.tellevel.rallenor.data.remote.repository.DockRepository;
import com.tellevel.rallenor.data.remote.repository.DockRepositoryImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideDockRepositoryFactory implements Factory<DockRepository> {
  public static DockRepository provideDockRepository(DockRepositoryImpl dockRepositoryImpl) {
    // Singleton scope means one shared repository per component. If the module returns null,
    // checkNotNullFromProvides throws NullPointerException, so injection fails at once.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDockRepository(dockRepositoryImpl));
  }
}
