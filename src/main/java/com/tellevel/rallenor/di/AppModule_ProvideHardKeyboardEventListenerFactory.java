/*
 * Supplies the HardKeyboardEventListener from AppModule with no inputs; get() delegates to the
 * static method, which calls the module.
 */
package com.tellevel.rallenor.di;

import com.tellevel.rallenor.util.HardKeyboardEventListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideHardKeyboardEventListenerFactory implements Factory<HardKeyboardEventListener> {
  @Override
  public HardKeyboardEventListener get() {
    // The factory does not cache itself; the Singleton scope lets the component keep one listener
    // for all consumers.
    return provideHardKeyboardEventListener();
  }

  public static HardKeyboardEventListener provideHardKeyboardEventListener() {
    // A null result throws NullPointerException, so consumers never get a missing listener.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideHardKeyboardEventListener());
  }
}
