/*
 * Robolectric tests of CategoryListActivity fed by the mobile config served after an admin
 * sign-in. open signs in, starts the activity with select_multiple, and waits for the fetched
 * categories. Single mode returns the clicked value as current_value at once; multiple mode
 * gathers clicks and returns them as current_values on back.
 */
package com.ixlevik.sdk.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.ixlevik.sdk.R
import com.ixlevik.sdk.SdkExampleApp
import com.tellevel.mobile.auth.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The categories of the signed-in agency's mobile config. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SdkExampleApp::class)
class CategoryListActivityTest {

    private val app get() = RuntimeEnvironment.getApplication() as SdkExampleApp

    /**
     * The sign-in must come before the activity starts, because the categories are fetched with
     * the stored session.
     */
    private fun open(multiple: Boolean): CategoryListActivity {
        app.signInSessionV3("admin")
        val intent = Intent(app, CategoryListActivity::class.java).putExtra("select_multiple", multiple)
        val activity = Robolectric.buildActivity(CategoryListActivity::class.java, intent).setup().get()
        // The result of waitFor is not checked, so a config that never arrives shows up as a
        // failure of the list assertions that follow.
        waitFor { activity.adapter.count >= 4 }
        return activity
    }

    /**
     * This takes a snapshot of the adapter's current, filtered items in the order they are shown.
     */
    private fun CategoryListActivity.shown() = List(adapter.count) { adapter.getItem(it) }

    @Test
    fun listsSearchesAndReturnsTheOneChosen() {
        val activity = open(multiple = false)
        // In single mode a "no category" row comes before the four fetched categories.
        assertEquals(listOf(activity.getString(R.string.category_list_no_category), "Traffic", "Patrol", "Investigation", "Training"), activity.shown())

        activity.findViewById<EditText>(R.id.nav_bar_search).setText("pat")
        assertEquals(listOf("Patrol"), activity.shown())

        activity.onItemClick("Patrol", 0)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Patrol", shadowOf(activity).resultIntent.getStringExtra("current_value"))
    }

    @Test
    fun returnsSeveralChosenOnBack() {
        val activity = open(multiple = true)
        activity.onItemClick("Traffic", 0)
        // Clicks are returned in the order they were made, and the result holds only the clicked
        // values.
        activity.onItemClick("Training", 3)

        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf("Traffic", "Training"), shadowOf(activity).resultIntent.getStringArrayListExtra("current_values"))
    }
}
