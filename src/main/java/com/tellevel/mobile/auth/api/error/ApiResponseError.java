/*
 * Response error that adds an optional field name to a code and message, parsed from the "code"
 * and "message" keys of either an org.json or a Gson object.
 */
package com.tellevel.mobile.auth.api.error;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponseError extends ResponseError {
    /**
     * Null unless a field name is passed to the constructor or to the two-argument fromJson.
     */
    private final String mFieldName;

    public static ApiResponseError fromJson(JSONObject jsonObject) throws JSONException {
        return fromJson(jsonObject, null);
    }

    public static ApiResponseError fromJson(JSONObject jsonObject, String fieldName) throws JSONException {
        // Throws JSONException if either key is missing or cannot be read as the required type.
        return new ApiResponseError(jsonObject.getInt("code"), jsonObject.getString("message"), fieldName);
    }

    public ApiResponseError(int code, String message, String fieldName) {
        super(code, message);
        this.mFieldName = fieldName;
    }

    public String getFieldName() {
        return this.mFieldName;
    }

    public static ApiResponseError fromGsonJson(JsonObject gsonObject) {
        // Throws no checked exception; a missing key makes get return null, so the chained call
        // fails at runtime.
        return new ApiResponseError(gsonObject.get("code").getAsInt(), gsonObject.get("message").getAsString(), null);
    }
}
