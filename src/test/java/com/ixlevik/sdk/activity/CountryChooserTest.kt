/*
 * Checks CountryChooser under the en qualifier. It lists more than 200 entries, the search "norw"
 * leaves only the item "NO", and a click on it finishes the activity with RESULT_OK and "NO" as
 * current_value.
 */
package com.ixlevik.sdk.activity

import android.app.Activity
import android.widget.ListView
import com.ixlevik.sdk.R
import com.ixlevik.sdk.SdkExampleApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SdkExampleApp::class, qualifiers = "en")
class CountryChooserTest {

    @Test
    fun listsCountriesSearchesAndReturnsTheChosenOne() {
        val chooser = Robolectric.buildActivity(CountryChooser::class.java).setup().get()
        val list = chooser.findViewById<ListView>(R.id.BasicList)
        assertTrue(list.adapter.count > 200)

        // The items are codes, and "norw" does not occur in "NO", so the search matches on the
        // shown name, which here is English.
        chooser.adapter.applyFilter("norw")
        assertEquals(listOf("NO"), List(chooser.adapter.count) { chooser.adapter.getItem(it) })

        // This passes the adapter's own item rather than a literal, so the returned value is
        // whatever the filter kept.
        chooser.onItemClick(chooser.adapter.getItem(0), 0)
        assertTrue(chooser.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)
        assertEquals("NO", shadowOf(chooser).resultIntent.getStringExtra("current_value"))
    }
}
