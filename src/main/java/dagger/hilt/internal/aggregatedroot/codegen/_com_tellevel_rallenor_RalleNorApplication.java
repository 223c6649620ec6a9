/*
 * Empty marker class with no members, carrying an annotation that records the application class as
 * a Hilt aggregated root, together with that class's package and simple name.
 */
package dagger.hilt.internal.aggregatedroot.codegen;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;

@AggregatedRoot(
    root = "com.tellevel.rallenor.RalleNorApplication",
    originatingRoot = "com.tellevel.rallenor.RalleNorApplication",
    originatingRootPackage = "com.tellevel.rallenor",
    originatingRootSimpleNames = "RalleNorApplication",
    rootPackage = "com.tellevel.rallenor",
    rootAnnotation = HiltAndroidApp.class,
    rootSimpleNames = "RalleNorApplication"
)
public class _com_tellevel_rallenor_RalleNorApplication {
}
