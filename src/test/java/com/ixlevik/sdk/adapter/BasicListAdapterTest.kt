/*
 * Checks the search filter of SingleSelectListAdapter with plain strings. The assertions show that
 * case is ignored, that the query is split on spaces, that values starting with a term come before
 * values that only contain one, and that an empty query brings back the original order.
 */
package com.ixlevik.sdk.adapter

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BasicListAdapterTest {

    private fun SingleSelectListAdapter<String>.shown() = List(count) { getItem(it) }

    @Test
    fun filterMatchesEveryTermAndRanksStartsWithFirst() {
        val adapter = SingleSelectListAdapter(String::class.java, null, BasicListAdapter.TextFormatter<String>())
        adapter.setValues(listOf("apple", "banana", "grape", "cherry"))

        adapter.applyFilter("BA ap")
        // Traced: banana starts with "ba", apple starts with "ap", grape only contains "ap", and
        // cherry has neither term, so it is dropped. One matching term is enough to keep a value.
        assertEquals(listOf("banana", "apple", "grape"), adapter.shown())

        adapter.applyFilter("rr")
        assertEquals(listOf("cherry"), adapter.shown())

        // every value matches, reordered; clearing the filter brings the original order back
        adapter.applyFilter("b a e")
        // b, a and e together cover all four values. Banana and apple start with a term; grape and
        // cherry only contain one.
        assertEquals(listOf("banana", "apple", "grape", "cherry"), adapter.shown())
        adapter.applyFilter("")
        assertEquals(listOf("apple", "banana", "grape", "cherry"), adapter.shown())

        adapter.applyFilter(" ba")
        // The leading space adds no empty term that would match everything, so only banana, which
        // contains "ba", is left.
        assertEquals(listOf("banana"), adapter.shown())
    }
}
