/*
 * Holds an integrity token and an optional decoded form, which defaults to empty.
 */
package com.brisario.mobileprotect.protection

data class IntegrityTokenResult(
    val integrityToken: String,
    val decodedIntegrityToken: String = "",
)
