/*
 * Tracks lifecycle flags and holds back runnables until the activity is on screen.
 * addRunnablePostResume runs a task at once while displayed and otherwise queues it. onPostResume
 * posts queued tasks to the handler made in onCreate. onPause drops both queued tasks and posted
 * tasks that have not run yet, so deferred work only runs during a resume.
 */
package com.tellevel.mobile.sdk.ui_components.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for activities handling creation and destruction of activities and providing runnables
 * to the handler when the activity is resumed
 */
public class BaseActivity extends AppCompatActivity {

    protected Handler mRunnableHandler;
    private boolean mIsDisplayed = false;
    private boolean mIsDestroyed = false;
    private boolean mIsInitialCreation;
    private boolean mCreating = false;

    protected boolean isSecure = false;
    private final List<Runnable> postResumeRunnables = new ArrayList<>();

    /**
     * While displayed, the task runs synchronously on the caller's thread.
     */
    public void addRunnablePostResume(Runnable runnable) {
        if (isDisplayed()) {
            runnable.run();
        } else {
            postResumeRunnables.add(runnable);
        }
    }

    public boolean isDisplayed() {
        return mIsDisplayed;
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler() binds to the looper of the thread running onCreate. onPause and onPostResume
        // use this handler, so they depend on onCreate having run first.
        mRunnableHandler = new Handler();
        mIsDestroyed = false;
        mCreating = true;
        // True for a fresh start, and false when the activity is recreated from saved state.
        mIsInitialCreation = (savedInstanceState == null);
        ActivityExtensionsKt.applyEdgeToEdgeDisplayFix(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsDestroyed = true;
        mCreating = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        postResumeRunnables.clear();
        // A null token removes every pending callback and message, including tasks onPostResume
        // posted that have not run yet.
        mRunnableHandler.removeCallbacksAndMessages(null);
        mIsDisplayed = false;
        mCreating = false;
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Tasks are posted rather than run here, so they execute after onPostResume returns. The
        // list is then cleared, so each task is posted only once.
        for (Runnable runnable : postResumeRunnables) {
            mRunnableHandler.post(runnable);
        }
        postResumeRunnables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsDisplayed = true;
    }
}
