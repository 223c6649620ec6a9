/*
 * Binds GetActiveUserListUseCaseImpl to the GetActiveUserListUseCase interface by passing the
 * given impl to AppModule; the result is shared under Singleton scope.
 */
package com.tellevel.rallenor.di;

import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.GetActiveUserListUseCase;
import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.GetActiveUserListUseCaseImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideGetActiveUserListUseCaseFactory implements Factory<GetActiveUserListUseCase> {
  public static GetActiveUserListUseCase provideGetActiveUserListUseCase(
      GetActiveUserListUseCaseImpl getActiveUserListUseCaseImpl) {
    // The graph builds the impl first and hands it in, and the module's return value is what
    // consumers receive. A null return throws NullPointerException rather than injecting null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGetActiveUserListUseCase(getActiveUserListUseCaseImpl));
  }
}
