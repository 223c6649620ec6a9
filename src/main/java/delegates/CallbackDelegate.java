/*
 * One object that can stand in for many single-method callback interfaces, forwarding each
 * callback to a static or instance method on the stored target. The constructor fixes target and
 * kind. Methods with several branches switch on kind, while the rest ignore it and always take the
 * same route. Because every method shares the one kind, an instance only works through the
 * interface its kind was picked for; calling another method sends the target down that method's
 * default branch. Each branch casts target, and sometimes the argument, to a concrete type, so a
 * mismatched pair fails with ClassCastException.
 */
package delegates;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.impl.WorkDatabase;

import com.tellevel.mobile.auth.login.AgencyDeclarationActivity;
import com.tellevel.mobile.auth.login.EnterAgencyActivity;
import com.tellevel.mobile.auth.login.universal.UniversalLoginActivity;
import com.tellevel.mobile.sdk.ui_components.ItemListDisplay;
import com.ixlevik.sdk.activity.BasicListActivity;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

public final class CallbackDelegate implements
    ChipGroup.OnCheckedStateChangeListener,
    SwipeRefreshLayout.OnRefreshListener,
    SynchronizationGuard.CriticalSection,
    Deferred.DeferredHandler,
    Continuation,
    InputConnectionCompat.OnCommitContentListener,
    SupportSQLiteOpenHelper.Factory,
    Transformer,
    EventListener.Factory,
    ActivityResultCallback
{

    // Selects which target callback the dispatch methods invoke.
    public final int kind;

    /**
     * The receiver every callback is forwarded to; its runtime type must match the cast in
     * whichever branch kind selects.
     */
    public final Object target;

    /**
     * No checks are made here; a wrong target or kind surfaces only when a callback fires.
     */
    public CallbackDelegate(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final SupportSQLiteOpenHelper create(final SupportSQLiteOpenHelper.Configuration configuration) {
        return ((WorkDatabase.Companion) null).a(((Context) target), configuration);
    }

    @Override
    public final EventListener create(final Call call) {
        return Util.a(((EventListener) target), call);
    }

    @Override
    public final Object apply(final Object event) {
        return EventGDTLogger.a(((EventGDTLogger) target), ((SessionEvent) event));
    }

    @Override
    public final Object execute() {
        // Kinds 2, 3 and 4 each pick a store or uploader call; any other value, including 0,
        // reaches the WorkInitializer branch.
        switch (kind) {
            case 2:
            { return ((ClientHealthMetricsStore) target).loadClientMetrics(); }
            case 3:
            { return ((EventStore) target).cleanUp(); }
            case 4:
            { return Uploader.c(((Uploader) target)); }
            default:
            { return com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer.a(((WorkInitializer) target)); }
    }}

    @Override
    public final void handle(final Provider provider) {
        // Only kind 6 goes to the native component proxy; every other kind casts target to
        // CrashlyticsRemoteConfigListener rather than to a proxy type.
        switch (kind) {
            case 6:
            { CrashlyticsNativeComponentDeferredProxy.b(((CrashlyticsNativeComponentDeferredProxy) target), provider); return; }
            default:
            { RemoteConfigDeferredProxy.a(((CrashlyticsRemoteConfigListener) target), provider); return; }
    }}

    @Override
    public final void onActivityResult(final Object result) {
        // Kinds 16 and 17 go to AgencyDeclarationActivity and EnterAgencyActivity, and anything
        // else goes to UniversalLoginActivity; result must be an ActivityResult in all three
        // branches.
        switch (kind) {
            case 16:
            { AgencyDeclarationActivity.handleActivityResult(((AgencyDeclarationActivity) target), ((ActivityResult) result)); return; }
            case 17:
            { EnterAgencyActivity.handleActivityResult(((EnterAgencyActivity) target), ((ActivityResult) result)); return; }
            default:
            { UniversalLoginActivity.handleActivityResult(((UniversalLoginActivity) target), ((ActivityResult) result)); return; }
    }}

    @Override
    public final void onCheckedChanged(final ChipGroup group, final List checkedIds) {
        // Ignores kind; the target's handler receives the group and the list of checked ids as
        // given.
        ItemListDisplay.onChipSelectionChanged(((ItemListDisplay) target), group, checkedIds);
    }

    @Override
    public final boolean onCommitContent(final InputContentInfoCompat inputContentInfo, final int flags, final Bundle opts) {
        // The callee's boolean is returned unchanged as this listener's answer to whether the
        // content was handled.
        return InputConnectionCompat.a(((View) target), inputContentInfo, flags, opts);
    }

    @Override
    public final void onRefresh() {
        ((BasicListActivity) target).onRefresh();
    }

    @Override
    public final Object then(final Task task) throws Exception {
        // Kinds 8 and 9 pass the task along with a Callable or a Runnable target, and 13 with the
        // reporting coordinator; any other kind treats target as a CountDownLatch. Exceptions from
        // the callee propagate to the task framework as declared.
        switch (kind) {
            case 8:
            { return CrashlyticsWorker.b(((Callable) target), task); }
            case 9:
            { return CrashlyticsWorker.a(((Runnable) target), task); }
            case 13:
            { return SessionReportingCoordinator.b(((SessionReportingCoordinator) target), task); }
            default:
            { return Utils.a(((CountDownLatch) target), task); }
    }}

}
