/*
 * Lets one Function0 class stand in for seventeen different zero-argument callbacks. The
 * constructor stores a target object and an integer mode. Each later invoke() switches on that
 * mode, casts the target to the type the chosen static helper expects, and returns that helper's
 * result unchanged. Modes 0 to 15 have their own cases, and every other value, including negative
 * ones, falls to the default branch. The target is not checked beforehand, so the caller must pair
 * each mode with an object of the matching type.
 */
package app.callbacks;

import android.content.Context;

import com.tellevel.rallenor.di.AppModule;
import com.tellevel.rallenor.ui.appui.AppViewModel;
import com.tellevel.rallenor.ui.core.components.nav_drawer.NavDrawerItem;
import com.tellevel.mobile.auth.AuthInternalDependencies;
import com.tellevel.mobile.auth.api.v2.LoginPublicApi;
import com.tellevel.mobile.auth.api.v2.LogoutApi;
import com.tellevel.mobile.auth.api.v2.response.Jwt;
import com.tellevel.mobile.auth.login.AgencyDeclarationActivity;
import com.tellevel.mobile.auth.login.AgencyDeclarationScreenKt;
import com.tellevel.mobile.auth.login.AgencyDeclarationViewModel;
import com.tellevel.mobile.auth.login.AuthRepoSharedPrefs;
import com.tellevel.mobile.auth.login.EnterAgencyActivity;
import com.tellevel.mobile.auth.login.NativeLoginActivity;
import com.tellevel.mobile.auth.login.universal.UniversalLoginActivity;
import com.tellevel.mobile.auth.network.RetrofitBuilder;
import com.tellevel.mobile.logging.ExtendedPatternLayout;
import com.ixlevik.sdk.activity.CategoryListActivity;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.PolymorphicSerializer;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;

/**
 * A {@link Function0} that invokes one of several lambda helpers with the captured
 * target, selected by {@code mode}.
 */
public final class DeferredInvoker implements Function0 {
    /**
     * Fixed at construction, so a given instance calls the same helper on every invoke().
     */
    public final int mode;
    /**
     * Single operand handed to the helper. Its runtime type must match the cast in the chosen
     * case, for example a Context for mode 1, or invoke() throws ClassCastException.
     */
    public final Object target;

    /**
     * Stores both values with no range check. An unlisted mode such as 42 is not rejected here; it
     * later runs the default case.
     */
    public DeferredInvoker(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Invokes the selected lambda helper with the captured target.
     *
     * @return the result of the lambda helper
     */
    @Override
    public final Object invoke() {
        // Each case returns directly, so exactly one helper runs per call and there is no
        // fall-through.
        switch (mode) {
            case 0:
                return CategoryListActivity.createViewModelFactory((CategoryListActivity) target);
            case 1:
                // Here the cast type differs from the class declaring the helper, so any Context
                // subclass is accepted as the target.
                return AppModule.getPreferencesFile((Context) target);
            case 2:
                return AppViewModel.navDrawerItemSelectedMessage((NavDrawerItem) target);
            case 3:
                return PolymorphicSerializer.a((PolymorphicSerializer) target);
            case 4:
                return SerialDescriptorImpl.a((SerialDescriptorImpl) target);
            case 5:
                return AuthInternalDependencies.getAuthSettings((AuthInternalDependencies) target);
            case 6:
                return LoginPublicApi.createLoginPublicService((RetrofitBuilder) target);
            case 7:
                return LogoutApi.logoutServiceFor((LogoutApi) target);
            case 8:
                return Jwt.encodedToBytes((Jwt) target);
            case 9:
                return AgencyDeclarationActivity.getViewModelFactory((AgencyDeclarationActivity) target);
            case 10:
                // The target must itself be a Function0, so another DeferredInvoker can be passed
                // here, nesting one deferred call inside another.
                return AgencyDeclarationScreenKt.continueClickHandler((Function0) target);
            case 11:
                return AgencyDeclarationScreenKt.continueButtonClicked((AgencyDeclarationViewModel) target);
            case 12:
                return AuthRepoSharedPrefs.createPreferences((AuthRepoSharedPrefs) target);
            case 13:
                return EnterAgencyActivity.getViewModelFactory((EnterAgencyActivity) target);
            case 14:
                return NativeLoginActivity.getViewModelFactory((NativeLoginActivity) target);
            case 15:
                return UniversalLoginActivity.provideViewModelFactory((UniversalLoginActivity) target);
            // Catches mode 16 and any other unlisted value, so a wrong mode fails only at this
            // cast when the target is not an ExtendedPatternLayout.
            default:
                return ExtendedPatternLayout.createConverterMap((ExtendedPatternLayout) target);
        }
    }
}
