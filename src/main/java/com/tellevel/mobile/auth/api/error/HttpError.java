/*
 * Base checked exception for HTTP failures that pairs a message and an optional cause with a
 * numeric code, which subclass constructors may overwrite after super returns.
 */
package com.tellevel.mobile.auth.api.error;

public abstract class HttpError extends Exception {
    protected static final int ERROR_BASE = 11110000;
    /**
     * Constructors given no code use this value, which is ERROR_BASE plus one.
     */
    public static final int UNKNOWN_ERROR = 11110001;
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public HttpError(String message) {
        this(UNKNOWN_ERROR, message);
    }

    public HttpError(int code, String message) {
        this(code, message, null);
    }

    public HttpError(String message, Throwable throwable) {
        this(UNKNOWN_ERROR, message, throwable);
    }

    public HttpError(int code, String message, Throwable throwable) {
        super(message, throwable);
        setCode(code);
    }
}
