/*
 * Reports a protection event and, when blocking is requested, tears down the app. Each call that
 * blocks or runs in dry-run mode starts an IO coroutine that holds the lock m while it runs the
 * user callback and a telemetry flush in parallel, each with a time cap. Only a blocking call then
 * finishes the current activity and the app tasks, and kills the process.
 */
package com.brisario.mobileprotect.protection

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.system.Os
import com.brisario.mobileprotect.CallbackHelper
import com.brisario.mobileprotect.MobileProtect
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal object CrashHelper {

    // Completed with the current activity, which is finished before the process is killed
    val hasActivity = CompletableDeferred<Activity>()

    /**
     * Left at EMPTY_SUSPENDABLE_CALLBACK, this makes crashIfNeeded skip the callback step.
     */
    var callback: suspend (String) -> Unit = EMPTY_SUSPENDABLE_CALLBACK
    var invokeCallbackOnMainThread: Boolean = true
    /**
     * When true, the callback and telemetry flush still run even though shouldBlock is false, but
     * nothing is killed.
     */
    var dryRun: Boolean = false

    fun crashIfNeeded(reason: String, shouldBlock: Boolean) {
        if (shouldBlock || dryRun) {
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                // Concurrent calls run one after another, so a second report waits until the first
                // finishes.
                m.withLock {
                    listOfNotNull(
                        if (callback != EMPTY_SUSPENDABLE_CALLBACK) async {
                            // After 10 s this yields null, and awaitAll proceeds anyway, so a hung
                            // callback delays the kill by at most that long.
                            withTimeoutOrNull(10_000) {
                                CallbackHelper.executeCallbackAfterActivityWithTimeout(
                                    reason,
                                    callback,
                                    invokeCallbackOnMainThread
                                )
                            }
                        } else null,
                        async {
                            withTimeoutOrNull(1_000) {
                                withContext(Dispatchers.IO) {
                                    MobileProtect.forceSendTelemetryEvents()
                                }
                            }
                        },
                    ).awaitAll()

                    if (shouldBlock) {
                        // If no activity completes hasActivity within 100 ms, finishing it is
                        // skipped and teardown continues.
                        withTimeoutOrNull(100) {
                            val activity = hasActivity.await()
                            activity.finishAffinity()
                            activity.finishAndRemoveTask()
                        }

                        (MobileProtect._hostApplication!!
                            .applicationContext
                            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                            .appTasks
                            .forEach { appTask -> appTask.finishAndRemoveTask() }

                        // Signal 9 is SIGKILL; the two lines after it run only if the process
                        // survives it, ending with exit status 10.
                        Os.kill(Process.myPid(), 9)

                        Process.killProcess(Process.myPid())
                        java.lang.Runtime.getRuntime().exit(10)
                    }
                }
            }
        }
    }
}
