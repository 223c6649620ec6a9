/*
 * Maps drawable names to integer resource IDs for lookups through Android resources.
 */
package com.tellevel.rallenor;

@SuppressWarnings({"UnusedDeclaration"})
public final class R$drawable {
  // The fields are non-final, so they are not compile-time constants and cannot be case labels in
  // a switch.
  public static int bg_axon = 2131230846;

  public static int ic_assign_rfid_card = 2131231213;

  public static int ic_check_mark = 2131231222;

  public static int ic_close = 2131231226;

  public static int ic_error = 2131231231;

  public static int ic_failure = 2131231232;

  public static int ic_info = 2131231237;

  public static int ic_log_out = 2131231241;

  public static int ic_menu = 2131231247;

  public static int ic_menu_open = 2131231248;

  public static int ic_pooling_location = 2131231257;

  public static int ic_success = 2131231262;

  public static int img_scan = 2131231265;

  public static int logo_axon = 2131231270;

  // The private constructor blocks instantiation; the class only holds static fields.
  private R$drawable() {}
}
