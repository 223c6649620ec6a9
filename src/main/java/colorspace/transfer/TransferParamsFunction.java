/*
 * Turns a TransferParameters object into a DoubleFunction by pairing it with one of four static
 * Rgb helpers chosen by kind. Each call passes the stored parameters and the input x to that
 * helper.
 */
package colorspace.transfer;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.graphics.colorspace.TransferParameters;

public final class TransferParamsFunction implements DoubleFunction {
    // Selects which Rgb transfer function is applied
    public final int kind;
    public final TransferParameters parameters;

    public TransferParamsFunction(TransferParameters transferParameters, int kind) {
        this.kind = kind;
        this.parameters = transferParameters;
    }

    @Override // androidx.compose.ui.graphics.colorspace.DoubleFunction
    public final double invoke(double x) {
        // Kinds 0, 1 and 2 map to Rgb.g, Rgb.e and Rgb.d. Any other value maps to Rgb.c, so kind 3
        // and, say, kind 9 behave alike.
        switch (this.kind) {
            case 0:
                return Rgb.g(this.parameters, x);
            case 1:
                return Rgb.e(this.parameters, x);
            case 2:
                return Rgb.d(this.parameters, x);
            default:
                return Rgb.c(this.parameters, x);
        }
    }
}
