/*
 * Holds at most one selected value plus the row position it was chosen at, with -1 meaning none. A
 * click from the base class selects a row, replaces the selection, or clears it when the selected
 * row is clicked again and unselection is allowed. Initial values can come from the "values" list
 * in the arguments. The selection is saved to and restored from a Bundle under separate keys for
 * value and position.
 */
package com.ixlevik.sdk.adapter;

import android.os.Bundle;

import com.ixlevik.sdk.R;
import com.ixlevik.sdk.android.Bundleable;
import com.ixlevik.sdk.android.Bundleables;

import java.util.Collections;
import java.util.List;

/**
 * A `BasicListAdapter` which allows only a single item to be selected.
 */
public class SingleSelectListAdapter<T> extends BasicListAdapter<T> {
    private T mSelectedValue;
    private int mSelectedPos = -1;
    private boolean allowUnselection = true;
    private final Class<T> klass;

    public SingleSelectListAdapter(Class<T> klass, Bundle args) {
        this(klass, args, null);
    }

    public SingleSelectListAdapter(Class<T> klass, Bundle args, ItemFormatter<T> formatter) {
        this(klass, args, formatter, R.layout.basic_list_item);
    }

    public SingleSelectListAdapter(Class<T> klass, Bundle args, ItemFormatter<T> formatter, int listItemLayoutResId) {
        super(args, formatter, listItemLayoutResId);
        this.klass = klass;
        // Reads the list through the Bundleables wrapper for klass and passes it to setValues,
        // which also applies the current filter.
        if (args != null && args.containsKey("values")) {
            final Bundleable<T> from = Bundleables.from(args, klass);
            setValues(from.getList("values"));
        }
    }

    /**
     * Clears the current selection.
     * 
     * @param value not used
     */
    public void deselectValue(T value) {
        mSelectedValue = null;
        mSelectedPos = -1;
        notifyDataSetChanged();
    }

    @Override
    public List<T> getSelectedValues() {
        // Returns an immutable list with one element, or an empty list.
        return mSelectedValue != null ? Collections.singletonList(mSelectedValue) : Collections.<T> emptyList();
    }

    @Override
    public boolean isSelected(T listValue) {
        return listValue == null ? false : listValue.equals(mSelectedValue);
    }

    @Override
    public void onItemClick(int item) {
        if (mSelectedValue == null) {
            select(item);
        } else {
            final T v = getItem(item);
            // Example: with unselection disabled, clicking the selected row runs select again and
            // keeps the same value; clicking any other row always replaces the selection.
            if (mSelectedValue.equals(v) && allowUnselection) {
                deselectValue(v);
            } else {
                select(item);
            }
        }
    }

    @Override
    public void onRestoreState(Bundle state) {
        if (state == null) {
            return;
        }

        final String currentValue = "current_value";
        if (state.containsKey(currentValue)) {
            // Unchecked cast from Bundle.get; because of erasure, a wrongly typed stored value
            // only fails later, when it is used as T.
            mSelectedValue = (T)state.get(currentValue);
        }
        final String indexChosen = "index_chosen";
        if (state.containsKey(indexChosen)) {
            mSelectedPos = state.getInt(indexChosen);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        final Bundleable<T> from = Bundleables.from(outBundle, klass);
        if (mSelectedValue != null) {
            from.put("current_value", mSelectedValue);
        }
        // -1 is not written, so a later restore finds no key and leaves mSelectedPos as it was.
        if (mSelectedPos >= 0) {
            outBundle.putInt("index_chosen", mSelectedPos);
        }
    }

    /**
     * @param index valid index of a value in the list
     */
    public void select(int index) {
        if (index < 0 || index >= getCount()) {
            throw new IllegalArgumentException("Invalid position " + index);
        }

        // The position is the displayed row after filtering and ordering, not an index into
        // getValues.
        mSelectedPos = index;
        mSelectedValue = getItem(index);
        notifyDataSetChanged();
    }

    public void setAllowUnselection(boolean allowUnselection) {
        this.allowUnselection = allowUnselection;
    }
}
