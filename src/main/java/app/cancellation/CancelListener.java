/*
 * Forwards a CancellationSignal cancel to one of two static handlers, chosen by the type given at
 * construction, and casts the stored target to what that handler expects.
 */
package app.cancellation;

import android.os.CancellationSignal;

import androidx.compose.foundation.text.input.internal.HandwritingGestureApi34;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.ui.scrollcapture.ComposeScrollCaptureCallback_androidKt;

import kotlinx.coroutines.Job;

/**
 * Cancel listener that forwards to a handwriting gesture or a scroll capture job, chosen by {@code type}.
 */
public final class CancelListener implements CancellationSignal.OnCancelListener {

    public final int type;
    public final Object target;

    public CancelListener(Object o, int t) {
        this.type = t;
        this.target = o;
    }

    @Override
    public final void onCancel() {
        switch (type) {
            case 0:
                HandwritingGestureApi34.a(((TextFieldSelectionManager) target));
                return;
            // Any type other than 0 lands here, so target must be a Job or the cast throws
            // ClassCastException.
            default:
                ComposeScrollCaptureCallback_androidKt.a(((Job) target));
                return;
        }
    }
}
