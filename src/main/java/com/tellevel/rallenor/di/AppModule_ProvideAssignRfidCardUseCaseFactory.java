/*
 * Binds AssignRfidCardUseCaseImpl to the AssignRfidCardUseCase interface: the static method hands
 * the given impl to AppModule and returns what the module gives back.
 */
package com.tellevel.rallenor.di;

import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.AssignRfidCardUseCase;
import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.AssignRfidCardUseCaseImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public abstract class AppModule_ProvideAssignRfidCardUseCaseFactory implements Factory<AssignRfidCardUseCase> {
  public static AssignRfidCardUseCase provideAssignRfidCardUseCase(
      AssignRfidCardUseCaseImpl assignRfidCardUseCaseImpl) {
    // The graph must build the impl first. A null from the module throws NullPointerException
    // instead of injecting null, and the Singleton scope makes every injection site share the same
    // result.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAssignRfidCardUseCase(assignRfidCardUseCaseImpl));
  }
}
