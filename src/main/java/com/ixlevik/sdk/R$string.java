/*
 * Integer resource identifiers for string resources. They cover alert and error messages, list and
 * country labels, the refresh-date text, and the pref_ entries, which share names with the
 * preference keys that ApplicationSettings resolves. The fields are static and non-final, and the
 * private constructor keeps the class from being instantiated.
 */
package com.ixlevik.sdk;

public final class R$string {
	public static int alert_category_unavailable_until_choose_agency = 2131820580;
	public static int alert_must_choose_agency_to_get_category_list = 2131820586;
	public static int category_list_no_category = 2131820631;
	public static int choose_country = 2131820637;
	public static int error_field_required = 2131820702;
	public static int error_invalid_chars = 2131820709;
	public static int error_max_length = 2131820718;
	public static int error_min_length = 2131820719;
	public static int pref_app_install_version_code = 2131820996;
	public static int pref_key_auto_gps_tagging = 2131821006;
	public static int pref_key_case_id_prefix = 2131821007;
	public static int pref_key_cell_upload_limit_mb = 2131821009;
	public static int pref_key_delete_after_upload = 2131821010;
	public static int pref_key_installation_id = 2131821013;
	public static int pref_key_last_launch_timestamp = 2131821014;
	public static int pref_key_last_session_update_time_ms = 2131821015;
	public static int refresh_category_date = 2131821041;

	private R$string() {
	}
}
