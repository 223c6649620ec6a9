/*
 * Provides the singleton RfidScannerReader, which AppModule creates without any inputs.
 */
package com.tellevel.rallenor.di;

import com.tellevel.rallenor.util.RfidScannerReader;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideRfidScannerReaderFactory implements Factory<RfidScannerReader> {
  @Override
  public RfidScannerReader get() {
    // Forwards to the static method, so a call through a Factory reference and a direct static
    // call both reach the same module method and null check.
    return provideRfidScannerReader();
  }

  public static RfidScannerReader provideRfidScannerReader() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRfidScannerReader());
  }
}
