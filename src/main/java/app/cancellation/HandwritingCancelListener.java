/*
 * On cancel, makes one argument-free static call into HandwritingGestureApi34; the listener has no
 * fields, so it carries no per-cancellation data.
 */
package app.cancellation;

import android.os.CancellationSignal;

import androidx.compose.foundation.text.input.internal.HandwritingGestureApi34;

public final class HandwritingCancelListener implements CancellationSignal.OnCancelListener {

    public HandwritingCancelListener() {
    }

    @Override
    public final void onCancel() {
        HandwritingGestureApi34.b();
    }
}
