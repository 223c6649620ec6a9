/*
 * Wraps a non-successful Retrofit response as an HttpError with its status code and a message, and
 * rejects successful responses when constructed.
 */
package com.tellevel.mobile.auth.api.v2;

import com.tellevel.mobile.auth.api.error.HttpError;

import retrofit2.Response;

public class HttpResponseFailure extends HttpError {
    private final Response mResponse;

    public HttpResponseFailure(Response response) {
        // Uses the response's own HTTP status message as the error text.
        this(response, response.message());
    }

    public HttpResponseFailure(Response response, String message) {
        super(response.code(), message);
        if (response.isSuccessful()) {
            throw new IllegalArgumentException("Response must be a failure");
        }
        mResponse = response;
    }
}
