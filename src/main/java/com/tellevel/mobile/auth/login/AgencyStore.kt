/*
 * Reads and saves the current agency; saving reports success as a Boolean.
 */
package com.tellevel.mobile.auth.login

import com.tellevel.mobile.auth.model.Agency

public interface AgencyStore {

    public fun getAgency(): Agency?

    public fun saveAgency(agency: Agency): Boolean

}
