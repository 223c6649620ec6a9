/*
 * Backs a FilenameFilter with one of two static CrashlyticsReportPersistence tests. Selector 0
 * uses one test and any other value uses the other, each receiving the directory and file name
 * unchanged.
 */
package persistence.ordering;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class SwitchingFilenameFilter implements FilenameFilter {

  public final int selector;

  public SwitchingFilenameFilter(int selector) {
    this.selector = selector;
  }

  @Override
  public final boolean accept(File arg0, String arg1) {
    return switch (selector) {
      case 0 -> CrashlyticsReportPersistence.a(arg0, arg1);
      default -> CrashlyticsReportPersistence.b(arg0, arg1);
    };
  }
}
