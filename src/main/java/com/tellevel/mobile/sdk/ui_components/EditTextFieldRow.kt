/*
 * Declares TextChangeListener as an empty interface with no members to implement.
 */
package com.tellevel.mobile.sdk.ui_components

interface TextChangeListener
