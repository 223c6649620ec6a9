/*
 * Forwards a view click to one of two static handlers on the agency entry activity, picked by an
 * integer fixed when the listener is built; the stored activity and the clicked view are passed
 * through unchanged.
 */
package auth.listeners;

import android.view.View;

import com.tellevel.mobile.auth.login.EnterAgencyActivity;

public final class EnterAgencyClickListener implements View.OnClickListener {
    // Selects which click handler of the activity is called
    public final int kind;
    public final EnterAgencyActivity activity;

    public EnterAgencyClickListener(EnterAgencyActivity enterAgencyActivity, int kind) {
        this.kind = kind;
        this.activity = enterAgencyActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 goes to the continue handler; every other value, not only 1, shows the agency
        // keyboard.
        switch (this.kind) {
            case 0:
                EnterAgencyActivity.onContinueClick(this.activity, view);
                return;
            default:
                EnterAgencyActivity.showAgencyKeyboard(this.activity, view);
                return;
        }
    }
}
