/*
 * A MaterialButton that, while loading, disables itself and draws a spinner drawable inside its
 * start or end edge. A repeating two-second linear alpha animation drives the spinner: each frame
 * its alpha becomes the drawable's level. startLoading and stopLoading toggle mIsLoading and
 * enablement, and onDraw reads that flag, the location attribute and the layout direction to place
 * the spinner. It keeps redrawing itself while loading and an animation exists. The loading and
 * loadingLocation XML attributes are read once, at construction.
 */
package com.tellevel.mobile.sdk.ui_components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;

public class ProgressButton extends MaterialButton {
    // values of the loadingLocation attribute
    private static final int LOCATION_START = 0;
    /**
     * Any other loadingLocation value falls into the else branch in onDraw and draws on the right,
     * whatever the layout direction.
     */
    private static final int LOCATION_END = 2;

    private boolean mIsLoading;
    private Drawable mLoadingDrawable;
    private int loadingIconLocation = LOCATION_END;
    private Animation mAnimation;
    private Transformation mTransformation;
    private boolean isRtl = false;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet set) {
        mLoadingDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.default_progress_spinner, null);
        // The direction is read once from the resource configuration, not from this view's own
        // layout direction, and is never refreshed.
        isRtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        // With no attributes, the button starts not loading, with the spinner at the end.
        if (set != null) {
            TypedArray attr = context.obtainStyledAttributes(set, R.styleable.ProgressButton);

            boolean isLoading = attr.getBoolean(R.styleable.ProgressButton_loading, false);

            loadingIconLocation = attr.getInt(R.styleable.ProgressButton_loadingLocation, LOCATION_END);
            // The location is read first so that the initial loading state uses it. stopLoading
            // does nothing here because mIsLoading is still false.
            if (isLoading) {
                startLoading();
            } else {
                stopLoading();
            }
            attr.recycle();
        }
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        if (mLoadingDrawable != null && mIsLoading) {
            float edgePaddings = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            10.f,
                            getResources().getDisplayMetrics());

            float radius = Math.max(getPaddingTop(), getPaddingBottom());
            float scale = 2;
            // Example: padding top 12 and bottom 8 give radius 12, so a 48px-high button gets a
            // 24px square from y 12 to 36. With both paddings at zero, 10dp converted to pixels is
            // used instead.
            radius = radius <= 0.f ? edgePaddings : radius;
            int extendedDiameter = (int) (getHeight() - scale * radius);

            int left = (int) radius;
            int top = left;
            int right = left + extendedDiameter;
            int bottom = top + extendedDiameter;

            // && binds tighter than ||, so the spinner goes on the left edge for START in LTR or
            // END in RTL, and otherwise on the right.
            if (isRtl && loadingIconLocation == LOCATION_END || !isRtl && loadingIconLocation == LOCATION_START) {
                left = getPaddingStart();
                right = left + extendedDiameter;
            } else {
                right = getWidth() - getPaddingEnd();
                left = right - extendedDiameter;
            }

            mLoadingDrawable.setBounds(left, top, right, bottom);
            mLoadingDrawable.draw(c);

            if (mAnimation != null) {
                long delta = getDrawingTime();
                mAnimation.getTransformation(delta, mTransformation);
                float alpha = mTransformation.getAlpha();
                // The alpha runs from 0 to 1 and maps to drawable levels 0 to 10000. For example,
                // 500ms into a cycle gives alpha 0.25 and level 2500.
                int level = (int) (alpha * 10000);
                mLoadingDrawable.setLevel(level);
                // Schedules the next frame, so drawing loops for as long as mIsLoading stays true.
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    public void startLoading() {
        if (!mIsLoading) {
            mIsLoading = true;
            // A disabled button does not deliver clicks while loading.
            setEnabled(false);
            // The animation is built once and restarted on each later start.
            if (mAnimation == null) {
                mTransformation = new Transformation();
                mAnimation = new AlphaAnimation(0.f, 1.f);
                mAnimation.setRepeatMode(Animation.RESTART);
                mAnimation.setDuration(2000);
                mAnimation.setInterpolator(new LinearInterpolator());
                mAnimation.setRepeatCount(Animation.INFINITE);
            }
            mAnimation.start();
            postInvalidate();
        }
    }

    public void stopLoading() {
        if (mIsLoading) {
            mIsLoading = false;
            setEnabled(true);
            // An Animatable drawable is stopped and the alpha animation is left alone; otherwise
            // the animation is cancelled. Either way onDraw stops drawing once mIsLoading is
            // false.
            if (mLoadingDrawable instanceof Animatable) {
                ((Animatable) mLoadingDrawable).stop();
            } else {
                if (mAnimation != null) {
                    mAnimation.cancel();
                }
            }
            postInvalidate();
        }
    }
}
