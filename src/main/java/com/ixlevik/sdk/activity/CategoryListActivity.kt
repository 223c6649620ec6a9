/*
 * Shows a pickable list of category strings loaded through CategoryListViewModel, in single-select
 * or multi-select mode as set by an intent extra. onCreate settles the agency domain from the
 * intent, the saved state or the signed-on agency. If no valid domain results, it launches the
 * agency lookup screen, whose result either refreshes the categories or leaves the screen. The
 * view model's category and loading LiveData drive the adapter contents, the optional last-refresh
 * header and the loading indicator, and both the refresh button and onRefresh end in
 * categoryViewModel.refresh().
 */
package com.ixlevik.sdk.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.tellevel.mobile.auth.login.AxonSignOn
import com.ixlevik.sdk.R
import com.ixlevik.sdk.SdkDependenciesLocator
import com.ixlevik.sdk.adapter.BasicListAdapter
import com.ixlevik.sdk.adapter.MultiSelectBasicListAdapter
import com.ixlevik.sdk.adapter.SingleSelectListAdapter
import com.ixlevik.sdk.viewmodel.CategoryListViewModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CategoryListActivity : BasicListActivity<String>() {

    companion object

    /**
     * Set from the "show_last_update_date" extra; when true, a header with the last refresh time
     * and a refresh button sits above the list.
     */
    private var showUpdateDate: Boolean = false
    private var allowMultiple: Boolean = false

    private lateinit var agencyLookupIntent: Intent

    /**
     * Domain whose categories are wanted; null means none is known or the value failed the
     * domain-name check, which sends the user to agency lookup.
     */
    private var agencyDomain: String? = null
    private var mAllowCustomDomain: Boolean = false
    lateinit var axonSignOn: AxonSignOn
    /**
     * Main-thread handler; onPause clears every callback and message queued on it.
     */
    lateinit var handler: Handler

    private val categoryViewModel: CategoryListViewModel by viewModels {
        SdkDependenciesLocator.getSdkInternalDependencies(application).getSdkViewModelFactory()
    }

    private fun updateHeader() {
        // categoryHeaderView is lateinit and is only assigned in onCreate under this same flag, so
        // the header is touched only when it exists.
        if (showUpdateDate) {
            val lastUpdate = Date(categoryViewModel.lastUpdateTime)
            // Date reads lastUpdateTime as epoch milliseconds; the pattern gives an abbreviated
            // English month, an unpadded day, the year and 24-hour time.
            val format: DateFormat = SimpleDateFormat("MMM d, yyyy HH:mm", Locale.US)
            val lastDate = format.format(lastUpdate)
            val text = getString(R.string.refresh_category_date, lastDate)
            (categoryHeaderView.findViewById<View>(R.id.LastRefreshDate) as TextView).text = text
        }
    }

    override fun createAdapter(savedState: Bundle?): BasicListAdapter<String>? {
        return if (allowMultiple) {
            MultiSelectBasicListAdapter(String::class.java, savedState)
        } else {
            // In single-select mode a "no category" label is placed at position 0; the incoming
            // list is copied first, so the caller's list is left unchanged.
            object : SingleSelectListAdapter<String>(String::class.java, savedState) {
                // Prepends the "no category" entry to the list
                override fun setValues(values: MutableList<String>) {
                    val newValues = ArrayList(values)
                    newValues.add(0, resources.getString(R.string.category_list_no_category))
                    super.setValues(newValues)
                }
            }
        }
    }

    fun doRefresh() {
        categoryViewModel.refresh()
    }

    /**
     * A tap closes the screen in single-select mode, while multi-select stays open and relies on
     * saveOnBackPress instead.
     */
    override fun finishOnItemClick(): Boolean {
        return !allowMultiple
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so the mode flags are already set for any
        // overridden method the base onCreate may call.
        allowMultiple = intent.getBooleanExtra("select_multiple", false)
        showUpdateDate = intent.getBooleanExtra("show_last_update_date", false)
        mAllowCustomDomain =
                intent.getBooleanExtra("ALLOW_CUSTOM_DOMAIN", false)
        super.onCreate(savedInstanceState)

        axonSignOn = SdkDependenciesLocator.getSdkInternalDependencies(application).getAxonSignOn()
        agencyLookupIntent = axonSignOn.createAgencyEntryIntent(mAllowCustomDomain)
        handler = Handler(Looper.getMainLooper())

        agencyDomain = intent.getStringExtra("AGENCY_DOMAIN")
        // Whenever a bundle exists, the saved state replaces the extra, even without the key;
        // getString then gives null and the signed-on agency is tried next.
        if (savedInstanceState != null) {
            agencyDomain = savedInstanceState.getString("AGENCY_DOMAIN")
        }
        val agency = axonSignOn.getAgency()
        if (agencyDomain == null && agency != null) {
            agencyDomain = agency.domain
        }
        // Discard values that aren't valid domain names
        if (agencyDomain != null) {
            // A value that fails Patterns.DOMAIN_NAME is treated the same as having no domain,
            // which forces agency lookup below.
            if (!Patterns.DOMAIN_NAME.matcher(agencyDomain!!).matches()) {
                agencyDomain = null
            }
        }

        categoryViewModel.categoryLiveData
                .observe(this, Observer(::onCategoriesLoaded))

        categoryViewModel.loading
                .observe(this, Observer(::handleLoadingChanged))

        // With no usable domain, the user is told and sent to agency lookup, and the rest of the
        // list setup still runs meanwhile.
        if (agencyDomain == null) {
            Toast.makeText(applicationContext, getString(R.string.alert_must_choose_agency_to_get_category_list), Toast.LENGTH_LONG).show()
            getAgencyLauncher.launch(agencyLookupIntent)
        }

        if (showUpdateDate) {
            // The header is inflated against listView for its layout params but not attached;
            // addHeaderView attaches it.
            categoryHeaderView = layoutInflater.inflate(R.layout.category_refresh_date, listView, false) as ViewGroup
            categoryHeaderView!!.findViewById<View>(R.id.RefreshButton).setOnClickListener { onRefresh() }
            updateHeader()
            listView.addHeaderView(categoryHeaderView)
        }

        enableSearch {
            adapter.applyFilter(it)
        }
    }

    override fun onPause() {
        super.onPause()
        // A null token removes all pending callbacks and messages, so nothing queued runs while
        // paused.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onRefresh() {
        doRefresh()
    }

    override fun onSaveInstanceState(state: Bundle) {
        super.onSaveInstanceState(state)
        // Only a non-null domain is stored, so a restore without the key falls back as in
        // onCreate.
        if (agencyDomain != null) {
            state.putString("AGENCY_DOMAIN", agencyDomain)
        }
    }

    override fun saveOnBackPress(): Boolean {
        return allowMultiple
    }

    private fun onCategoriesLoaded(categories: List<String>?) {
        // A null emission keeps the current list but still refreshes the header time.
        if (categories != null) {
            adapter.values = categories
        }
        updateHeader()
    }

    private fun handleLoadingChanged(loading: Boolean) {
        showLoading(loading)
    }

    private lateinit var categoryHeaderView: ViewGroup

    // Refreshes categories once an agency is chosen, otherwise leaves the screen
    private val getAgencyLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // On success the domain is read again from the signed-on agency and may be null if
            // none is set; the categories are refreshed either way.
            val agency = axonSignOn.getAgency()
            agencyDomain = agency?.domain
            categoryViewModel.refresh()
        } else {
            Toast.makeText(applicationContext, getString(R.string.alert_category_unavailable_until_choose_agency), Toast.LENGTH_LONG).show()
            // onBackPressed is queued through addRunnablePostResume rather than being called
            // directly from the result callback.
            addRunnablePostResume { onBackPressed() }
        }
    }
}
