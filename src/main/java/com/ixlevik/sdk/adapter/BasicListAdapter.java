package com.ixlevik.sdk.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixlevik.sdk.R;
import com.ixlevik.sdk.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Apply a filter to a list view adapter. Values are turned into text by an {@link ItemFormatter}, by default
 * {@link TextFormatter} which uses {@link Object#toString()}. The basic list adapter provides an ordered list and optional check boxes.
 * The adapter can provide the ordered list in reverse order, but it is the responsibility of the caller
 * to sort the original data before adding it.
 * 
 * @see TextFormatter
 */
public abstract class BasicListAdapter<T> extends BaseAdapter {
    /**
     * setValues(List) replaces this with the caller's list, not a copy, and getValues() returns
     * that same reference.
     */
    private List<T> mValues = Collections.emptyList();
    /**
     * The rows actually shown, rebuilt from mValues on each filter pass. getCount() and
     * getItem(int) read only this list.
     */
    private final List<T> mFilteredValues = new ArrayList<T>();
    /** Filter string is stored in lower case */
    private String mFilterString = "";
    private final ItemFormatter<T> mFormatter;
    private int mListItemResourceId;
    /** 1 for natural order, 2 for reversed order */
    private int mOrder;
    /** Optional items in the list that are shown disabled */
    private List<Integer> mDisabledIndeces;
    /** When <tt>true</tt> checkboxes are displayed (with state UNchecked) next to list items */
    private boolean mShowUncheckedBoxes;

    /**
     * Construct an adapter with the given arguments
     * 
     * @param arguments optional arguments to `this` adapter. Can be <tt>null</tt>
     * @param formatter optionally provides custom text formatting, defaults to {@link TextFormatter}
     * @param defaultListItemLayoutId layout ID of view to inflate
     */
    public BasicListAdapter(Bundle arguments, ItemFormatter<T> formatter, int defaultListItemLayoutId) {
        this.mFormatter = formatter == null ? new TextFormatter<T>() : formatter;
        this.mListItemResourceId = defaultListItemLayoutId;
        this.mOrder = 1;
    }

    /**
     * One listener is shared by every row. The row position is read from the check box tag when
     * the listener fires.
     */
    private final CompoundButton.OnCheckedChangeListener mOnCheckChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            handleCheckChanged(buttonView, isChecked);
        }
    };

    /**
     * getView(int, View, ViewGroup) calls setChecked on recycled rows, which fires this listener
     * too. Comparing against the current selection turns those updates into a no-op, so only a
     * real toggle reaches onItemClick(int).
     */
    private void handleCheckChanged(CompoundButton button, boolean isChecked) {
        // This is a display position, mapped through getItem(int) so reversed order is honoured.
        Integer pos = (Integer)button.getTag();
        boolean isSel = isSelected(getItem(pos));
        if (isChecked != isSel) {
            onItemClick(pos);
        }
    }

    /**
     * @param filterString substring searched in list items. Should be in lower case
     *            (will be converted to lower if required)
     * @return <tt>true</tt> when the filter was unchanged, otherwise the result of
     *         {@link #doApplyFilter(String)}.
     * @see #doApplyFilter(String)
     */
    public boolean applyFilter(String filterString) {
        filterString = filterString == null ? "" : filterString;
        // Lower-cased with the default locale, so both the stored filter and the matching work on
        // lower case.
        filterString = filterString.toLowerCase();
        final boolean requireUpdate = !filterString.equals(mFilterString);
        if (requireUpdate) {
            return doApplyFilter(filterString);
        } else {
            notifyDataSetChanged();
        }

        return true;
    }

    /**
     * Applies the given filter string to the value of the list, using a
     * boolean {@code OR} operation of all search terms in the string.
     * 
     * @param filterString filter string to apply. Should be in lower case
     * @return <tt>true</tt> when the filtered values were regenerated,
     *         <tt>false</tt> when the filter string is empty and the
     *         filtered values already hold all values.
     *         <p>
     *         ordering of the filtered list is first "starts with"
     *         followed by "contains", in the order of appearance of
     *         each search term.
     */
    public synchronized boolean doApplyFilter(String filterString) {
        // Stored before any early return so setValues(List) can re-apply it later.
        this.mFilterString = filterString;
        if (Util.isEmpty(filterString)) {
            // Equal lists mean every value is already shown in the original order. Returning false
            // then leaves the redraw to the caller, as setValues(List) expects.
            if (!mFilteredValues.equals(mValues)) {
                this.mFilteredValues.clear();
                this.mFilteredValues.addAll(mValues);
                notifyDataSetChanged();
                return true;
            }
            return false;
        }

        // Only the size of this copy is used. The indices below refer to mValues.
        final List<T> tmp = new ArrayList<T>(mValues);
        final String[] filters = filterString.trim().split("\\s+");
        ArrayList<Integer> containsApplied = new ArrayList<Integer>();
        ArrayList<Integer> startsWithFilters = new ArrayList<Integer>();

        for (String filterLowerCase : filters) {
            for (int i = 0; i < tmp.size(); i++) {
                // An index is claimed by the first term that matches it, so no value appears
                // twice. With values [apple, banana, grape] and filter "ba ap", "ba" starts
                // banana, and "ap" starts apple and is contained in grape. The result is banana,
                // apple, grape.
                if (startsWithFilters.contains(i) || containsApplied.contains(i)) {
                    continue;
                }

                final T v = mValues.get(i);
                final String cs = mFormatter.formatText(v);

                // Starts-with is tested before contains, so a value matching both ranks with the
                // starts-with group.
                if (cs.toLowerCase().startsWith(filterLowerCase)) {
                    startsWithFilters.add(i);
                    continue;
                }

                // only in case the value did not match the first
                // filters.
                if (cs.toLowerCase().contains(filterLowerCase)) {
                    containsApplied.add(i);
                    continue;
                }
            }

        }

        // All starts-with matches come first, then the contains matches. Within each group the
        // order follows the terms, then the index in mValues.
        mFilteredValues.clear();
        for (Integer i : startsWithFilters) {
            mFilteredValues.add(mValues.get(i));
        }

        for (Integer i : containsApplied) {
            mFilteredValues.add(mValues.get(i));
        }

        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return mFilteredValues.size();
    }

    @Override
    public T getItem(int position) {
        // With mOrder 2, positions count from the end: for 5 filtered values, position 0 maps to
        // index 4.
        final int pos = (mOrder == 2) ? mFilteredValues.size() - position - 1 : position;
        final T result = mFilteredValues.get(pos);
        return result;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever filtering moves a value.
        return position;
    }

    /**
     * Returns a list of the chosen values by the user at the time of calling.
     * The list can be modified afterwards without effect to the controlling
     * adapter.
     * 
     * @return a list (never null) of selections
     */
    public abstract List<T> getSelectedValues();

    /**
     * @return the values managed by `this` adapter
     */
    public List<T> getValues() {
        return mValues;
    }

    /**
     * See {@link BaseAdapter#getView(int, View, ViewGroup)}.
     * For efficiency whenever this method is called with a non-null
     * {@code convertView} the new text is displayed but the view
     * is not actually regenerated. Also see in {@link #setValues(List)}.
     * 
     * @param convertView optional view to use. Should have the same format as the
     *            construction parameter `defaultListItemLayoutId`
     * @param parent is used as a context source when required to inflate a view
     * @see BaseAdapter#getView(int, View, ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        BasicListViewHolder holder;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // parent only supplies layout params. The AdapterView attaches the row itself, so
            // attachToRoot must be false.
            view = inflater.inflate(mListItemResourceId, parent, false);
            holder = new BasicListViewHolder();
            holder.tv = (TextView)view.findViewById(R.id.BasicListText);
            // A layout without this id gives a null check box, which the code below skips.
            // TextFormatter still needs the text view.
            holder.cb = (CheckBox)view.findViewById(R.id.BasicListCheckbox);
            holder.root = view;

            if (holder.cb != null) {
                holder.cb.setOnCheckedChangeListener(mOnCheckChangedListener);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            // Recycled views must come from this method, carrying a BasicListViewHolder as tag.
            holder = (BasicListViewHolder)view.getTag();
        }

        final T item = getItem(position);
        mFormatter.formatItem(item, holder);

        final boolean isSelected = isIndexSelected(position) || isSelected(item);
        if (holder.cb != null) {
            // The tag must be set before setChecked, because setChecked fires the shared listener,
            // which reads the position from this tag.
            holder.cb.setTag(Integer.valueOf(position));
            holder.cb.setChecked(isSelected);
            if (isSelected) {
                holder.cb.setVisibility(View.VISIBLE);
            } else if (!mShowUncheckedBoxes) {
                // INVISIBLE keeps the box's space, so text does not shift between rows. When
                // unchecked boxes are shown, visibility stays as the layout defines it.
                holder.cb.setVisibility(View.INVISIBLE);
            }
        }

        // Reset first, because a recycled view may still be disabled from another position.
        view.setEnabled(true);
        if (mDisabledIndeces != null && mDisabledIndeces.contains(position)) {
            view.setEnabled(false);
        }
        return view;
    }

    public boolean isIndexSelected(int index) {
        return isSelected(getItem(index));
    }

    /**
     * @param item the item to check if it was selected using {@link #onItemClick(int)}
     */
    public abstract boolean isSelected(T item);

    /**
     * Perform some action to toggle its selection
     * 
     * @param item position of the item clicked
     */
    public abstract void onItemClick(int item);

    /**
     * Restore previous state of `this` adapter, saved using {@link #onSaveInstanceState(Bundle)}
     * 
     * @param state optional argument
     */
    public abstract void onRestoreState(Bundle state);

    /**
     * Saves state relevant to the adapter view, restored using {@link #onRestoreState(Bundle)}
     * 
     * @param outBundle bundle to write the state into
     */
    public abstract void onSaveInstanceState(Bundle outBundle);

    public void setShowUncheckedCheckboxes(boolean showUncheckedBoxes) {
        mShowUncheckedBoxes = showUncheckedBoxes;
    }

    /**
     * Update the values to use for display and selection. The selections are unchanged.
     * <p>
     * Re-applies the current filter. If it returns <tt>false</tt> which means there is no filter applied, {@link #notifyDataSetChanged()}
     * is then called.
     * 
     * @param values the new values, {@code null} is treated as an empty list
     * @see BaseAdapter#notifyDataSetChanged()
     */
    public synchronized void setValues(List<T> values) {
        if (values == null) {
            values = Collections.emptyList();
        }

        this.mValues = values;
        // Filled with all values first so that, with no filter set, doApplyFilter(String) sees
        // equal sizes and returns false, and the redraw happens below. A non-empty filter rebuilds
        // the list and redraws by itself.
        this.mFilteredValues.clear();
        this.mFilteredValues.addAll(this.mValues);

        if (!doApplyFilter(mFilterString)) {
            notifyDataSetChanged();
        }
    }

    /**
     * @see TextFormatter
     */
    public interface ItemFormatter<T> {
        /**
         * Generate textual representation of item to be displayed in the pos"th line of the list (0-based index)
         * 
         * @param item a value of the list
         * @param viewHolder view holder configured with default Ids
         */
        void formatItem(T item, BasicListViewHolder viewHolder);

        /**
         * Generate textual representation of item to be displayed in the pos"th line of the list (0-based index). For filtering.
         * 
         * @param item a value of the list
         * @return one liner display value for the item
         * @see #formatItem(Object, BasicListViewHolder)
         */
        String formatText(T item);
    }

    /**
     * formatItem is final, so display and filtering both use formatText(Object). Items must be
     * non-null and the layout must contain R.id.BasicListText.
     */
    public static class TextFormatter<T> implements ItemFormatter<T> {
        @Override
        public final void formatItem(T item, BasicListViewHolder viewHolder) {
            final String txt = formatText(item);
            viewHolder.tv.setText(txt);
        }

        /**
         * Uses {@link Object#toString()}
         * 
         * @param item any non-null object with a useful toString() implementation
         * @return item"s default string
         */
        @Override
        public String formatText(T item) {
            return item.toString();
        }
    }

    public static class BasicListViewHolder {
        /** The inflated list item view */
        public View root;
        /** Optional check box showing the selection. Can be `null` */
        public CheckBox cb;
        /** For default text display */
        public TextView tv;
    }
}
