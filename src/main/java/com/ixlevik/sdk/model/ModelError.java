/*
 * Checked exception that carries a numeric code and a message for data-model validation failures.
 * Static factories build localized messages from string resources, and a Throwable constructor
 * wraps another exception under ERROR_WRAPPED_EXCEPTION. getMessage and getLocalizedMessage both
 * return the msg field, and equality compares only code and msg.
 */
package com.ixlevik.sdk.model;

import android.content.res.Resources;

import com.ixlevik.sdk.R;

import java.util.Objects;

/**
 * Wraps an error that occurred when processing the data model.
 */
public class ModelError extends Exception {

  public static int ERROR_UNKNOWN = 1004;
  public static int ERROR_WRAPPED_EXCEPTION = 1005;
  public static int ERROR_MIN_LENGTH_NOT_MET = 1001;
  public static int ERROR_LENGTH_TOO_LONG = 1002;
  public static int ERROR_INVALID_CHARS = 1003;
  public static int ERROR_ALREADY_IMPORTED = 1006;
  public static int ERROR_DATE_TOO_RECENT = 1007;
  public static int ERROR_IMPORT_TOO_LARGE = 1008;
  public static int ERROR_FIELD_REQUIRED = 1010;

  private static final long serialVersionUID = -3294109460567137223L;

  public int code;
  public String msg;

  public ModelError(int code, String msg) {
    // The superclass message stays null; getMessage is overridden to return msg instead.
    super();
    this.code = code;
    this.msg = msg;
  }

  /**
   * Formats R.string.error_field_required with the field name as its only argument.
   */
  public static ModelError fieldRequired(Resources resources, String modelField) {
    return new ModelError(ERROR_FIELD_REQUIRED, resources
        .getString(R.string.error_field_required, modelField));
  }

  public static ModelError invalidChars(Resources resources, String invalidChars,
      String modelField) {

    // The field name is passed before the invalid characters, the reverse of this method's
    // parameter order.
    final String errorMsg = resources
        .getString(R.string.error_invalid_chars, modelField, invalidChars);

    return new ModelError(ModelError.ERROR_INVALID_CHARS, errorMsg);
  }

  public static ModelError lengthTooLong(Resources resources, int maxLen, String fieldName) {
    // The length argument is itself a plural-aware phrase from R.plurals.n_characters, chosen by
    // maxLen and formatted with it.
    final String errorMsg = resources
        .getString(R.string.error_max_length, fieldName,
            resources.getQuantityString(R.plurals.n_characters, maxLen, maxLen));
    return new ModelError(ERROR_LENGTH_TOO_LONG, errorMsg);
  }

  public static ModelError minLengthNotMet(Resources resources, int minLen, String fieldName) {

    final String errorMsg = resources
        .getString(R.string.error_min_length, fieldName,
            resources.getQuantityString(R.plurals.n_characters, minLen, minLen));

    return new ModelError(ModelError.ERROR_MIN_LENGTH_NOT_MET, errorMsg);
  }

  /**
   * Copies the cause's message, which may be null, and attaches the cause through initCause, since
   * the no-argument super constructor leaves it unset.
   */
  public ModelError(Throwable throwable) {
    this.msg = throwable.getMessage();
    this.code = ERROR_WRAPPED_EXCEPTION;
    this.initCause(throwable);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ModelError that = (ModelError) o;
    // Boxes both codes before comparing, which is equivalent to code == that.code.
    return Integer.valueOf(code).equals(Integer.valueOf(that.code)) &&
        Objects.equals(msg, that.msg);
  }

  @Override
  public String getLocalizedMessage() {
    return msg;
  }

  @Override
  public String getMessage() {
    return msg;
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, msg);
  }
}
