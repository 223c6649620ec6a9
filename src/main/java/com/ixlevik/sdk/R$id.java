/*
 * Integer resource identifiers for views in the list layouts: the list and its item parts, the
 * refresh controls, the save button and the selection status views. The private constructor
 * prevents instances.
 */
package com.ixlevik.sdk;

public final class R$id {
	public static int BasicList = 2131361799;
	public static int BasicListCheckbox = 2131361800;
	public static int BasicListText = 2131361801;
	public static int CountryFlag = 2131361803;
	public static int LastRefreshDate = 2131361810;
	public static int RefreshButton = 2131361827;
	public static int saveButton = 2131362236;
	public static int selectionStatusLayout = 2131362259;
	public static int selection_count = 2131362260;
	public static int swipe_container = 2131362297;

	private R$id() {
	}
}
