/*
 * Lets the user pick one country from the list supplied by CountriesFetcher. The adapter values
 * are ISO codes, and each row shows the country name, its dial code and a flag drawable. The
 * formatter looks each ISO code up in the fetched list, and flag drawable ids are resolved by name
 * once and cached across all instances. onCreate fills the adapter, scrolls to any selection and
 * reports a screen view only on first creation.
 */
package com.ixlevik.sdk.activity

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import com.tellevel.mobile.sdk.analytics.AnalyticsApi
import com.ixlevik.sdk.R
import com.ixlevik.sdk.SdkDependenciesLocator
import com.ixlevik.sdk.adapter.BasicListAdapter
import com.ixlevik.sdk.adapter.SingleSelectListAdapter
import net.rimoto.intlphoneinput.Country
import net.rimoto.intlphoneinput.CountriesFetcher
import java.util.Locale

class CountryChooser : BasicListActivity<String>() {

    companion object {
        /**
         * The cache is shared by every instance for the life of the process, so each drawable name
         * goes through getIdentifier once; a name with no drawable is stored as 0.
         */
        private val flagIds = mutableMapOf<String, Int?>()
    }

    lateinit var countries: CountriesFetcher.CountryList
    lateinit var analyticsApi: AnalyticsApi

    private fun getFlagResource(country: Country): Int? {
        // Locale.ROOT keeps the lowercasing independent of the device language; the ISO code "US"
        // gives the name country_us.
        val flagImageString = "country_${country.iso.lowercase(Locale.ROOT)}"
        return flagIds.getOrPut(flagImageString) {
            resources.getIdentifier(flagImageString, "drawable", packageName)
        }
    }

    private fun handleScreenView() {
        analyticsApi.trackScreenView("Country Chooser")
    }

    override fun createAdapter(savedState: Bundle?): BasicListAdapter<String> {
        val formatter = object : BasicListAdapter.ItemFormatter<String> {

            override fun formatItem(item: String, holder: BasicListAdapter.BasicListViewHolder) {
                // Rows without a text view are left as they are, including their flag.
                if (holder.tv == null) {
                    return
                }
                val countryIndex = countries.indexOfIso(item)
                val country = countries[countryIndex]
                holder.tv.text = formatText(item)
                val flag = holder.root.findViewById<ImageView>(R.id.CountryFlag)
                val resource = getFlagResource(country)
                if (resource != null) {
                    flag.setImageResource(resource)
                }
            }

            override fun formatText(item: String): String {
                val countryIndex = countries.indexOfIso(item)
                val country = countries[countryIndex]
                // The greedy regex removes everything from the first opening to the last closing
                // parenthesis, so the name "Foo (Bar)" with dial code 12 becomes "Foo  (+12)",
                // keeping the space that stood before the bracket.
                return String.format("%s (+%d)", country.name.replace("\\(.*\\)".toRegex(), ""), country.dialCode)
            }
        }
        val adapter = SingleSelectListAdapter(String::class.java, savedState,
                formatter, R.layout.basic_list_item_country)
        adapter.setAllowUnselection(false)
        return adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsApi = SdkDependenciesLocator.getSdkInternalDependencies(application).getAnalyticsApi()

        navBar.setTitle(getString(R.string.choose_country))
        countries = CountriesFetcher.getCountries(this)

        // This is skipped when the screen is recreated from saved state, so recreation does not
        // count as a new screen view.
        if (savedInstanceState == null) {
            handleScreenView()
        }

        adapter.values = countries.map { it.iso }
        // selectedValues comes from the adapter, which was built with savedState; when it is not
        // empty, the list scrolls to the row of the first selected ISO code.
        val selected = adapter.selectedValues!!
        if (selected.isNotEmpty()) {
            listView.setSelection(adapter.values.indexOf(selected[0]))
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        super.onItemClick(parent, view, position, id)
    }
}
