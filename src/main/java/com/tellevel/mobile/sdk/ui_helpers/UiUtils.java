package com.tellevel.mobile.sdk.ui_helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import java.lang.ref.WeakReference;

public class UiUtils {

    /**
     * Hide the soft keyboard
     * @param view Hide the soft keyboard associated with this view.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        // A null view is a no-op.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Showing the soft keyboard
     * @param view The view that should get focus and use the soft keyboard.
     */
    public static void showSoftKeyboard(Context context, View view) {
        // The keyboard is requested only if the view actually takes focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Gives the view following `view` within `view`'s parent the focus.
     * <p/>
     * If the view is the last child of its parent or is somehow not in the parent's children,
     * this is a no-op.
     * @param view View that the client expects to be focusable.
     */
    public static void setNextSiblingViewFocus(View view) {
        // Also thrown for a detached view, whose parent is null.
        if (!(view.getParent() instanceof ViewGroup)) {
            throw new IllegalArgumentException(view.toString() + " is not within a ViewGroup, "
                    + "cannot have siblings");
        }
        View next = null;
        ViewGroup parent = (ViewGroup) view.getParent();
        int parentChildCount = parent.getChildCount();

        View child;

        for (int i = 0; i < parentChildCount; i++) {
            child = parent.getChildAt(i);
            // The last child has no successor, so no target is found and focus stays where it is.
            if (child == view && i < parentChildCount - 1) {
                next = parent.getChildAt(i + 1);
                break;
            }
        }

        if (next != null) {
            next.requestFocus();
        }
    }

    /**
     * Fades the view out, swaps the text when the fade ends, then fades back in. The animator is
     * returned so callers can adjust it, for example its duration.
     */
    public static ViewPropertyAnimatorCompat animateTextChange(TextView view, String newString) {
        final ViewPropertyAnimatorCompat animator = ViewCompat.animate(view).alpha(0.0f);

        animator.setListener(new TextChangeAnimationListener(view, newString));
        return animator;
    }

    public static class TextChangeAnimationListener implements ViewPropertyAnimatorListener {
        private final String newText;
        /**
         * Weak so a pending animation does not keep the view alive. If the view is collected
         * first, the text is never set.
         */
        private final WeakReference<TextView> viewRef;

        public TextChangeAnimationListener(TextView view, String newText) {
            this.viewRef = new WeakReference<>(view);
            this.newText = newText;
        }

        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onAnimationEnd(View view) {
            TextView reffedView = viewRef.get();
            if (reffedView != null) {
                reffedView.setText(newText);
                ViewCompat.animate(reffedView).setListener(null).alpha(1);
            }
        }

        @Override
        public void onAnimationCancel(View view) {

        }
    }

}
