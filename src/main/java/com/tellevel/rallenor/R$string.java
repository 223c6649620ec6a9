/*
 * Maps string resource names to the integer IDs that Android resource lookups take; the fields
 * group by prefix, such as error_, btn_, desc_, title_ and text_.
 */
package com.tellevel.rallenor;

/**
 * Every field is non-final, so none is a compile-time constant: a switch cannot use them as case
 * labels, and each read loads the field's current value.
 */
@SuppressWarnings({"UnusedDeclaration"})
public final class R$string {
  // Values rise in name order but with gaps; for example, admin is 2131820573 and assigment_denied
  // is 2131820594. Never derive one ID from another by arithmetic.
  public static int admin = 2131820573;

  public static int assigment_denied = 2131820594;

  public static int assign_another_card = 2131820595;

  public static int assign_rfid_card = 2131820596;

  public static int assigned_camera = 2131820597;

  public static int assigning = 2131820598;

  public static int assignment_complete = 2131820599;

  public static int bay_name = 2131820602;

  public static int btn_assign_pooling_location = 2131820609;

  public static int btn_cancel = 2131820610;

  /**
   * Dialog buttons
   */
  public static int btn_dialog_confirm_close_app = 2131820612;

  // close_app, exit_settings, log_in, log_out, reassign_card and replace_card each have matching
  // title_dialog_, text_dialog_ and btn_dialog_confirm_ fields, and the title and text names of
  // the two card dialogs also carry confirm_.
  public static int btn_dialog_confirm_exit_settings = 2131820613;

  public static int btn_dialog_confirm_log_in = 2131820614;

  public static int btn_dialog_confirm_log_out = 2131820615;

  public static int btn_dialog_confirm_reassign_card = 2131820616;

  public static int btn_dialog_confirm_replace_card = 2131820617;

  public static int btn_exit_settings = 2131820618;

  public static int btn_log_out = 2131820620;

  // card_not_assigned and error_card_not_assigned are distinct fields with distinct IDs,
  // 2131820630 and 2131820699.
  public static int card_not_assigned = 2131820630;

  public static int check_out_device = 2131820635;

  public static int contact_admin = 2131820662;

  public static int contact_admin_for_devices = 2131820663;

  public static int contact_admin_to_sign_in = 2131820664;

  public static int desc_btn_close_settings_panel = 2131820677;

  public static int desc_btn_open_settings_panel = 2131820678;

  public static int desc_ic_error = 2131820679;

  public static int desc_ic_success = 2131820680;

  public static int desc_img_card_carder = 2131820681;

  public static int desc_logo_axon = 2131820682;

  public static int dock_and_bay = 2131820685;

  public static int error_assignment_failed = 2131820696;

  public static int error_card_not_assigned = 2131820699;

  public static int error_card_not_recognized = 2131820700;

  public static int error_forbidden = 2131820703;

  public static int error_internal_server_error = 2131820708;

  public static int error_no_available_device = 2131820723;

  public static int error_no_selected_user = 2131820728;

  public static int error_poll_available_devices_template = 2131820734;

  public static int error_server_issue = 2131820736;

  public static int error_session_expired = 2131820737;

  public static int error_unauthorized = 2131820739;

  public static int error_unknown = 2131820740;

  public static int error_user_not_found = 2131820742;

  public static int exit = 2131820752;

  public static int failure_content = 2131820756;

  public static int for_user = 2131820773;

  public static int in_dock = 2131820785;

  public static int label_pooling_location_dropdown = 2131820793;

  public static int label_user_name_dropdown = 2131820794;

  public static int name_and_badge = 2131820967;

  public static int no_available_device = 2131820971;

  // no_available_device, no_devices_available and error_no_available_device are three separate
  // IDs, and choosing one does not select the others.
  public static int no_devices_available = 2131820974;

  public static int no_matches = 2131820977;

  public static int no_network_connection = 2131820978;

  public static int operation_is_forbidden = 2131820982;

  public static int placeholder_pooling_location_dropdown = 2131820992;

  public static int placeholder_user_name_dropdown = 2131820994;

  public static int please_try_again = 2131820995;

  public static int retry = 2131821044;

  public static int scan_for = 2131821047;

  public static int scan_rfid_card = 2131821049;

  public static int scan_to_start = 2131821050;

  public static int select_a_user_to_start = 2131821057;

  public static int select_another_user = 2131821059;

  public static int selecting_device = 2131821062;

  public static int set_pooling_location = 2131821064;

  public static int sign_out_and_back_in = 2131821070;

  public static int start_over = 2131821072;

  // Among the poster fields, only the no_pooling_location_assigned and offline posters have a
  // subtitle_ partner; no_available_devices and scanner_disconnected have only title_ fields.
  public static int subtitle_no_pooling_location_assigned_poster = 2131821078;

  public static int subtitle_offline_poster = 2131821079;

  public static int subtitle_set_pooling_location_screen = 2131821080;

  public static int success_content = 2131821081;

  public static int text_dialog_close_app = 2131821086;

  public static int text_dialog_confirm_reassign_card = 2131821087;

  public static int text_dialog_confirm_replace_card = 2131821088;

  public static int text_dialog_exit_settings = 2131821089;

  public static int text_dialog_log_in = 2131821090;

  public static int text_dialog_log_out = 2131821091;

  // reauthorize has text_dialog_reauthorize and title_reauthorize but no btn_dialog_confirm_
  // field, unlike the six other dialogs.
  public static int text_dialog_reauthorize = 2131821092;

  public static int title_dialog_close_app = 2131821098;

  public static int title_dialog_confirm_reassign_card = 2131821099;

  public static int title_dialog_confirm_replace_card = 2131821100;

  public static int title_dialog_exit_settings = 2131821101;

  public static int title_dialog_log_in = 2131821102;

  public static int title_dialog_log_out = 2131821103;

  public static int title_no_available_devices_poster = 2131821104;

  public static int title_no_pooling_location_assigned_poster = 2131821105;

  public static int title_offline_poster = 2131821106;

  public static int title_reauthorize = 2131821107;

  public static int title_scanner_disconnected_poster = 2131821108;

  public static int title_set_pooling_location_screen = 2131821110;

  public static int toast_assigned_pooling_location = 2131821112;

  public static int toast_error_assigning_pooling_location = 2131821113;

  public static int try_another_card = 2131821118;

  public static int undock_camera_with_user_id = 2131821121;

  public static int user = 2131821129;

  // using_reader_on_left holds the highest ID in the class, 2131821132.
  public static int using_reader_on_left = 2131821132;

  // The private constructor prevents instances, so access is only through the static fields.
  private R$string() {}
}
