/*
 * Request-side failure whose code is either passed in directly or derived from the cause's type:
 * timeout, unknown host, socket error, or a server-issue fallback.
 */
package com.tellevel.mobile.auth.api.error;

import java.net.SocketException;
import java.net.UnknownHostException;

public class RequestError extends HttpError {
    public static final int ERROR_CONNECTION_TIMEOUT = 11110010;
    public static final int ERROR_NO_INTERNET = 11110015;
    public static final int ERROR_REQUEST_CANCELLED = 11110014;
    public static final int ERROR_SERVER_ISSUE = 11110013;
    public static final int ERROR_UNKNOWN_HOST = 11110011;

    public RequestError(Throwable throwable) {
        this(null, throwable);
    }

    public RequestError(int code, String message) {
        this(code, message, null);
    }

    public RequestError(int code, String message, Throwable throwable) {
        super(code, message, throwable);
    }

    public RequestError(String message, Throwable throwable) {
        // A null message falls back to the cause's message, so throwable must be non-null,
        // including through the one-argument constructor.
        super(message != null ? message : throwable.getMessage(), throwable);
        // The check is on the lowercased class name, so java.net.SocketTimeoutException maps to
        // ERROR_CONNECTION_TIMEOUT; java.net.ConnectException has no timeout in its name and
        // reaches the SocketException branch.
        if (throwable.getClass().getName().toLowerCase().contains("timeout")) {
            setCode(ERROR_CONNECTION_TIMEOUT);
        } else if (throwable instanceof UnknownHostException) {
            setCode(ERROR_UNKNOWN_HOST);
        } else if (throwable instanceof SocketException) {
            setCode(ERROR_NO_INTERNET);
        } else {
            setCode(ERROR_SERVER_ISSUE);
        }
    }

    /**
     * ERROR_REQUEST_CANCELLED and ERROR_SERVER_ISSUE return false.
     */
    public boolean indicatesInternetIssue() {
        return getCode() == ERROR_CONNECTION_TIMEOUT || getCode() == ERROR_UNKNOWN_HOST || getCode() == ERROR_NO_INTERNET;
    }
}
