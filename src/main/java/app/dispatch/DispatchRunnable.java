/*
 * Combines twelve two-argument actions into one Runnable. The constructor stores two operands and
 * a branch number. run() switches on the branch, casts first and second to the types its static
 * helper expects, and calls it. The operand order follows each helper's signature: branch 3 takes
 * a Runnable first and a TransactionExecutor second, while branch 4 takes the
 * JobInfoSchedulerService first and JobParameters second. Branches 0 to 10 are listed, and any
 * other value runs the default.
 */
package app.dispatch;

import android.app.job.JobParameters;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.MultiInstanceInvalidationClient$callback$1;
import androidx.room.TransactionExecutor;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.brisario.mobileprotect.model.MobileProtectDbHandler;
import com.brisario.mobileprotect.model.SdkEvent;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/**
 * A generic {@link Runnable} that dispatches to one of several lambda helper methods,
 * selected at construction time. Calling {@link #run()} unconditionally executes the
 * selected helper with the captured operands.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Set once with no range check, so unlisted values fall to the default case.
     */
    public final int branch;
    /**
     * First helper argument. Its required type depends on the branch: a FragmentStrictMode.Policy
     * for branch 0, but a String for branch 1.
     */
    public final Object first;
    /**
     * Second helper argument. A mismatch with the branch's cast throws ClassCastException inside
     * run(), on whichever thread executes this Runnable.
     */
    public final Object second;

    /**
     * Neither operand is validated here, so a wrong pairing is detected only when run() performs
     * its casts.
     */
    public DispatchRunnable(Object first, Object second, int branch) {
        this.branch = branch;
        this.first = first;
        this.second = second;
    }

    /**
     * Executes the selected lambda helper with the fields captured at construction.
     */
    @Override
    public final void run() {
        switch (branch) {
            case 0:
                FragmentStrictMode.b((FragmentStrictMode.Policy) first, (Violation) second);
                return;
            case 1:
                FragmentStrictMode.a((String) first, (Violation) second);
                return;
            case 2:
                // The second operand must be a String array; a single String fails this cast.
                MultiInstanceInvalidationClient$callback$1.a((MultiInstanceInvalidationClient) first, (String[]) second);
                return;
            case 3:
                TransactionExecutor.a((Runnable) first, (TransactionExecutor) second);
                return;
            case 4:
                JobInfoSchedulerService.a((JobInfoSchedulerService) first, (JobParameters) second);
                return;
            case 5:
                TimeLimiter.a((TimeLimiter) first, (StartStopToken) second);
                return;
            case 6:
                ConstraintTrackingWorker.c((ConstraintTrackingWorker) first, (ListenableFuture) second);
                return;
            case 7:
                WorkerWrapper.a((WorkerWrapper) first, (ListenableFuture) second);
                return;
            case 8:
                // Reversed order compared with most branches: the List comes first and the
                // ConstraintTracker second.
                ConstraintTracker.a((List) first, (ConstraintTracker) second);
                return;
            case 9:
                WorkForegroundRunnable.a((WorkForegroundRunnable) first, (SettableFuture) second);
                return;
            case 10:
                MobileProtectDbHandler.a((MobileProtectDbHandler) first, (SdkEvent) second);
                return;
            // Taken for branch 11 and for any other value not listed above.
            default:
                ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) first, (Typeface) second);
        }
    }
}
