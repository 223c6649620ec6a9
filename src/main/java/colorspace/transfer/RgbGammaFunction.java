/*
 * Pairs a stored double with a selector so that a two-argument static Rgb function can be used
 * where a one-argument DoubleFunction is required; each call passes the stored value first and the
 * input second.
 */
package colorspace.transfer;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

public final class RgbGammaFunction implements DoubleFunction {
    // Selects which Rgb transfer function is applied
    public final int kind;
    public final double value;

    public RgbGammaFunction(int kind, double value) {
        this.kind = kind;
        this.value = value;
    }

    @Override // androidx.compose.ui.graphics.colorspace.DoubleFunction
    public final double invoke(double x) {
        // Kind 0 calls Rgb.i and every other kind calls Rgb.h, with the same argument order in
        // both.
        switch (this.kind) {
            case 0:
                return Rgb.i(this.value, x);
            default:
                return Rgb.h(this.value, x);
        }
    }
}
