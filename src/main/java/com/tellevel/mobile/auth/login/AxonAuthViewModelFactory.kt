/*
 * Builds the login screens' view models from one shared set of dependencies held by the factory.
 * The create method tests the requested class against three known view model types in a fixed
 * order and builds the first match. Only the universal login model receives the SavedStateHandle
 * and the Application; the other two get repositories, APIs, use cases and analytics. Any other
 * class makes the factory throw instead of falling back to a default.
 */
package com.tellevel.mobile.auth.login

import android.app.Application
import android.content.Context

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.tellevel.mobile.auth.api.v2.LoginPublicApi
import com.tellevel.mobile.auth.api.v2.SubscriberApi
import com.tellevel.mobile.auth.login.universal.AuthStateManager
import com.tellevel.mobile.auth.login.universal.UniversalLoginActivityViewModel
import com.tellevel.mobile.auth.use_cases.FetchAndStoreAgencyDeploymentInfoUseCase
import com.tellevel.mobile.auth.use_cases.FetchAndStoreAgencyUseCase
import com.tellevel.mobile.auth.use_cases.FetchAndStoreLoginConfigUseCase
import com.tellevel.mobile.auth.use_cases.GetAuthRedirectUriUseCase
import com.tellevel.mobile.auth.use_cases.IsAgencyDomainValidUseCase
import com.tellevel.mobile.sdk.analytics.AnalyticsApi

class AxonAuthViewModelFactory(
    private val appContext: Context,
    private val authRepo: AuthRepo,
    private val subscriberApi: SubscriberApi,
    private val loginPublicApi: LoginPublicApi,
    private val loginHelper: LoginHelper,
    private val authStateManager: AuthStateManager,
    private val isAgencyDomainValidUseCase: IsAgencyDomainValidUseCase,
    private val fetchAndStoreAgencyUseCase: FetchAndStoreAgencyUseCase,
    private val fetchAndStoreLoginConfigUseCase: FetchAndStoreLoginConfigUseCase,
    private val fetchAndStoreAgencyDeploymentInfoUseCase: FetchAndStoreAgencyDeploymentInfoUseCase,
    private val analyticsApi: AnalyticsApi,
    private val getAuthRedirectUriUseCase: GetAuthRedirectUriUseCase
) : AbstractSavedStateViewModelFactory() {
    /**
     * Each branch returns a different concrete type, so the result is cast to T. The cast holds
     * because a branch runs only when modelClass accepts that instance's class.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // The check is true when modelClass is the named class or one of its supertypes, so the
        // order of the branches decides which model a supertype request gets.
        return (if (modelClass.isAssignableFrom(AgencyDeclarationViewModel::class.java)) {
            AgencyDeclarationViewModel(
                subscriberApi,
                loginHelper,
                authRepo,
                isAgencyDomainValidUseCase,
                fetchAndStoreAgencyUseCase,
                fetchAndStoreAgencyDeploymentInfoUseCase,
                fetchAndStoreLoginConfigUseCase,
                analyticsApi
            )
        } else if (modelClass.isAssignableFrom(UniversalLoginActivityViewModel::class.java)) {
            // appContext must be the Application object itself, or this cast throws
            // ClassCastException.
            UniversalLoginActivityViewModel(
                authRepo, loginHelper, subscriberApi, authStateManager, analyticsApi, appContext as Application, getAuthRedirectUriUseCase, handle
            )
        } else if (modelClass.isAssignableFrom(NativeLoginViewModel::class.java)) {
            NativeLoginViewModel(
                authRepo,
                loginPublicApi,
                subscriberApi,
                loginHelper,
                analyticsApi
            )
        } else {
            // Unsupported classes fail at creation time with the class named in the message.
            throw IllegalArgumentException("unknown viewmodel class $modelClass")
        }) as T
    }
}
