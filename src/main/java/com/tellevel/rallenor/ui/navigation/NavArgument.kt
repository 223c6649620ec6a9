package com.tellevel.rallenor.ui.navigation

/** The navigation arguments used by this app. */
enum class NavArgument(val arg: String) {
  /** Full name information for the user */
  FULL_NAME("fullName"),

  /** Badge number information for the user */
  BADGE_NUMBER("badgeNumber"),

  /** Whether the result screen should handle a successful result or not */
  SUCCESS("success"),

  /** An error id */
  ERROR_ID("errorId"),

  /** Card ID from a scanned card */
  CARD_ID("cardId"),

  /** Device serial number */
  DEVICE_SERIAL("deviceSerial"),

  /** Whether the flow runs in user mode */
  IS_USER_MODE("isUserMode"),

  /** Name of the dock */
  DOCK_NAME("dockName"),

  /** Number of the dock bay */
  BAY_NUMBER("bayNumber"),
}
