/*
 * Builds the JSON report for a batch of SDK events: each event becomes an object with its id,
 * type, timestamp and context, and the resulting array is wrapped with device, app, user and SDK
 * metadata. The single static method holds no state. The Context supplies the vendor id, package
 * name and app version name.
 */
package com.brisario.mobileprotect.network;

import android.content.Context;
import android.os.Build;

import com.brisario.android.trustkit.utils.VendorIdentifier;
import com.brisario.mobileprotect.MobileProtect;
import com.brisario.mobileprotect.model.SdkEvent;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonReportGenerator {
    public static JSONObject getEventsReportJson(List<SdkEvent> eventsList, Context context) {
        JSONArray eventsArray = new JSONArray();
        JSONObject reportJson = new JSONObject();
        try {
            // An empty list still yields a report with an empty "events" array and all metadata.
            for (SdkEvent nextEvent : eventsList) {
                JSONObject jsonEvent = new JSONObject();
                jsonEvent.put("event_id", nextEvent.getEventId());
                jsonEvent.put("event_type", nextEvent.getEventType());
                jsonEvent.put("event_timestamp", nextEvent.getEventTimeStamp());
                // Edits below apply to whatever object getEventContextJson returns.
                JSONObject eventContextJson = nextEvent.getEventContext().getEventContextJson();
                // A single "context_marker" string is rewritten as a one-element "context_markers"
                // array, e.g. {"context_marker":"a"} becomes {"context_markers":["a"]}.
                if (eventContextJson.has("context_marker")) {
                    String markerString = eventContextJson.getString("context_marker");
                    eventContextJson.remove("context_marker");
                    JSONArray markersArray = new JSONArray(Collections.singletonList(markerString));
                    eventContextJson.put("context_markers", markersArray);
                }
                jsonEvent.put("event_context", eventContextJson);
                eventsArray.put(jsonEvent);
            }
            reportJson.put("events", eventsArray);
            reportJson.put("vendor_id", VendorIdentifier.getOrCreate(context));
            reportJson.put("app_bundle_id", context.getPackageName());
            reportJson.put("app_platform", "ANDROID");
            reportJson.put("app_platform_version", Build.VERSION.RELEASE);
            // getPackageInfo throws NameNotFoundException if the package is not found; that lands
            // in the catch, and keys after this one are then absent.
            reportJson.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            // Milliseconds are turned into whole seconds, e.g. 123456789 ms becomes 123456.
            reportJson.put("timestamp", new Date().getTime() / 1000);
            reportJson.put("sdk_version", "25.0.1");
            // A new random UUID is generated per call, so two reports built from the same events
            // still get distinct ids.
            reportJson.put("id", UUID.randomUUID().toString());
            reportJson.put("user_identifier", MobileProtect.INSTANCE.getUserData().getUserIdentifier());
            reportJson.put("is_anti_fraud_enabled", MobileProtect.INSTANCE.isAntiFraudEnabled());
        } catch (Exception e) {
            e.getMessage();
        }
        // If any step threw, the object holds only the keys put before the failure.
        return reportJson;
    }
}
