package app.platform.compat;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;
import android.view.autofill.AutofillId;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationCallback;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public abstract class AndroidCompat {

    /**
     * Marks the job as expedited.
     */
    public static void setExpedited(@NonNull final JobInfo.Builder builder) {
        // The builder is changed in place and nothing is returned, so the caller keeps building
        // with the same instance.
        builder.setExpedited(true);
    }

    /**
     * Does nothing.
     */
    public static void doNothing() {
        // no-op
    }

    // region Compat methods for the "Text Translation" API.
    /**
     * Adds {@code requestValue} to the request under the {@code "android:text"} key.
     *
     * @see #getTextTranslationValue(ViewTranslationResponse)
     * @param builder the builder of the translation request.
     * @param requestValue the request value to add to the request.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    public static void setTextTranslationValue(
            @NonNull final ViewTranslationRequest.Builder builder,
            @NonNull final TranslationRequestValue requestValue
    ) {
        // This key must match the one read in getTextTranslationValue. If only one of them
        // changes, the response lookup no longer finds the value that was sent.
        builder.setValue("android:text", requestValue);
    }

    /**
     * Retrieves the response value stored under the {@code "android:text"} key.
     *
     * <p>This is the counterpart of {@link #setTextTranslationValue(ViewTranslationRequest.Builder, TranslationRequestValue)}.
     *
     * @param response the translation response to extract the data from.
     * @return the wrapped response value containing the translated data.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    @Nullable
    public static TranslationResponseValue getTextTranslationValue(
            @NonNull final ViewTranslationResponse response
    ) {
        return response.getValue("android:text");
    }

    /**
     * Casts {@code receiver} to an instance of {@link OutcomeReceiver}.
     * A {@link ClassCastException} is thrown if the object is not one.
     *
     * @param receiver the object to cast into an outcome receiver.
     *
     * @see OutcomeReceiver
     */
    @RequiresApi(Build.VERSION_CODES.S)
    @NonNull
    public static OutcomeReceiver asOutcomeReceiver(Object receiver) {
        // The cast is to the raw OutcomeReceiver type, so the result and error types are not
        // checked here. A mismatch shows up later, at the point where a value is used.
        return (OutcomeReceiver) receiver;
    }

    /**
     * Casts {@code receiver} to an instance of {@link ViewTranslationCallback}.
     * A {@link ClassCastException} is thrown if the object is not one.
     *
     * @param receiver the object to cast into a view translation callback.
     *
     * @see ViewTranslationCallback
     */
    @RequiresApi(Build.VERSION_CODES.S)
    @NonNull
    public static ViewTranslationCallback asViewTranslationCallback(Object receiver) {
        return (ViewTranslationCallback) receiver;
    }

    /**
     * virtualChildId selects a virtual child of the view named by autofillId, so one view can have
     * several requests.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    @NonNull
    public static ViewTranslationRequest.Builder newViewTranslationRequestBuilder(
            @NonNull final AutofillId autofillId,
            final long virtualChildId
    ) {
        return new ViewTranslationRequest.Builder(autofillId, virtualChildId);
    }
    // endregion Compat methods for the "Text Translation" API.

    // region Compat methods for ContentInfo.
    @RequiresApi(Build.VERSION_CODES.S)
    @NonNull
    public static ContentInfo.Builder newContentInfoBuilder(
            @NonNull final ClipData clipData,
            final int source
    ) {
        // source is one of the ContentInfo SOURCE_* constants. The builder is returned unbuilt so
        // the setters below can fill it in before build().
        return new ContentInfo.Builder(clipData, source);
    }

    @RequiresApi(Build.VERSION_CODES.S)
    public static void setContentExtras(
            @NonNull final ContentInfo.Builder builder,
            @NonNull final Bundle extras
    ) {
        // This and the following setters change the given builder in place and ignore the
        // builder's own return value.
        builder.setExtras(extras);
    }

    @RequiresApi(Build.VERSION_CODES.S)
    public static void setContentFlags(
            @NonNull final ContentInfo.Builder builder,
            final int flags
    ) {
        builder.setFlags(flags);
    }

    @RequiresApi(Build.VERSION_CODES.S)
    public static void setContentLinkUri(
            @NonNull final ContentInfo.Builder builder,
            @Nullable final Uri linkUri
    ) {
        // A null link URI is passed through unchanged.
        builder.setLinkUri(linkUri);
    }
    // endregion Compat methods for ContentInfo.

    // region Compat methods for RoundedCorner.
    @RequiresApi(Build.VERSION_CODES.S)
    @Nullable
    public static RoundedCorner getTopLeftRoundedCorner(@NonNull final WindowInsets insets) {
        // Returns null when the insets carry no rounded corner at this position.
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    @RequiresApi(Build.VERSION_CODES.S)
    @Nullable
    public static RoundedCorner getTopRightRoundedCorner(@NonNull final WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }
    // endregion Compat methods for RoundedCorner.
}
