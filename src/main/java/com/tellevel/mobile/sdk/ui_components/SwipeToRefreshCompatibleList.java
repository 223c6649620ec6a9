package com.tellevel.mobile.sdk.ui_components;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A variant of the common ListView that allows to have an "empty view" and refresh-support.
 * Ths SwipeToRefreshCompatibleListView may have an empty view to be shown when the data set identified
 * by its adapter is emtpy, and it also can be put inside a swipe to refresh layout
 */
@SuppressWarnings("unused")
public class SwipeToRefreshCompatibleList extends ListView {

    /**
     * View showing when the in the dataset is empty.
     * Set by calling SwipeToRefreshCompatibleListView.setEmptyView
     */
    private View mEmptyView;

    /**
     * State parameter indicating if this SwipeToRefreshCompatibleListView is empty or not
     */
    private boolean mIsEmpty = false;

    /**
     * The data set behind this SwipeToRefreshCompatibleListView.
     */
    private Adapter mAdapter;

    /**
     * Whether {@link #mLocalObserver} is currently registered with {@link #mAdapter}.
     */
    private boolean mObserverRegistered = false;

    /**
     * local data set observer to detect changes in the the underlying data set
     * and calculate the {@link #mIsEmpty} value.
     */
    private final DataSetObserver mLocalObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            // A null adapter counts as empty.
            boolean isEmpty = SwipeToRefreshCompatibleList.this.mAdapter == null ||
                    SwipeToRefreshCompatibleList.this.mAdapter.getCount() == 0;

            // Visibility changes only when emptiness flips. mIsEmpty starts false, so the first
            // empty notification shows the view.
            if (mEmptyView != null && isEmpty != SwipeToRefreshCompatibleList.this.mIsEmpty) {
                mEmptyView.setVisibility(isEmpty ? VISIBLE : GONE);
            }

            SwipeToRefreshCompatibleList.this.mIsEmpty = isEmpty;
        }
    };

    public SwipeToRefreshCompatibleList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // The observer reacts only to data-set notifications. Setting the adapter does not update
        // the empty view by itself.
        if (mAdapter != null && mObserverRegistered) {
            mAdapter.unregisterDataSetObserver(mLocalObserver);
            mObserverRegistered = false;
        }
        mAdapter = newAdapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mLocalObserver);
            mObserverRegistered = true;
        }
        super.setAdapter(newAdapter);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The observer is unregistered when the list leaves the window.
        if (mAdapter != null && mObserverRegistered) {
            mAdapter.unregisterDataSetObserver(mLocalObserver);
            mObserverRegistered = false;
        }
    }

    @Override
    public void setEmptyView(View newEmptyView) {
        // super is not called, so ListView's own empty-view handling is bypassed. Only
        // mLocalObserver changes this view's visibility.
        this.mEmptyView = newEmptyView;
    }
}
