/*
 * Integer resource IDs for Roboto font resources, one field per weight and style.
 */
package com.tellevel.rallenor;

@SuppressWarnings({"UnusedDeclaration"})
public final class R$font {
  // The 18 values run without gaps from roboto_black to roboto_thin_italic in name order; for
  // example, roboto_bold is roboto_black plus 2. Still refer to fields by name, not by offset.
  public static int roboto_black = 2131296256;

  public static int roboto_black_italic = 2131296257;

  public static int roboto_bold = 2131296258;

  public static int roboto_bold_italic = 2131296259;

  public static int roboto_condensed_bold = 2131296260;

  public static int roboto_condensed_bold_italic = 2131296261;

  public static int roboto_condensed_italic = 2131296262;

  public static int roboto_condensed_light = 2131296263;

  public static int roboto_condensed_light_italic = 2131296264;

  public static int roboto_condensed_regular = 2131296265;

  public static int roboto_italic = 2131296266;

  public static int roboto_light = 2131296267;

  public static int roboto_light_italic = 2131296268;

  public static int roboto_medium = 2131296269;

  public static int roboto_medium_italic = 2131296270;

  // roboto_regular pairs with roboto_italic, as the condensed regular does with condensed italic.
  public static int roboto_regular = 2131296271;

  public static int roboto_thin = 2131296272;

  public static int roboto_thin_italic = 2131296273;

  private R$font() {}
}
