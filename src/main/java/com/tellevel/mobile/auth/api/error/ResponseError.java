/*
 * Response-side failure whose code is passed in directly or set from the cause: a JSONException
 * gives ERROR_PARSING_SERVER_RESPONSE, and any other cause gives SERVER_ERROR.
 */
package com.tellevel.mobile.auth.api.error;

import org.json.JSONException;

public class ResponseError extends HttpError {
    public static final int ERROR_PARSING_SERVER_RESPONSE = 11110100;
    public static final int ERROR_UPLOAD_STATUS_NOT_FOUND = 11110201;
    /**
     * These codes sit in the 10000 range, apart from the values that start at ERROR_BASE.
     */
    public static final int INVALID_CREDENTIALS = 10010;
    public static final int LOGGED_OUT = 10000;
    public static final int NO_SECURITY_QUESTIONS = 10016;
    public static final int PASSWORD_EXPIRED = 10015;
    public static final int SERVER_ERROR = 11110101;
    public static final int TOO_MANY_FAILED_AUTHENTICATION_ATTEMPTS = 10020;

    public ResponseError(String message) {
        super(message);
    }

    public ResponseError(int code, String message) {
        super(code, message);
    }

    public ResponseError(Throwable throwable) {
        super(throwable.getMessage(), throwable);
        if (throwable instanceof JSONException) {
            setCode(ERROR_PARSING_SERVER_RESPONSE);
        } else {
            setCode(SERVER_ERROR);
        }
    }

    public ResponseError(int code, Throwable throwable) {
        // The cause is classified first and the given code then replaces the derived one; the
        // message still comes from the cause.
        this(throwable);
        setCode(code);
    }
}
