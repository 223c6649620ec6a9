/*
 * Abstract checked exception that carries an integer error code alongside its message.
 * Constructors that take no code default to UNKNOWN_ERROR, and every constructor chains to the
 * four-argument form, which stores the code through setCode.
 */
package com.ixlevik.sdk.api.error;

public abstract class HttpError extends Exception {
  /**
   * Offset for codes defined by the SDK, so UNKNOWN_ERROR is 11110001.
   */
  protected static final int ERROR_BASE = 11110000;

  public static final int UNKNOWN_ERROR = ERROR_BASE + 1;

  private int code;

  public HttpError(String message) {
    this(UNKNOWN_ERROR, message);
  }

  public HttpError(int code, String message) {
    this(code, message, null);
  }

  public HttpError(String message, Throwable e) {
    this(UNKNOWN_ERROR, message, e);
  }

  public HttpError(int code, String message, Throwable e) {
    super(message, e);
    setCode(code);
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }
}
