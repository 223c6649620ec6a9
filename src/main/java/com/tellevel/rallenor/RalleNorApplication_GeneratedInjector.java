/*
 * Hilt entry point installed in the singleton component; the generated component implements
 * injectRalleNorApplication to fill the application's injected members.
 */
package com.tellevel.rallenor;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = RalleNorApplication.class
)
public interface RalleNorApplication_GeneratedInjector {
  void injectRalleNorApplication(RalleNorApplication ralleNorApplication);
}
