package com.tellevel.mobile.sdk.ui_components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * UI component designed to display a list of items as [Chip] entries.
 *
 * Note: it is only possible to add Chip items; external code may not add non-Chip
 * children
 */
class ItemListDisplay : ChipGroup {

    private val logger: Logger = LoggerFactory.getLogger("ItemListDisplay")

    /**
     * Called when any of the chips in the list are checked or unchecked.
     */
    private val checkedStateChangeListener = ChipGroup.OnCheckedStateChangeListener { group, checkedIds ->

        if (!allowSelect) {
            // if the state changed here... things got out of sync somehow; just do nothing
            return@OnCheckedStateChangeListener
        }

        // Checked ids map back to chips through the ids given in doAddItem. Single selection keeps
        // this to at most one chip.
        mListener?.onSelectionChanged(checkedIds.map { findViewById<Chip>(it) })
    }

    /**
     * Clears any check while selection is disabled.
     */
    private val noSelectionListener = ChipGroup.OnCheckedStateChangeListener { group, checkedIds ->
        if (checkedIds.isNotEmpty()) {
            // clearCheck fires this listener again with no ids, and the isNotEmpty guard stops
            // that from looping.
            group.clearCheck()
        }
    }

    /**
     * Enables/disables selection in the list
     */
    var allowSelect = false
        set(value) {
            // Only a real change acts. When disabling, field is already false, so the
            // still-installed selection listener ignores the clearCheck before the swap.
            if (value != field) {
                field = value
                if (value) {
                    isSingleSelection = true
                    setOnCheckedStateChangeListener(checkedStateChangeListener)
                }
                else {
                    clearCheck()
                    setOnCheckedStateChangeListener(noSelectionListener)
                }
                redrawItems()
            }
        }

    /**
     * Controls whether duplicate items are allowed in the list. Items are considered
     * duplicates if the string representation of the name matches. Items are compared
     * lexicographically and are case-sensitive.
     */
    var allowDuplicates = false
        set(value) {

            if (field == value)
                return

            field = value

            // if duplicates are disabled, remove any
            // existing duplicate entries now
            if (!value)
                // Enabling duplicates changes nothing. Disabling them dedupes the current items in
                // place.
                doUpdateItems(items)
        }

    /**
     * Controls whether the close drawable is displayed on each item
     */
    var allowClose = false
        set(value) {
            if (allowClose != value) {
                field = value
                redrawItems()
            }
        }

    /**
     * Gets/sets the items displayed by the control.
     */
    var items: List<String>
        get() {
            val list = mutableListOf<String>()
            // Built from chip text on each call, so callers get a fresh list.
            chips.mapTo(list) { it.text.toString() }
            return list
        }
        set(value) {
            doUpdateItems(value)
        }

    val chips: List<Chip>
        get() {
            val list = mutableListOf<Chip>()
            // The cast throws if any child is not a Chip.
            children.toList().mapTo(list) { it as Chip }
            return list
        }

    val selectedChip: Chip? get() = checkedChipIds.firstOrNull()?.let { findViewById<Chip>(it) }

    private var mListener: ListDisplayListener? = null

    constructor (context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    constructor (context: Context, attrs: AttributeSet?) : this(context, attrs = attrs, defStyle = 0)

    /**
     * Starts with the no-selection listener, so any check is undone until allowSelect turns on.
     */
    init {
        // called before object is fully initialized. Do not directly reference allowSelect here
        setOnCheckedStateChangeListener(noSelectionListener)
    }

    /**
     * Sets the listener called by the list as items change
     */
    fun setListener(listener: ListDisplayListener?) {
        mListener = listener
    }

    private fun doAddItem(name: String, notifyChange: Boolean, addFirst: Boolean = false) {

        // if we don't allow duplicates but this item is already there...
        // just skip it
        if (!allowDuplicates && items.contains(name)) {
            logger.info("already contains value")
            return
        }

        val inflater = LayoutInflater.from(context)
        val chip = inflater.inflate(R.layout._list_display_chip, this, false) as Chip
        chip.isCloseIconVisible = allowClose
        chip.setOnCloseIconClickListener { view ->
            if (!allowClose) {
                // something's out of sync; just ignore this
                return@setOnCloseIconClickListener
            }

            mListener?.onCloseIconClicked(view as Chip)
        }
        chip.text = name
        // A unique id lets checkedIds and findViewById resolve back to this chip.
        chip.id = View.generateViewId()

        when (addFirst) {
            true -> addView(chip, 0)
            else -> addView(chip)
        }

        if (notifyChange)
            handleChanged()
    }

    override fun removeView(view: View) {
        super.removeView(view)
        // Every removal through this overload notifies the listener after the view is gone.
        handleChanged()
    }

    private fun handleChanged() {
        mListener?.onItemsChanged()
    }

    /**
     * Reconciles children by position: reuse chips, append missing ones, then trim extras.
     * Appended chips don't notify. Returns true if anything changed.
     */
    private fun doUpdateItems(values: List<String>): Boolean {

        // remove duplicate entries now
        val newValues =

            if (!allowDuplicates)
                // toSet keeps the first occurrence order, so [a, b, a] becomes [a, b].
                values.toSet().toList()
            else
                values

        var updated = false

        // for the number of existing children and the number of new values
        newValues.forEachIndexed { index, newItem ->

            // if there's no child view for this entry
            val viewAtIndex = getChildAt(index)

            if (viewAtIndex == null) {
                // add the new view
                doAddItem(newItem, false)
                updated = true

            } else {
                viewAtIndex as Chip

                // if the values don't match, update the existing chip
                val existingValue = viewAtIndex.text.toString()
                // Chips are reused by index with only their text replaced, so ids and check state
                // stay with the position.
                if (existingValue != newItem) {
                    viewAtIndex.text = newItem
                    updated = true
                }
            }
        }

        // for any extraneous children, remove the view
        while (childCount > newValues.size) {

            // Removes from the end so lower indices stay valid.
            removeViewAt(childCount - 1)
            updated = true
        }

        return updated
    }

    private fun redrawItems() {
        children.forEach {

            it as Chip
            // Reapplies the current flags to every existing chip.
            it.isCheckable = allowSelect
            it.isCloseIconVisible = allowClose
        }
    }

    interface ListDisplayListener {

        fun onItemsChanged()

        fun onSelectionChanged(selectedChips: List<Chip>)

        fun onCloseIconClicked(chip: Chip)
    }
}
