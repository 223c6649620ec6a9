package com.tellevel.mobile.sdk.ui_components;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Layout for the NavBar with exactly four children:
 * the first child is aligned to the start, the last child to the end,
 * and the center child (index 1 when search is visible, index 2 otherwise)
 * is centered.
 */
@SuppressWarnings("unused")
public class NavBarLayout extends ViewGroup {

    private final Logger logger = LoggerFactory.getLogger(NavBarLayout.class.getSimpleName());

    private final Rect mContainingRect = new Rect();
    private final Rect mOutputRect = new Rect();
    /**
     * Looked up once after inflation. Its visibility decides which child counts as the center.
     */
    private final View searchView;

    public NavBarLayout(Context aContext, AttributeSet attrs) {
        this(aContext, attrs, 0);
    }

    public NavBarLayout(final Context aContext, final AttributeSet aAttributes, final int aStyle) {
        super(aContext, aAttributes, aStyle);
        // Inflates the four children into this layout. attachToRoot is true.
        LayoutInflater.from(aContext).inflate(R.layout._navbar, this, true);
        searchView = findViewById(R.id.nav_bar_search);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false; //so whatever the children do, we never prepress in the layout
    }


    private View getStartView() {
        return getChildAt(0); //index 0 is always start
    }

    private View getCenterView() {
        // The search field sits at index 1 and the title at index 2. Whichever is visible is
        // centered.
        return getChildAt(hasSearch() ? 1 : 2); //center child is at 1 if this has search, 2 otherwise
    }

    private View getEndView() {
        return getChildAt(3); //always index 3
    }

    private boolean hasSearch() {
        return searchView.getVisibility() == VISIBLE;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new MarginLayoutParams(getContext(), attributeSet);
    }

    /**
     * we can assume no animations, just 3 columns and a row
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Throws unless there are exactly four children: start, search, title, end.
        if (getChildCount() != 4) {  //start, search, title and end
            throw new IllegalStateException("NavBarLayout requires exactly 4 children.");
        }

        final View start = getStartView();
        // The center child, search field or title, must be a TextView or this cast fails.
        final TextView center = (TextView) getCenterView();
        final View end = getEndView();

        mContainingRect.left = 0;
        mContainingRect.top = 0;
        mContainingRect.right = right - left;
        mContainingRect.bottom = bottom - top;

        // START and END follow the layout direction, so in RTL the start child is placed on the
        // right.
        Gravity.apply(Gravity.START | Gravity.CENTER_VERTICAL, start.getMeasuredWidth(), start.getMeasuredHeight(),
                mContainingRect, mOutputRect, getLayoutDirection());
        start.layout(mOutputRect.left, mOutputRect.top, mOutputRect.right, mOutputRect.bottom);

        Gravity.apply(Gravity.END | Gravity.CENTER_VERTICAL, end.getMeasuredWidth(), end.getMeasuredHeight(),
                mContainingRect, mOutputRect, getLayoutDirection());
        end.layout(mOutputRect.left, mOutputRect.top, mOutputRect.right, mOutputRect.bottom);

        // The center child is centered on the full width, not on the space between start and end.
        Gravity.apply(Gravity.CENTER, center.getMeasuredWidth(), center.getMeasuredHeight(),
                mContainingRect, mOutputRect, getLayoutDirection());
        center.layout(mOutputRect.left, mOutputRect.top, mOutputRect.right, mOutputRect.bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int width = MeasureSpec.getSize(widthMeasureSpec);

        final View start = getStartView();
        final View centerView = getCenterView();
        final View end = getEndView();

        // This is width already used, so each side child gets at most a third. Example: width 900
        // leaves 300 for the child.
        int startWidthSpec = width * 2 / 3;

        measureChildWithMargins(start, widthMeasureSpec, startWidthSpec, heightMeasureSpec, 0);
        measureChildWithMargins(end, widthMeasureSpec, startWidthSpec, heightMeasureSpec, 0);//limit to a third of the width

        int maxChild = Math.max(start.getMeasuredWidth(), end.getMeasuredWidth());

        // The center gets the width minus twice the wider side child. Example: width 900 and wider
        // side 200 leave 500, so it fits when centered.
        measureChildWithMargins(centerView, widthMeasureSpec, maxChild * 2, heightMeasureSpec, 0);

        logger.trace("start {} center {} end {} tot {}", start.getMeasuredWidth(),
                centerView.getMeasuredWidth(), end.getMeasuredWidth(), width);

        // The layout's own size ignores its children. An exact spec gives the spec size, and
        // otherwise the suggested minimum is used.
        setMeasuredDimension(
                resolveSizeAndState(getSuggestedMinimumWidth(), widthMeasureSpec, 0),
                resolveSizeAndState(getSuggestedMinimumHeight(), heightMeasureSpec, 0));
    }
}
