/*
 * Fixed set of visibility levels for a citizen field, read from lowercase JSON strings.
 */
package com.ixlevik.sdk.model.config;

import com.google.gson.annotations.SerializedName;

public enum CitizenFieldSetting {
  @SerializedName("required")
  REQUIRED,
  @SerializedName("optional")
  OPTIONAL,
  @SerializedName("hidden")
  HIDDEN
}
