/*
 * Reports whether a string is a syntactically valid domain name under Guava's InternetDomainName
 * rules; null yields false.
 */
package com.tellevel.mobile.auth.util

import com.google.common.net.InternetDomainName

import kotlin.jvm.JvmStatic

class DomainValidation {
    companion object {
        @JvmStatic
        fun isValidDomainName(name: String?): Boolean {
            return name != null && InternetDomainName.isValid(name)
        }
    }
}
