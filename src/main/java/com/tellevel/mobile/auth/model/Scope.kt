/*
 * Two scopes, each mapped through rawValue to its raw dotted string.
 */
package com.tellevel.mobile.auth.model

enum class Scope(val rawValue: String) {
    PWA_MOBILE("axon_mobile.view.pwa"),
    DIRECT_PORTAL_CREATE("pes.direct.portal.create")
}
