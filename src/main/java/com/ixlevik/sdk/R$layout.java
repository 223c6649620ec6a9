/*
 * Integer resource identifiers for the basic list screen, its item layouts and the refresh-date
 * view.
 */
package com.ixlevik.sdk;

public final class R$layout {
	public static int basic_list = 2131558448;
	public static int basic_list_item = 2131558449;
	public static int basic_list_item_country = 2131558450;
	public static int category_refresh_date = 2131558453;

	private R$layout() {
	}
}
