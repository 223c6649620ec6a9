/*
 * Each method constructs one platform object, casts a value, or forwards one call to a builder;
 * three have empty bodies.
 */
package app.text;

import android.adservices.measurement.DeletionRequest;
import android.text.GraphemeClusterSegmentFinder;
import android.text.SegmentFinder;
import android.text.TextPaint;
import android.view.inputmethod.CursorAnchorInfo;

/**
 * Static helpers wrapping platform text, input and measurement APIs.
 */
public abstract class TextLayoutHelper {
    /**
     * Builds a new finder on every call, so nothing is shared between calls.
     */
    public static GraphemeClusterSegmentFinder createSegmentFinder(CharSequence text, TextPaint paint) {
        return new GraphemeClusterSegmentFinder(text, paint);
    }

    public static SegmentFinder toSegmentFinder(Object finder) {
        // Unchecked cast: an object that is not a SegmentFinder throws ClassCastException.
        return (SegmentFinder)finder;
    }

    public static void noOp() {
    }

    public static void addLineBounds(CursorAnchorInfo.Builder builder, float left, float top, float right, float bottom) {
        builder.addVisibleLineBounds(left, top, right, bottom);
    }

    public static void createDeletionBuilder() {
        new DeletionRequest.Builder();
    }

    public static void doNothing() {
    }

    public static void emptyHook() {
    }
}
