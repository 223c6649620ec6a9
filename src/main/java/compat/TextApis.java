/*
 * Static one-line helpers that reach Android text layout, line breaking, editor bounds,
 * accessibility, back-navigation and intent APIs, plus the JDK EdEC key specs. Each helper either
 * constructs an object, casts its argument, or forwards to one platform call. The class is
 * abstract and holds no fields, so calls share nothing and none depends on another having run
 * first. Metrics from createBoringMetrics are the kind createBoringLayout takes, and
 * newLineBreakConfigBuilder yields a builder for the config that applyLineBreakConfig installs.
 */
package compat;

import android.content.Intent;
import android.graphics.text.LineBreakConfig;
import android.os.Messenger;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.math.BigInteger;
import java.security.spec.EdECPoint;
import java.security.spec.EdECPublicKeySpec;
import java.security.spec.NamedParameterSpec;

public abstract class TextApis {

    public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    /**
     * Passes true for fallback line spacing and null for the metrics to reuse, so a fresh Metrics
     * is allocated; the result is null when the text is not boring, for example when it spans
     * several lines.
     */
    public static BoringLayout.Metrics createBoringMetrics(final CharSequence text, final TextPaint textPaint, final TextDirectionHeuristic textDirection) {
        return BoringLayout.isBoring(text, textPaint, textDirection, true, null);
    }

    /**
     * fallbackLineSpacing comes before ellipsize in this signature, but the platform constructor
     * takes it last, so the call reorders the arguments; keep that mapping in mind when editing
     * parameters.
     */
    public static BoringLayout createBoringLayout(final CharSequence text, final TextPaint paint, final int outerWidth, final Layout.Alignment align, final float spacingMult, final float spacingAdd, final BoringLayout.Metrics metrics, final boolean includePad, final boolean fallbackLineSpacing, final TextUtils.TruncateAt ellipsize, final int ellipsizedWidth) {
        return new BoringLayout(text, paint, outerWidth, align, spacingMult, spacingAdd, metrics, includePad, ellipsize, ellipsizedWidth, fallbackLineSpacing);
    }

    /**
     * Unchecked cast: a listener of any other type throws ClassCastException here rather than
     * later at registration.
     */
    public static AccessibilityManager.AccessibilityServicesStateChangeListener toAccessibilityListener(final Object listener) {
        return (AccessibilityManager.AccessibilityServicesStateChangeListener) listener;
    }

    public static EditorBoundsInfo.Builder newEditorBoundsInfoBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    public static OnBackInvokedCallback toBackCallback(final Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    /**
     * Uses the typed getParcelableExtra, which yields null if the extra is absent or is not a
     * Messenger; the Object return type leaves the cast to the caller.
     */
    public static Object getClientCallbackMessenger(final Intent intent) {
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    /**
     * isOdd gives the parity of the x coordinate, and together with y it fixes the point.
     */
    public static EdECPoint newEdECPoint(final boolean isOdd, final BigInteger y) {
        return new EdECPoint(isOdd, y);
    }

    public static EdECPublicKeySpec newEdECPublicKeySpec(final NamedParameterSpec namedParamsSpec, final EdECPoint pubPoint) {
        return new EdECPublicKeySpec(namedParamsSpec, pubPoint);
    }

    public static void applyLineBreakConfig(final StaticLayout.Builder builder, final LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }

    /**
     * 1000000 is the priority; being above the default of zero, this callback is offered back
     * events before callbacks registered at default priority.
     */
    public static void registerBackCallback(final OnBackInvokedDispatcher dispatcher, final androidx.appcompat.app.c callback) {
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

}
