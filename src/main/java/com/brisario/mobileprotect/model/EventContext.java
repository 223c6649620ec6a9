/*
 * Wraps a map of string context values and converts it to and from a JSON object, so the values
 * can be stored as text and rebuilt later.
 */
package com.brisario.mobileprotect.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EventContext {
    // Falls back to an empty map when none is given
    private final Map<String, String> contextValuesMap;

    /**
     * A null map becomes a new empty HashMap, so the getters never return null. A non-null map is
     * kept by reference, so the caller's later changes show through.
     */
    public EventContext(final Map<String, String> contextValuesMap) {
        if (contextValuesMap == null) {
            this.contextValuesMap = new HashMap<>();
        } else {
            this.contextValuesMap = contextValuesMap;
        }
    }

    public EventContext(final HashMap<String, String> contextValuesMap) {
        // The cast makes this call go to the Map constructor instead of calling itself.
        this((Map<String, String>) contextValuesMap);
    }

    public Map<String, String> getContextValuesMap() {
        return contextValuesMap;
    }

    public JSONObject getEventContextJson() {

        JSONObject json = new JSONObject();
        Set<String> keySet = contextValuesMap.keySet();

        for(String key: keySet)
        {
            // A failing put is caught per key, so the remaining keys are still added.
            try {
                // Add values to json object
                json.put(key, contextValuesMap.get(key));
            } catch (JSONException e) {
                e.getMessage();
            }
        }

        return json;
    }

    // Builds an EventContext from the string values of a JSON object
    public static EventContext getEventContextFromJson(JSONObject jsonObject)
    {
        Map<String, String> contextMap = new HashMap<>();

        Iterator<?> keys = jsonObject.keys();

        while( keys.hasNext() ){
            String key = (String) keys.next();
            // optString gives the string form of non-string values, so a JSON number 5 is stored
            // as "5" and the rebuilt map holds only strings.
            String value = jsonObject.optString(key);

            contextMap.put(key,value);
        }

        return new EventContext(contextMap);
    }
}
