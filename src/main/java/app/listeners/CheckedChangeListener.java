package app.listeners;

import android.widget.CompoundButton;

import com.ixlevik.sdk.adapter.BasicListAdapter;
import com.google.android.material.chip.Chip;

/**
 * A {@link CompoundButton.OnCheckedChangeListener} that forwards state changes to one of
 * the lambda helpers of its captured object, selected at construction time via
 * {@code branch}.
 *
 * <p>Calling {@link #onCheckedChanged(CompoundButton, boolean)} unconditionally invokes
 * the selected helper with the captured target, the button, and the new checked state.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 forwards to BasicListAdapter; every other value goes to the Chip helper.
     */
    public final int branch;
    public final Object target;

    public CheckedChangeListener(Object target, int branch) {
        this.branch = branch;
        this.target = target;
    }

    /**
     * Forwards the checked-change event to the selected lambda helper.
     */
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // The cast runs on each event. A target that does not match the branch throws on the first
        // checked change, not at construction.
        switch (branch) {
            case 0:
                BasicListAdapter.forwardCheckChange((BasicListAdapter) target, button, checked);
                return;
            default:
                Chip.a((Chip) target, button, checked);
        }
    }
}
