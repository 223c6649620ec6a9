/*
 * Stateless implementations of many functional interfaces, each forwarding its arguments to a
 * static function or constructor and returning the result. The only field, kind, is set once and
 * chooses between branches in adjust, constructPrimitive, extract, invoke and isIncluded; the
 * other methods ignore it. There is no target object, so the callee gets exactly what the caller
 * passed, after casts to the concrete types it expects. Since kind is shared by every method, an
 * instance built for one interface falls to the default branch of any other interface it is called
 * through.
 */
package delegates;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import androidx.arch.core.util.Function;
import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionAdjustment;
import androidx.compose.foundation.text.selection.SelectionLayout;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.text.TextInclusionStrategy;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.customview.poolingcontainer.PoolingContainerListener;

import com.tellevel.mobile.sdk.ui_components.ItemListDisplay;
import com.tellevel.mobile.sdk.ui_components.activity.ActivityExtensionsKt;
import com.ixlevik.sdk.task.logs.LogUploadTask;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.internal.KeySerializer;
import com.google.crypto.tink.internal.ParametersParser;
import com.google.crypto.tink.internal.ParametersSerializer;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.mac.AesCmacKey;
import com.google.crypto.tink.mac.HmacKey;
import com.google.crypto.tink.mac.internal.ChunkedAesCmacImpl;
import com.google.crypto.tink.mac.internal.ChunkedHmacImpl;
import com.google.firebase.FirebaseAppLifecycleListener;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.List;

public final class FunctionDelegate implements
    ChipGroup.OnCheckedStateChangeListener,
    OnApplyWindowInsetsListener,
    LogUploadTask.LogFilePreprocessor,
    TextInputLayout.LengthCounter,
    ParametersSerializer.ParametersSerializationFunction,
    ParametersParser.ParametersParsingFunction,
    KeySerializer.KeySerializationFunction,
    PrimitiveConstructor.PrimitiveConstructionFunction,
    LibraryVersionComponent.VersionExtractor,
    OnFailureListener,
    Transformer,
    SelectionAdjustment,
    PoolingContainerListener,
    TextInclusionStrategy,
    Function,
    FirebaseAppLifecycleListener,
    Easing,
    DoubleFunction
{

    // Selects which implementation the dispatch methods invoke.
    public final int kind;

    /**
     * Accepts any value; an unknown kind is not rejected but lands in each switch's default
     * branch.
     */
    public FunctionDelegate(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Selection adjust(final SelectionLayout layout) {
        // Kinds 15 to 18 pick four adjustments and any other value selects the fifth, so 19 and 0,
        // for example, behave the same.
        switch (kind) {
            case 15:
            { return SelectionAdjustment.Companion.d(layout); }
            case 16:
            { return SelectionAdjustment.Companion.e(layout); }
            case 17:
            { return SelectionAdjustment.Companion.a(layout); }
            case 18:
            { return SelectionAdjustment.Companion.b(layout); }
            default:
            { return SelectionAdjustment.Companion.c(layout); }
    }}

    @Override
    public final Object apply(final Object report) {
        // Ignores kind; report must be a CrashlyticsReport or the cast throws.
        return DataTransportCrashlyticsReportSender.a(((CrashlyticsReport) report));
    }

    @Override
    public final Object constructPrimitive(final Key key) throws GeneralSecurityException {
        // Kind 7 builds an AES-CMAC implementation from an AesCmacKey, and every other kind builds
        // an HMAC one from an HmacKey; a key of the other type fails the cast, and a
        // GeneralSecurityException from either constructor propagates.
        switch (kind) {
            case 7:
            { return new ChunkedAesCmacImpl(((AesCmacKey) key)); }
            default:
            { return new ChunkedHmacImpl(((HmacKey) key)); }
    }}

    @Override
    public final int countLength(final Editable editable) {
        return TextInputLayout.b(editable);
    }

    @Override
    public final String extract(final Object context) {
        // Kinds 9, 10, 11 and the default each pick a different registrar function; context
        // arrives as Object and must be an Android Context.
        switch (kind) {
            case 9:
            { return FirebaseCommonRegistrar.c(((Context) context)); }
            case 10:
            { return FirebaseCommonRegistrar.b(((Context) context)); }
            case 11:
            { return FirebaseCommonRegistrar.d(((Context) context)); }
            default:
            { return FirebaseCommonRegistrar.a(((Context) context)); }
    }}

    @Override
    public final double invoke(final double x) {
        // Kinds 27 and 28 choose ColorSpaces functions and the default uses one from Rgb; x goes
        // through unchanged.
        switch (kind) {
            case 27:
            { return ColorSpaces.a(x); }
            case 28:
            { return ColorSpaces.b(x); }
            default:
            { return Rgb.f(x); }
    }}

    @Override
    public final boolean isIncluded(final Rect rect, final Rect bounds) {
        // 21 and 22 each select one strategy and anything else selects the third; both rects are
        // passed in order, rect first.
        switch (kind) {
            case 21:
            { return TextInclusionStrategy.Companion.c(rect, bounds); }
            case 22:
            { return TextInclusionStrategy.Companion.a(rect, bounds); }
            default:
            { return TextInclusionStrategy.Companion.b(rect, bounds); }
    }}

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat insets) {
        // Returns whatever insets the extension yields, leaving it to decide how much is consumed.
        return ActivityExtensionsKt.applyWindowInsets(view, insets);
    }

    @Override
    public final void onCheckedChanged(final ChipGroup group, final List checkedIds) {
        ItemListDisplay.onChipGroupCheckedChanged(group, checkedIds);
    }

    @Override
    public final void onFailure(final Exception exception) {
        // Ignores kind; the exception is forwarded exactly as received.
        FirebaseCrashlytics.a(exception);
    }

    @Override
    public final void processLogFile(final File file) {
        LogUploadTask.preprocessLogFile(file);
    }

    @Override
    public final float transform(final float fraction) {
        // fraction is passed on without clamping or scaling, and the callee's value is returned.
        return EasingKt.a(fraction);
    }

}
