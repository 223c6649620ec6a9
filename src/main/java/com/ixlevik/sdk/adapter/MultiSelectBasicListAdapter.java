/*
 * Keeps a multi-selection as an ordered list of values rather than positions, so a selection stays
 * with its value when filtering or reversed order moves the rows. Positions from the base class
 * are turned into values through getItem, and isSelected answers by equals; the base class uses
 * that answer to tick each row's check box. The selection is written to and read from a Bundle
 * under one key through the Bundleables wrapper chosen by the class given at construction.
 */
package com.ixlevik.sdk.adapter;

import android.os.Bundle;

import com.ixlevik.sdk.R;
import com.ixlevik.sdk.android.Bundleable;
import com.ixlevik.sdk.android.Bundleables;

import java.util.ArrayList;
import java.util.List;

/**
 * A `BasicListAdapter` which allows multiple items to be selected.
 * The selection is saved and restored with {@link #onSaveInstanceState(Bundle)} and {@link #onRestoreState(Bundle)}.
 */
public class MultiSelectBasicListAdapter<T> extends BasicListAdapter<T> {
    /** Chosen values in order of selection, never null */
    private final List<T> mSelectedValues = new ArrayList<T>();
    /**
     * Chooses the Bundleables wrapper for saving and restoring; if Bundleables does not support
     * the class, both save and restore throw IllegalArgumentException.
     */
    private final Class<T> klass;

    public MultiSelectBasicListAdapter(Class<T> klass, Bundle args) {
        this(klass, args, null);
    }

    public MultiSelectBasicListAdapter(Class<T> klass, Bundle args, ItemFormatter formatter) {
        this(klass, args, formatter, R.layout.basic_list_item);
    }

    public MultiSelectBasicListAdapter(Class<T> klass, Bundle arguments, ItemFormatter formatter, int listItemLayoutResId) {
        super(arguments, formatter, listItemLayoutResId);
        this.klass = klass;
        // Every row shows a check box, even while unchecked, so the user can see that rows can be
        // ticked.
        setShowUncheckedCheckboxes(true);
    }

    /**
     * @param index any valid position in the list
     */
    public void deselect(int index) {
        if (index < 0 || index >= getCount()) {
            throw new IllegalArgumentException("Invalid position " + index);
        }

        // getItem maps the row through filter and order; because it returns T, List.remove(Object)
        // is called even when T is Integer, so the first equal value is removed rather than an
        // index.
        mSelectedValues.remove(getItem(index));
        notifyDataSetChanged();
    }

    @Override
    public List<T> getSelectedValues() {
        return new ArrayList<T>(mSelectedValues);
    }

    @Override
    public boolean isSelected(T listValue) {
        if (listValue == null) {
            return false;
        }

        return mSelectedValues.contains(listValue);
    }

    @Override
    public void onItemClick(int item) {
        if (!isIndexSelected(item)) {
            select(item);
        } else {
            deselect(item);
        }
    }

    @Override
    public void onRestoreState(Bundle state) {
        if (state == null) {
            return;
        }

        final String key = "current_values";
        if (state.containsKey(key)) {
            // The old selection is dropped only when the key is present; otherwise it is kept as
            // it was.
            mSelectedValues.clear();
            Bundleable<T> bundleable = Bundleables.from(state, klass);
            List<T> list = bundleable.getList(key);
            mSelectedValues.addAll(list);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        String key = "current_values";
        Bundleable<T> bundleable = Bundleables.from(outBundle, klass);
        bundleable.putList(key, mSelectedValues);
    }

    public void select(int position) {
        if (position < 0 || position >= getCount()) {
            throw new IllegalArgumentException("Invalid position " + position);
        }

        selectValue(getItem(position));
    }

    public void selectValue(T value) {
        // Checked against all values, not only the filtered rows; a value already selected is not
        // added again, so the list never holds duplicates.
        if (!getValues().contains(value)) {
            throw new IllegalArgumentException("Value not found in list " + value);
        }

        if (!mSelectedValues.contains(value)) {
            mSelectedValues.add(value);
            notifyDataSetChanged();
        }
    }
}
