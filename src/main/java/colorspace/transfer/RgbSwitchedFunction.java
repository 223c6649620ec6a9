/*
 * Binds an Rgb instance into a DoubleFunction, so that one of two static Rgb helpers, chosen once
 * by the kind given at construction, can be used as a plain function of x.
 */
package colorspace.transfer;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

public final class RgbSwitchedFunction implements DoubleFunction {
    // Selects which Rgb transfer function is applied
    public final int kind;
    public final Rgb rgb;

    public RgbSwitchedFunction(Rgb rgb, int kind) {
        this.kind = kind;
        this.rgb = rgb;
    }

    @Override // androidx.compose.ui.graphics.colorspace.DoubleFunction
    public final double invoke(double x) {
        // Only kind 0 reaches Rgb.b; any other value, including a negative one, reaches Rgb.a.
        switch (this.kind) {
            case 0:
                return Rgb.b(this.rgb, x);
            default:
                return Rgb.a(this.rgb, x);
        }
    }
}
