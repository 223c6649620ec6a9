/*
 * Captures a screen state, an action callback, $changed and a variant. On invoke, it forwards them
 * with the Composer to one of two ScanResultScreenKt functions.
 */
package ui.scanresult;

import androidx.compose.runtime.Composer;

import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.ScanResultScreenKt;
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models.ScanResultState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScanResultContentLambda implements Function2 {
  public final ScanResultState state;

  public final Function1 onAction;

  public final int $changed;

  public ScanResultContentLambda(ScanResultState state, Function1 onAction, int changed, int variant) {
    this.variant = variant;
    this.state = state;
    this.onAction = onAction;
    this.$changed = changed;
  }

  // The variant selects which composable of the scan result screen is recomposed.
  @Override
  public final Object invoke(Object p1, Object p2) {
    Composer $composer = (Composer) p1;
    // p2 is unboxed from Integer, so a null throws NullPointerException and a non-Integer throws
    // ClassCastException; a non-Composer p1 also throws ClassCastException.
    int $force = (Integer) p2;
    switch (this.variant) {
      case 0:
        return ScanResultScreenKt.recomposeScanResultContentScope(state, onAction, $changed, $composer, $force);
      // Any variant other than 0, not only 1, takes this branch.
      default:
        return ScanResultScreenKt.recomposeScanResultContent(state, onAction, $changed, $composer, $force);
    }
  }

  public final int variant;
}
