/*
 * Integer resource identifiers for quantity strings that count characters and selected items.
 */
package com.ixlevik.sdk;

public final class R$plurals {
	public static int n_characters = 2131689473;
	public static int n_items_selected = 2131689474;

	private R$plurals() {
	}
}
