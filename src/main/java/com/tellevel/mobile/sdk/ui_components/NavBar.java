package com.tellevel.mobile.sdk.ui_components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The Navigation Bar is the horizontal-oriented bar that is placed at the top
 * of a screen, and it can be used for navigation between screens and state within those screens, depending the use case
 */
@SuppressWarnings("unused")
public class NavBar implements View.OnClickListener {


    /**
     * Position codes passed to NavBarCallbacks and setEnabledOrDisabled. Any other value makes
     * setEnabledOrDisabled throw.
     */
    private final static int LEFT_ITEM = 1;
    private final static int RIGHT_ITEM = 2;
    private final Resources mResources;
    private final Context mContext;
    private boolean mHide;
    private NavBarCallbacks mCallbacks;
    private Drawable mRightIcon;
    private Drawable mLeftIcon;
    private String mLeftText, mRightText, mTitle;
    private String mIndicatorText;
    private ViewGroup mNavBarContainerView, mRightContainer;
    private ImageButton mLeftIconView;
    private TextView mLeftTextView, mTitleView;
    private EditText mSearchField;
    private boolean mLeftEnabled;
    private boolean mRightEnabled;
    private ButtonWithIndicator mButtonWithIndicator;
    private View loadingView;
    private boolean showingProgress;
    private NavBarSearchCallback mSearchCallback;
    private final TextWatcher mSearchFieldTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The callback field is read on every change, so a watcher left attached while the
            // callback is null forwards nothing.
            if (mSearchCallback != null) {
                mSearchCallback.onTextChanged(charSequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };



    /**
     * public constructor
     *
     * @param aContext context used to obtain resources and inflate views
     */
    public NavBar(Context aContext) {
        // The constructor only stores state. Views are bound later in onViewCreated, and that
        // method applies any values set before it ran.
        mContext = aContext;
        mResources = mContext.getResources();
        mLeftEnabled = mRightEnabled = true;
        loadingView = null;
        showingProgress = false;
        mHide = false;
    }

    public void setLeftIcon(@DrawableRes int aDrawableId) {
        setLeftIcon(mResources.getDrawable(aDrawableId));
    }

    public void setLeftIcon(Drawable aImageDrawable) {
        mLeftIcon = aImageDrawable;
        setIcon(mLeftIconView, mLeftIcon);
    }


    /**
     * Precondition: mTitleView and mSearchField are bound. The title and the search field swap
     * visibility, so only one of them shows.
     */
    private void doEnableSearch(boolean aValue) {

        if (aValue) {
            mTitleView.setVisibility(View.GONE);
            mSearchField.setVisibility(View.VISIBLE);
            mSearchField.removeTextChangedListener(mSearchFieldTextWatcher);
            mSearchField.addTextChangedListener(mSearchFieldTextWatcher);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mSearchField.setVisibility(View.GONE);
            if (mSearchCallback != null) {
                mSearchField.removeTextChangedListener(mSearchFieldTextWatcher);
            }
            // Clearing the callback keeps search off if onViewCreated runs later, because it
            // enables search only when a callback is set.
            mSearchCallback = null;
        }
    }

    private void doSetIndicator() {
        if (mButtonWithIndicator != null) {
            // Null and empty indicator text both end up as "", which clears the indicator.
            if (!TextUtils.isEmpty(mIndicatorText)) {
                mButtonWithIndicator.setIndicatorText(mIndicatorText);
            } else {
                mButtonWithIndicator.setIndicatorText("");
            }
        }
    }

    /**
     * A null view is ignored, so this can be called before binding. A null drawable hides the view
     * instead of showing it empty.
     */
    private void setIcon(ImageView aImageView, Drawable aImageDrawable) {
        if (aImageView != null) {
            if (aImageDrawable == null) {
                aImageView.setVisibility(View.GONE);
            } else {
                aImageView.setImageDrawable(aImageDrawable);
                aImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setText(TextView aTextView, String aText) {
        if (aTextView != null) {
            // Only null hides the view. An empty string is still shown.
            if (aText == null) {
                aTextView.setVisibility(View.GONE);
            } else {
                aTextView.setText(aText);
                aTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTitle(@StringRes int aTextResourceId) {
        setTitle(mResources.getString(aTextResourceId));
    }

    public void setTitle(String theTitle) {
        mTitle = theTitle;
        setText(mTitleView, mTitle);
    }

    public void enableSearch(boolean aValue, NavBarSearchCallback aSearchFieldCallback) {
        // The callback is stored even before the views exist. onViewCreated then enables search
        // exactly when this callback is non-null, whatever aValue was.
        mSearchCallback = aSearchFieldCallback;
        if (mSearchField != null && mTitleView != null) {
            doEnableSearch(aValue);
        }
    }

    /**
     * hide this nav bar. This should be called when you show another
     * widget in container that is devoted to this widget (and the view
     * of that container is set to GONE)
     */
    public void hide() {
        // The flag persists, so onViewCreated hides the bar if hide() ran before the views were
        // bound.
        mHide = true;
        if (mNavBarContainerView != null) {
            mNavBarContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NavBarCallbacks callback = mCallbacks;

        if (callback == null) {
            return;
        }

        if (v == mLeftIconView) {
            callback.onIconClicked(v, LEFT_ITEM);
        } else {
            // The right item is reported as an icon when the button has an image background, and
            // as text otherwise.
            if (v == mButtonWithIndicator) {
                if (mButtonWithIndicator.isButtonWithImageBackground()) {
                    callback.onIconClicked(v, RIGHT_ITEM);
                } else {
                    callback.onTextClicked(v, RIGHT_ITEM);
                }

            } else if (v == mLeftTextView) {
                callback.onTextClicked(v, LEFT_ITEM);
            }
        }
    }

    /**
     * Binds the UI components found in the given view and applies
     * the state that was set before the view existed.
     */
    public void onViewCreated(View aNavBarView) {
        // The layout must contain all these ids. The left views and the indicator button are used
        // below without null checks.
        mNavBarContainerView = aNavBarView.findViewById(R.id.nav_bar);
        mRightContainer = mNavBarContainerView.findViewById(R.id.nav_bar_right_container);
        mLeftIconView = mNavBarContainerView.findViewById(R.id.nav_bar_left_icon);
        mLeftTextView = mNavBarContainerView.findViewById(R.id.nav_bar_left_text);
        mTitleView = mNavBarContainerView.findViewById(R.id.nav_bar_title);
        mButtonWithIndicator = mNavBarContainerView.findViewById(R.id.nav_bar_indicator);
        mSearchField = mNavBarContainerView.findViewById(R.id.nav_bar_search);

        setText(mLeftTextView, mLeftText);
        mButtonWithIndicator.setBackground(null);
        mButtonWithIndicator.setText(mRightText);
        setText(mTitleView, mTitle);
        mButtonWithIndicator.setBackground(mRightIcon);
        setIcon(mLeftIconView, mLeftIcon);

        // Replays the enabled state stored before the views existed.
        setEnabledOrDisabled(mLeftEnabled, LEFT_ITEM);
        setEnabledOrDisabled(mRightEnabled, RIGHT_ITEM);

        mLeftTextView.setOnClickListener(this);
        mLeftIconView.setOnClickListener(this);
        mButtonWithIndicator.setOnClickListener(this);

        // Runs after binding, so a hide() that came before onViewCreated takes effect now.
        if (mHide) {
            hide();
        }

        doSetIndicator();
        // The false branch also clears mSearchCallback.
        doEnableSearch(mSearchCallback != null);
        if (showingProgress) {
            showIndeterminateProgress();
        }
    }

    /**
     * Sets the given callbacks to the current implementation
     *
     * @param theCallbacks to be notified by action events
     */
    public void setActionHandler(NavBarCallbacks theCallbacks) {
        mCallbacks = theCallbacks;
    }

    /**
     * enables or disables the item indicated by the {@link ItemPosition} parameter.
     * The state is stored and applied to the item's view once that view exists.
     *
     * @param enabledOrDisabled true to enable or false to disable the item at the
     *                          position set by the {@link ItemPosition} parameter.
     * @param aItemPosition     position of the item.
     * @throws IllegalArgumentException if the position is neither the left nor the right item
     */
    public void setEnabledOrDisabled(boolean enabledOrDisabled, @ItemPosition int aItemPosition) {

        // The state is stored whether or not the view exists, so onViewCreated can reapply it.
        if (aItemPosition == LEFT_ITEM) {
            mLeftEnabled = enabledOrDisabled;
            if (mLeftTextView != null) {
                mLeftTextView.setEnabled(enabledOrDisabled);
            }
            if (mLeftIconView != null) {
                mLeftIconView.setEnabled(enabledOrDisabled);
            }
        } else if (aItemPosition == RIGHT_ITEM) {
            mRightEnabled = enabledOrDisabled;

            if (mButtonWithIndicator != null) {
                mButtonWithIndicator.setEnabled(enabledOrDisabled);
            }
        } else {
            throw new IllegalArgumentException(
                    (enabledOrDisabled ? "enableText" : "disableText") +
                            "() must take either NavBar.LEFT_ITEM or NavBar.RIGHT_ITEM values");
        }

    }

    /**
     * shows an indeterminate progress bar assigned to the right side
     * of the NavBar
     */
    public void showIndeterminateProgress() {

        // The flag is set first so onViewCreated can replay the progress if the button is not yet
        // bound.
        showingProgress = true;
        if (mButtonWithIndicator != null) {
            if (loadingView == null || loadingView.getParent() != mRightContainer) {
                LayoutInflater theInflater = (LayoutInflater)
                        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // attachToRoot is false so inflate returns the progress view itself, with layout
                // params from mRightContainer. It is inflated once per container and reused.
                loadingView = theInflater.inflate(R.layout._navbar_progress, mRightContainer, false);
                mRightContainer.addView(loadingView);
            }

            mButtonWithIndicator.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Source retention means lint checks the values only at compile time. At runtime,
     * setEnabledOrDisabled does the check.
     */
    @IntDef(value = {LEFT_ITEM, RIGHT_ITEM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemPosition {
    }

    /**
     * defines a callback to be executed when the right or left view
     * associated to an item of a NavBar is clicked.
     */
    public interface NavBarCallbacks {
        /**
         * this callback is executed if the item on the right or left of the
         * Nav bar (whatever is active) is clicked and that view is
         * a text view.
         *
         * @param aView        the view clicked
         * @param aItemClicked one of {@link NavBar#LEFT_ITEM} or {@link NavBar#RIGHT_ITEM}
         */
        void onTextClicked(View aView, @ItemPosition int aItemClicked);

        /**
         * this callback is executed if the item on the right or left of the
         * Nav bar (whatever is active) is clicked and that image is
         * an image view.
         *
         * @param aView        the view clicked
         * @param aItemClicked one of {@link NavBar#LEFT_ITEM} or {@link NavBar#RIGHT_ITEM}
         */
        void onIconClicked(View aView, @ItemPosition int aItemClicked);
    }

    public interface NavBarSearchCallback {
        /**
         * Receives the full current text of the search field after each change.
         */
        void onTextChanged(String text);
    }
}
