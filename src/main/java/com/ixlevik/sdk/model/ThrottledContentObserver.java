/*
 * ContentObserver that coalesces bursts of change notifications. The first onChange of each kind,
 * self or not, posts a delayed runnable on the handler, and later ones of that kind are ignored
 * until the runnable calls onChangeAndTimeoutExpired and clears its flag. Self and non-self
 * changes are throttled independently, and cancelPending removes queued runnables and clears both
 * flags.
 */
package com.ixlevik.sdk.model;

import android.database.ContentObserver;
import android.os.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ThrottledContentObserver extends ContentObserver {
  private static final String TAG = "ThrottledContentObserver";
  private final Logger logger = LoggerFactory.getLogger(TAG);

  /**
   * True while a self-change callback is queued; cleared by the runnable or by cancelPending.
   */
  private boolean mRunnableSelfWaiting = false;
  private boolean mRunnableNonSelfWaiting = false;
  private final Handler mHandler;
  /**
   * Delay in milliseconds passed to postDelayed.
   */
  private final int mTimeout;

  public ThrottledContentObserver(Handler handler, int timeout) {
    super(handler);
    this.mHandler = handler;
    this.mTimeout = timeout;
  }

  public abstract void onChangeAndTimeoutExpired(boolean selfChange);

  /* Internal runnables/functionality */
  public static void resetSelfWaiting(ThrottledContentObserver lto) {
    lto.mRunnableSelfWaiting = false;
  }

  public static void resetNonSelfWaiting(ThrottledContentObserver lto) {
    lto.mRunnableNonSelfWaiting = false;
  }

  private final Runnable nonSelfChangeRunnable = new Runnable() {
    @Override
    public void run() {
      onChangeAndTimeoutExpired(false);
      resetNonSelfWaiting(ThrottledContentObserver.this);
    }
  };
  private final Runnable selfChangeRunnable = new Runnable() {
    @Override
    public void run() {
      onChangeAndTimeoutExpired(true);
      resetSelfWaiting(ThrottledContentObserver.this);
    }
  };

  public void cancelPending() {
    mHandler.removeCallbacks(nonSelfChangeRunnable);
    mHandler.removeCallbacks(selfChangeRunnable);
    resetNonSelfWaiting(this);
    resetSelfWaiting(this);
  }

  @Override
  public final void onChange(boolean selfChange) {
    logger.trace("onChange fired for ContentObserver, selfChange: {}", selfChange);
    if (selfChange) {
      if (!mRunnableSelfWaiting) {
        mHandler.postDelayed(selfChangeRunnable, mTimeout);
        mRunnableSelfWaiting = true;
      }
    } else {
      if (!mRunnableNonSelfWaiting) {
        mHandler.postDelayed(nonSelfChangeRunnable, mTimeout);
        mRunnableNonSelfWaiting = true;
      }
    }
  }
}
