/*
 * Base screen that shows an adapter-backed list with swipe-to-refresh, a nav-bar back icon, and
 * optional multi-select with a save button and selection counter. Subclasses supply the adapter
 * through createAdapter. onCreate feeds that adapter either the saved state or, on a fresh launch,
 * the launching intent's extras. In the default single-pick mode, tapping an item saves the
 * adapter state into a result bundle and finishes with RESULT_OK. Otherwise the selection bar is
 * refreshed, and the save button follows the back-press path, which returns the adapter state only
 * when saveOnBackPress is true.
 */
package com.ixlevik.sdk.activity;


import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tellevel.mobile.sdk.ui_components.NavBar;
import com.tellevel.mobile.sdk.ui_components.activity.ActivityTransition;
import com.tellevel.mobile.sdk.ui_components.activity.BaseNavBarActivity;
import com.ixlevik.sdk.R;
import com.ixlevik.sdk.adapter.BasicListAdapter;

/**
 * Generic Base Activity used to show BasicList.
 */
public abstract class BasicListActivity<T> extends BaseNavBarActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener, NavBar.NavBarCallbacks {

    private ListView mListView;
    private Button mSaveButton;
    protected ViewGroup mSelectionStatusLayout;
    protected TextView mSelectionCountView;
    protected TextView mEmptyView;
    private BasicListAdapter<T> mAdapter;
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Recounts the selection whenever the adapter reports a data change; it is registered in
     * onCreate and unregistered in onDestroy.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateSelectionCount();
        }
    };

    // Forwards swipe-to-refresh events to onRefresh()
    private final SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = this::onRefresh;

    public abstract BasicListAdapter<T> createAdapter(Bundle extras);

    /**
     * Define a custom layout (Optional).
     * Make sure to call super.onCreate(savedInstanceState) to setup the ListView.
     */
    @LayoutRes
    public int getLayoutResourceId() {
        return R.layout.basic_list;
    }

    /**
     * onItemClick finishes the activity by default
     */
    public boolean finishOnItemClick() {
        return true;
    }

    /**
     * Handler to override to implement a different behavior onBackPressed
     */
    public boolean saveOnBackPress() {
        return false;
    }

    @NonNull
    public ListView getListView() {
        return mListView;
    }

    @NonNull
    public BasicListAdapter<T> getAdapter() {
        return mAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        transitionIn();

        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());

        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(swipeRefreshListener);
        // These three colors cycle in the refresh spinner.
        mSwipeLayout.setColorSchemeResources(R.color.grey_20, R.color.grey_80, R.color.green_70);

        getNavBar().setLeftIcon(R.drawable.ic_back);
        getNavBar().setActionHandler(this);

        mListView = findViewById(R.id.BasicList);
        mListView.setOnItemClickListener(this);
        mSaveButton = findViewById(R.id.saveButton);
        mSaveButton.setOnClickListener(this);
        mSelectionStatusLayout = findViewById(R.id.selectionStatusLayout);
        // Single-pick mode finishes on the first tap, so neither the selection bar nor the save
        // button is needed.
        if (finishOnItemClick()) {
            mSelectionStatusLayout.setVisibility(View.GONE);
            mSaveButton.setVisibility(View.GONE);
        }

        View emptyView = findViewById(android.R.id.empty);
        mSelectionCountView = findViewById(R.id.selection_count);

        // assign an empty view to the listView if one was defined by the client.
        if (emptyView != null) {
            // The layout's android.R.id.empty view must be a TextView, or this cast throws.
            mEmptyView = (TextView) emptyView;
            mListView.setEmptyView(emptyView);
        }

        // On a fresh launch the caller's extras act as the initial state; the bundle can still be
        // null if the intent has none.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        mAdapter = createAdapter(savedInstanceState);
        mAdapter.onRestoreState(savedInstanceState);
        // The observer is registered only after restoring, so change notifications from the
        // restore itself do not reach updateSelectionCount.
        mAdapter.registerDataSetObserver(mDataObserver);

        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdapter stays null if onCreate stopped before createAdapter ran.
        if (null != mAdapter) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSelectionCount();
    }

    public void updateSelectionCount() {
        // Runs only in multi-select mode and only when the layout has a count view; a null
        // selection counts as 0. For example, 3 selected items show the bar, and 3 is used both to
        // pick the plural form and as the format argument.
        if (!finishOnItemClick() && mSelectionCountView != null) {
            int count = mAdapter.getSelectedValues() == null ? 0 : mAdapter.getSelectedValues().size();
            if (count > 0) {
                mSelectionStatusLayout.setVisibility(View.VISIBLE);
                String text = getResources().getQuantityString(R.plurals.n_items_selected, count, count);
                mSelectionCountView.setText(text);
            } else {
                mSelectionStatusLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onIconClicked(View view, int id) {
        // Only icon id 1 acts as back, and only while isDisplayed returns true.
        if (1 == id && isDisplayed()) {
            onBackPressed();
        }
    }

    @Override
    public void onTextClicked(View view, int id) {
        // Not handled
    }

    /**
     * Make sure to call if you override this method to save the state of the
     * adapter.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The adapter state goes into the same bundle that onCreate later hands to createAdapter
        // and onRestoreState.
        mAdapter.onSaveInstanceState(bundle);
    }

    @Override
    public void onClick(View v) {
        // The save button reuses the back path, so it returns a result only when saveOnBackPress
        // is true.
        if (isDisplayed()) {
            onBackPressed();
        }
    }

    /**
     * Procedure to follow when onItemClicked
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include header rows. With one header, a tap at position 3 maps to
        // adapter index 2.
        final int adapterPosition = position - mListView.getHeaderViewsCount();
        onItemClick(mAdapter.getItem(adapterPosition), adapterPosition);
    }

    public void onItemClick(T item, int position) {
        // The adapter applies the click before its state is saved, so the result bundle reflects
        // this tap.
        mAdapter.onItemClick(position);
        Bundle resultBundle = new Bundle();
        mAdapter.onSaveInstanceState(resultBundle);
        if (finishOnItemClick()) {
            Intent data = new Intent();
            // Changes made in processResultBundle reach the caller because they happen before the
            // bundle is copied into the intent.
            processResultBundle(resultBundle);
            data.putExtras(resultBundle);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            updateSelectionCount();
        }
    }

    /**
     * Optional, override if you want to change the data that will be passed
     * back to the calling activity for onActivityResult if finishOnItemClick
     * is true.
     */
    public void processResultBundle(@NonNull Bundle resultBundle) {
    }

    @Override
    public void onBackPressed() {
        // Returns the current adapter state as RESULT_OK; otherwise the default back behavior runs
        // and no result is set here.
        if (saveOnBackPress()) {
            Bundle resultBundle = new Bundle();
            mAdapter.onSaveInstanceState(resultBundle);
            Intent data = new Intent();
            data.putExtras(resultBundle);

            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Each call to finish in this class, including those from onItemClick and onBackPressed,
        // plays the slide-out transition.
        transitionOut();
    }

    public void transitionIn() {
        ActivityTransition.activitySlideInStart().apply(this);
    }

    public void transitionOut() {
        ActivityTransition.activitySlideOutEnd().apply(this);
    }

    public void showLoading(boolean isLoading) {
        boolean refreshing = mSwipeLayout.isRefreshing();
        // setRefreshing is called only when the requested state differs from the current one.
        if (isLoading != refreshing) {
            mSwipeLayout.setRefreshing(isLoading);
        }
    }

    /**
     * Empty by default; swipe gestures land here. SwipeRefreshLayout shows its spinner on a swipe,
     * so subclasses should end it with showLoading(false).
     */
    public void onRefresh() {
    }

    public void enableSearch(NavBar.NavBarSearchCallback callback) {
        getNavBar().enableSearch(true, callback);
    }
}
