/*
 * Puts SDK views into one themed AppCompatActivity per test instance and checks them there:
 * ItemListDisplay's chips (deduplication, selection and close events),
 * SwipeToRefreshCompatibleList's empty view, and the text that DiscreteSlider draws. host swaps
 * the activity's content for the views under test, so each view has a window and a parent.
 */
package com.tellevel.mobile.sdk.ui_components

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.chip.Chip
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The SDK's view components that nothing in the app uses yet, in one activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewComponentsTest {

    /**
     * The theme goes onto the instance before setup() runs the lifecycle, because Material Chip
     * views need a MaterialComponents theme when they are created.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
    }.setup().get()

    /**
     * Each call replaces the whole content view with a vertical LinearLayout that holds the given
     * views in order.
     */
    private fun host(vararg views: View) = activity.also { a ->
        a.setContentView(LinearLayout(a).apply { orientation = LinearLayout.VERTICAL; views.forEach { addView(it) } })
    }

    @Test
    fun itemListDisplayDedupesSelectsAndReportsClose() {
        val display = ItemListDisplay(activity, null)
        host(display)
        val selected = mutableListOf<List<String>>()
        val closed = mutableListOf<String>()
        display.setListener(object : ItemListDisplay.ListDisplayListener {
            override fun onItemsChanged() = Unit
            override fun onSelectionChanged(selectedChips: List<Chip>) { selected += selectedChips.map { it.text.toString() } }
            override fun onCloseIconClicked(chip: Chip) { closed += chip.text.toString() }
        })

        // The repeated "dock 1" is dropped, and the items keep the order in which they were first
        // seen.
        display.items = listOf("dock 1", "dock 2", "dock 1")
        assertEquals(listOf("dock 1", "dock 2"), display.items)

        // Selection has to be allowed before the click. Each change reports the selected chips as
        // a list, here one list holding "dock 2".
        display.allowSelect = true
        display.chips[1].performClick()
        assertEquals(listOf(listOf("dock 2")), selected)

        // With close allowed, a chip's close icon reports that chip, identified here by its text.
        display.allowClose = true
        display.chips[0].performCloseIconClick()
        assertEquals(listOf("dock 1"), closed)
    }

    @Test
    fun swipeListShowsItsEmptyViewOnlyWhileEmpty() {
        val empty = TextView(activity)
        val list = SwipeToRefreshCompatibleList(activity, null).apply { setEmptyView(empty) }
        host(list, empty)
        val adapter = ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1)
        list.adapter = adapter

        // Notifying on an empty adapter makes the list show its empty view. The add notifies
        // again, and with one item the empty view is hidden.
        adapter.notifyDataSetChanged()
        assertEquals(View.VISIBLE, empty.visibility)
        adapter.add("bay 3")
        assertEquals(View.GONE, empty.visibility)
    }

    @Test
    fun discreteSliderDrawsItsValue() {
        // The layout gives the slider a 600 by 60 size before drawing, so it has bounds to draw
        // in. With max 10 and progress 3, the last text drawn on the Robolectric canvas is the
        // value "3".
        val slider = DiscreteSlider(activity, null).apply { max = 10; progress = 3 }
        host(slider)
        slider.layout(0, 0, 600, 60)

        val canvas = Canvas(Bitmap.createBitmap(600, 60, Bitmap.Config.ARGB_8888))
        slider.draw(canvas)
        assertEquals("3", shadowOf(canvas).getDrawnTextEvent(shadowOf(canvas).textHistoryCount - 1).text)
    }
}
