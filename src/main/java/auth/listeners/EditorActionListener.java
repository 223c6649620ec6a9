/*
 * Routes a text field's editor action to one of two static handlers, chosen by an integer fixed at
 * construction. The target is cast to the matching screen type only when an action arrives, so a
 * mismatched kind and target shows up then as a ClassCastException.
 */
package auth.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.tellevel.mobile.auth.login.EnterAgencyActivity;
import com.tellevel.mobile.auth.login.LoginNormalFragment;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    // 0 dispatches to EnterAgencyActivity, otherwise to LoginNormalFragment
    public final int kind;
    public final Object activity;

    public EditorActionListener(Object target, int kind) {
        this.kind = kind;
        this.activity = target;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Any kind other than 0 goes to the fragment handler, so an unexpected value such as 7
        // acts like 1. The handler's boolean is returned as is and tells Android whether the
        // action was consumed.
        switch (this.kind) {
            case 0:
                return EnterAgencyActivity.handleEditorAction((EnterAgencyActivity) this.activity, textView, actionId, keyEvent);
            default:
                return LoginNormalFragment.onEditorAction((LoginNormalFragment) this.activity, textView, actionId, keyEvent);
        }
    }
}
