/*
 * Packs a set of one-argument Kotlin functions into one Function1 class, selected by a fixed int
 * kind. invoke(receiver) casts its single argument to the type the chosen target expects, passes
 * it on and returns the result as Object. The expected argument types differ widely by kind:
 * logging event builders, a datastore CorruptionException, coroutine context elements, KClass,
 * serial descriptor builders, navigation pop-up builders and an authorization type. Each caller
 * must therefore pair a kind with an argument of the matching type.
 */
package app.dispatch.nav;

import androidx.annotation.IntDef;
import androidx.datastore.core.CorruptionException;
import androidx.navigation.PopUpToBuilder;

import com.tellevel.rallenor.RalleNorApplication;
import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepositoryImpl;
import com.tellevel.rallenor.di.AppModule;
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardViewModel;
import com.tellevel.rallenor.ui.navigation.NavGraph;
import com.tellevel.mobile.auth.login.AuthorizationType;
import com.tellevel.mobile.auth.network.RetrofitBuilder;
import com.tellevel.mobile.logging.SuperProperties;

import io.github.oshai.kotlinlogging.KLoggingEventBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.serialization.SerializersCacheKt;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

public final class DispatchFunction implements Function1 {
    /**
     * Fixed at construction. It decides both the cast applied to the receiver and the call made
     * with it.
     */
    public final @KindFlag int $kind;

    public DispatchFunction(
            @KindFlag final int kind
    ) {
        this.$kind = kind;
    }

    /**
     * The receiver must be an instance of the type cast for the current kind, or the cast throws
     * ClassCastException. A null receiver passes every cast and is handed on as null.
     */
    @Override
    public final Object invoke(final Object receiver) {
        // For example, new DispatchFunction(11).invoke(builder) matches KIND_L, casts builder to
        // PopUpToBuilder and returns NavGraph.scanCardScreenUserPopUpInclusive(builder).
        switch ($kind) {
            case KIND_A:
                return DeviceHomeRepositoryImpl.logSavedDeviceHomeError(
                        ((KLoggingEventBuilder) receiver)
                );
            case KIND_B:
                return DeviceHomeRepositoryImpl.logAgencyIdError(
                        ((KLoggingEventBuilder) receiver)
                );
            // Unlike the logging cases around it, this kind expects the CorruptionException itself
            // as its argument.
            case KIND_C:
                return AppModule.createEmptyPreferences(
                        ((CorruptionException) receiver)
                );
            case KIND_D:
                return AssignCardViewModel.reassignConfirmedLog(
                        ((KLoggingEventBuilder) receiver)
                );
            case KIND_E:
                return AssignCardViewModel.replaceConfirmedLog(
                        ((KLoggingEventBuilder) receiver)
                );
            case KIND_F:
                return RalleNorApplication.configureSuperProperties(
                        ((SuperProperties.Editor) receiver)
                );
            case KIND_G:
                return ((CoroutineDispatcher.Key) null).a(
                        ((CoroutineContext.Element) receiver)
                );
            case KIND_H:
                return ((ExecutorCoroutineDispatcher.Key) null).a(
                        ((CoroutineContext.Element) receiver)
                );
            case KIND_I:
                return SerializersCacheKt.a(
                        ((KClass) receiver)
                );
            case KIND_J:
                return SerializersCacheKt.b(
                        ((KClass) receiver)
                );
            case KIND_K:
                return SerialDescriptorsKt.a(
                        ((ClassSerialDescriptorBuilder) receiver)
                );
            case KIND_L:
                return NavGraph.scanCardScreenUserPopUpInclusive(
                        ((PopUpToBuilder) receiver)
                );
            case KIND_M:
                return NavGraph.setPoolingLocationPopUpInclusive(
                        ((PopUpToBuilder) receiver)
                );
            case KIND_N:
                return NavGraph.assignRfidCardPopUpInclusive(
                        ((PopUpToBuilder) receiver)
                );
            // Reached by KIND_O (14) and by any value not listed above. An unknown kind therefore
            // throws ClassCastException here unless the receiver happens to be an
            // AuthorizationType.
            default:
                return RetrofitBuilder.authTypeName(
                        ((AuthorizationType) receiver)
                );
        }
    }

    private static final int KIND_A = 0;

    private static final int KIND_B = 1;

    private static final int KIND_C = 2;

    private static final int KIND_D = 3;

    private static final int KIND_E = 4;

    private static final int KIND_F = 5;

    private static final int KIND_G = 6;

    private static final int KIND_H = 7;

    private static final int KIND_I = 8;

    private static final int KIND_J = 9;

    private static final int KIND_K = 10;

    private static final int KIND_L = 11;

    private static final int KIND_M = 12;

    private static final int KIND_N = 13;

    private static final int KIND_O = 14;

    /**
     * The allowed set is checked only at source level. At runtime the constructor accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {KIND_A, KIND_B, KIND_C, KIND_D,
                     KIND_E, KIND_F, KIND_G, KIND_H,
                     KIND_I, KIND_J, KIND_K, KIND_L,
                     KIND_M, KIND_N, KIND_O})
    private @interface KindFlag {
    }
}
