/*
 * Pairs an enter and an exit animation resource and applies them to an activity's pending
 * transition. The static factories give fixed slide pairs, each using do_nothing for the side that
 * stays still.
 */
package com.tellevel.mobile.sdk.ui_components.activity;

import android.app.Activity;

import com.tellevel.mobile.sdk.ui_components.R;

public class ActivityTransition {
    private final int enterAnimationId;
    private final int exitAnimationId;

    public ActivityTransition(int enter, int exit) {
        enterAnimationId = enter;
        exitAnimationId = exit;
    }

    /**
     * overridePendingTransition affects the startActivity or finish call just made, so this must
     * be called right after one of them.
     */
    public void apply(Activity activity) {
        activity.overridePendingTransition(this.enterAnimationId, this.exitAnimationId);
    }

    public static ActivityTransition activitySlideInStart() {
        return new ActivityTransition(R.anim.slide_in_end_to_start, R.anim.do_nothing);
    }

    public static ActivityTransition activitySlideInBottom() {
        return new ActivityTransition(R.anim.abc_slide_in_bottom, R.anim.do_nothing);
    }

    public static ActivityTransition activitySlideOutEnd() {
        return new ActivityTransition(R.anim.do_nothing, R.anim.slide_out_start_to_end);
    }

    public static ActivityTransition activitySlideOutTop() {
        return new ActivityTransition(R.anim.do_nothing, R.anim.abc_slide_out_bottom);
    }
}
