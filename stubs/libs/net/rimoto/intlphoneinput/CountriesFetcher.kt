// Stand-in for net.rimoto:intl-phone-input (jcenter only, not served here): the country list that CountryChooser
// uses. The real work is handed on to libphonenumber (regions and their dial codes) and java.util.Locale (names).
package net.rimoto.intlphoneinput

import android.content.Context
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

/** A country: its ISO 3166 code, its name in the device's language and its international dial code. */
class Country(val iso: String, val name: String, val dialCode: Int)

object CountriesFetcher {

    /** The countries, ordered by name. */
    class CountryList(countries: List<Country>) : ArrayList<Country>(countries) {
        /** The position of the country with the given ISO code (either case), or -1. */
        fun indexOfIso(iso: String): Int = indexOfFirst { it.iso.equals(iso, ignoreCase = true) }
    }

    private var countries: CountryList? = null

    @JvmStatic
    @Synchronized
    fun getCountries(context: Context): CountryList = countries ?: run {
        val util = PhoneNumberUtil.getInstance()
        val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
        CountryList(util.supportedRegions.map { iso ->
            Country(iso, Locale("", iso).getDisplayCountry(locale), util.getCountryCodeForRegion(iso))
        }.sortedBy { it.name }).also { countries = it }
    }
}
