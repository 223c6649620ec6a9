/*
 * Runs a host activity built on BaseNavBarActivity under Robolectric and drives its nav bar: the
 * title, the indicator button and its click callback, enabling by item position, search mode,
 * indeterminate progress and hiding. It also checks ProgressButton's loading state. The host
 * builds its layout in code and gives the toolbar and the NavBarLayout the ids action_bar_toolbar
 * and nav_bar. The tests then reach the nav bar both through activity.navBar and through the child
 * view ids.
 */
package com.tellevel.mobile.sdk.ui_components

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.tellevel.mobile.sdk.ui_components.activity.BaseNavBarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A host activity as an app would write it: a toolbar, the nav bar and a progress button. */
class NavBarHostActivity : BaseNavBarActivity() {
    /**
     * It is set in onCreate, so it can be read only after the activity has been created.
     */
    lateinit var progressButton: ProgressButton

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the Material and AppCompat views built
        // below resolve their attributes; the NoActionBar variant lets the layout supply its own
        // Toolbar.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        progressButton = ProgressButton(this, null).apply { text = "Save" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(Toolbar(this@NavBarHostActivity).apply { id = R.id.action_bar_toolbar })
            addView(NavBarLayout(this@NavBarHostActivity, null).apply { id = R.id.nav_bar })
            addView(progressButton)
        })
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavBarActivityTest {

    @Test
    fun navBarBindsItsViewsAndReportsClicks() {
        // setup() runs create, start and resume, so the layout and navBar are in place before the
        // test touches them.
        val activity = Robolectric.buildActivity(NavBarHostActivity::class.java).setup().get()
        val navBar = activity.navBar
        val clicks = mutableListOf<Int>()
        // Text clicks are recorded as the item number and icon clicks as its negative, so the list
        // shows which kind of click fired.
        navBar.setActionHandler(object : NavBar.NavBarCallbacks {
            override fun onTextClicked(aView: View, aItemClicked: Int) { clicks += aItemClicked }
            override fun onIconClicked(aView: View, aItemClicked: Int) { clicks += -aItemClicked }
        })

        navBar.setTitle("Devices")
        assertEquals("Devices", activity.findViewById<TextView>(R.id.nav_bar_title).text.toString())

        val indicator = activity.findViewById<ButtonWithIndicator>(R.id.nav_bar_indicator)
        // The click is taken before item 2 is disabled. The recorded [2] shows that it arrived as
        // a text click for item 2, and disabling item 2 turns off the indicator view itself.
        indicator.performClick()
        navBar.setEnabledOrDisabled(false, 2)
        assertFalse(indicator.isEnabled)
        assertEquals(listOf(2), clicks)

        val typed = mutableListOf<String>()
        // In search mode the title is gone. Each text change reaches the lambda, and setText
        // delivers the whole value "cam" once.
        navBar.enableSearch(true) { typed += it }
        val search = activity.findViewById<EditText>(R.id.nav_bar_search)
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.nav_bar_title).visibility)
        search.setText("cam")
        assertEquals(listOf("cam"), typed)

        // After progress is shown, the indicator is gone while the right container holds exactly
        // two children.
        navBar.showIndeterminateProgress()
        assertEquals(View.GONE, indicator.visibility)
        assertEquals(2, activity.findViewById<View>(R.id.nav_bar_right_container).let { (it as android.view.ViewGroup).childCount })

        navBar.hide()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.nav_bar).visibility)
    }

    /**
     * Item positions that the nav bar does not know, here 3, throw IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException::class)
    fun navBarRejectsAnUnknownItemPosition() {
        val activity = Robolectric.buildActivity(NavBarHostActivity::class.java).setup().get()
        activity.navBar.setEnabledOrDisabled(true, 3)
    }

    @Test
    fun progressButtonIsDisabledWhileLoading() {
        val button = Robolectric.buildActivity(NavBarHostActivity::class.java).setup().get().progressButton

        // While it is loading, the button is disabled, so it takes no second tap; stopLoading
        // enables it again.
        button.startLoading()
        assertTrue(button.isLoading)
        assertFalse(button.isEnabled)

        button.stopLoading()
        assertFalse(button.isLoading)
        assertTrue(button.isEnabled)
    }
}
