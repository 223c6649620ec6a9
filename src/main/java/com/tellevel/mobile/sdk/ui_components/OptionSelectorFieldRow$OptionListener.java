/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.tellevel.mobile.sdk.ui_components;

public interface OptionSelectorFieldRow$OptionListener {
}
