/*
 * HttpError for failed server responses, with codes for logged-out, login, server-side and upload
 * failures. Wrapping a Throwable picks ERROR_PARSING_SERVER_RESPONSE for a JSONException and
 * SERVER_ERROR for anything else, unless a code is passed explicitly.
 */
package com.ixlevik.sdk.api.error;

import org.json.JSONException;

public class ResponseError extends HttpError {

  /* Auth token */
  public final static int LOGGED_OUT = 10000;

  /* Login */
  public final static int INVALID_CREDENTIALS = 10010;
  public final static int PASSWORD_EXPIRED = 10015;

  /* Server Errors */
  public final static int ERROR_PARSING_SERVER_RESPONSE = ERROR_BASE + 100;
  public final static int SERVER_ERROR = ERROR_BASE + 101;
  /* Upload Errors */
  public static final int ERROR_UPLOAD_STATUS_NOT_FOUND = ERROR_BASE + 201;

  public ResponseError(String message) {
    super(message);
  }

  public ResponseError(int code, String message) {
    super(code, message);
  }

  public ResponseError(Throwable e) {
    super(e.getMessage(), e);
    if (e instanceof JSONException) {
      setCode(ERROR_PARSING_SERVER_RESPONSE);
    } else {
      setCode(SERVER_ERROR);
    }
  }

  /**
   * Runs the type-based code choice first and then overwrites it with the given code.
   */
  public ResponseError(int code, Throwable throwable) {
    this(throwable);
    setCode(code);
  }
}
