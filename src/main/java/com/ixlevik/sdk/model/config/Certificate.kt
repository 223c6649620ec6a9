/*
 * Pairs a certificate id with its display title as a value type.
 */
package com.ixlevik.sdk.model.config

data class Certificate(val id: String, val title: String)
