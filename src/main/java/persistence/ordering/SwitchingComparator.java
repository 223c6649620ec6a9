/*
 * Packs several comparisons into one raw Comparator. The selector fixed at construction picks the
 * static method, and compare casts both arguments to that method's type. Selectors 0 and 1 compare
 * Files, 2 compares Pairs, 3 compares Uuids, and every other value compares LayoutNodes.
 */
package persistence.ordering;

import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.text.android.LayoutIntrinsics_androidKt;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

import kotlin.Pair;
import kotlin.uuid.Uuid;

public final class SwitchingComparator implements Comparator {

  public final int selector;

  public SwitchingComparator(int selector) {
    this.selector = selector;
  }

  @Override
  public final int compare(Object arg0, Object arg1) {
    // An argument of the wrong type throws ClassCastException at the cast, before any comparison
    // runs.
    return switch (selector) {
      case 0 -> CrashlyticsReportPersistence.d(
          (File) arg0,
          (File) arg1);
      case 1 -> CrashlyticsReportPersistence.c(
          (File) arg0,
          (File) arg1);
      case 2 -> LayoutIntrinsics_androidKt.a((Pair) arg0, (Pair) arg1);
      case 3 -> Uuid.a(
          (Uuid) arg0,
          (Uuid) arg1);
      default -> LayoutNode.a(
          (LayoutNode) arg0,
          (LayoutNode) arg1);
    };
  }
}
