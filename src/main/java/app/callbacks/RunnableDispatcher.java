/*
 * Packs thirteen no-argument actions into one Runnable. The constructor records a target and a
 * branch number, and run() switches on the branch, casts the target to the type its static helper
 * takes, and calls that helper. Branches 0 to 11 are listed, and any other value runs the last
 * helper.
 */
package app.callbacks;

import androidx.compose.material.ripple.RippleHostView;
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import androidx.compose.ui.text.input.TextInputServiceAndroid;
import androidx.room.InvalidationTracker;
import androidx.work.CoroutineWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.ixlevik.sdk.activity.CategoryListActivity;
import com.ixlevik.sdk.viewmodel.CategoryListViewModel;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.installations.FirebaseInstallations;

import kotlinx.coroutines.Job;

/**
 * A generic {@link Runnable} that dispatches to one of several single-operand
 * lambda helpers, selected at construction time. Calling {@link #run()} unconditionally
 * executes the selected helper with the captured target.
 */
public final class RunnableDispatcher implements Runnable {
    /**
     * Chosen once and never range-checked, so values outside 0 to 11 select the default branch
     * instead of failing.
     */
    public final int branch;
    /**
     * Must be an instance of the type cast for the chosen branch, or run() throws
     * ClassCastException before the helper is reached.
     */
    public final Object target;

    public RunnableDispatcher(Object target, int branch) {
        this.branch = branch;
        this.target = target;
    }

    /**
     * Executes the selected lambda helper with the captured target.
     */
    @Override
    public final void run() {
        // Every case ends in return, so each call to run() executes exactly one helper.
        switch (branch) {
            case 0:
                CategoryListActivity.cancelAgencyChoice((CategoryListActivity) target);
                return;
            case 1:
                CategoryListViewModel.loadingCheckTick((CategoryListViewModel) target);
                return;
            case 2:
                InvalidationTracker.a((InvalidationTracker) target);
                return;
            case 3:
                WorkInitializer.b((WorkInitializer) target);
                return;
            case 4:
                CoroutineWorker.a((CoroutineWorker) target);
                return;
            case 5:
                TextInputLayout.a((TextInputLayout) target);
                return;
            case 6:
                ConstraintTrackingWorker.b((ConstraintTrackingWorker) target);
                return;
            case 7:
                // Uses the same helper class as branch 6 but casts the target to a Job. The same
                // object therefore cannot serve both branches.
                ConstraintTrackingWorker.a((Job) target);
                return;
            case 8:
                CarouselLayoutManager.a((CarouselLayoutManager) target);
                return;
            case 9:
                FirebaseInstallations.c((FirebaseInstallations) target);
                return;
            case 10:
                RippleHostView.a((RippleHostView) target);
                return;
            case 11:
                AndroidContentCaptureManager.a((AndroidContentCaptureManager) target);
                return;
            // Reached by branch 12 and by any other unlisted value, including negative ones.
            default:
                TextInputServiceAndroid.a((TextInputServiceAndroid) target);
        }
    }
}
