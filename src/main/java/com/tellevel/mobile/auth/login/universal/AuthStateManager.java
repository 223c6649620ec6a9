package com.tellevel.mobile.auth.login.universal;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellevel.mobile.auth.cache.AgencyBoundSharedPrefsRegistry;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;

/**
 * Keeps AppAuth's {@link AuthState} across runs, as JSON in an encrypted, agency-bound preferences
 * file: the registry clears it with the agency's other files on logout, so the state is read from
 * the file each time rather than kept in memory.
 */
public final class AuthStateManager {

    private static final String PREFS_NAME = "auth_state";
    private static final String KEY_STATE = "state";

    private static AuthStateManager instance;

    private final AgencyBoundSharedPrefsRegistry registry;

    private AuthStateManager(AgencyBoundSharedPrefsRegistry registry) {
        this.registry = registry;
    }

    /** One manager per registry, so that every user of the registry's files sees the same state. */
    @NonNull
    public static synchronized AuthStateManager getInstance(@NonNull AgencyBoundSharedPrefsRegistry registry) {
        if (instance == null || instance.registry != registry) {
            instance = new AuthStateManager(registry);
        }
        return instance;
    }

    /** The stored state, or a new empty one. */
    @NonNull
    public synchronized AuthState getCurrent() {
        return readState();
    }

    /** Stores and returns the given state. */
    @NonNull
    public synchronized AuthState replace(@NonNull AuthState state) {
        writeState(state);
        return state;
    }

    @NonNull
    public synchronized AuthState updateAfterAuthorization(@Nullable AuthorizationResponse response,
                                              @Nullable AuthorizationException ex) {
        AuthState state = getCurrent();
        state.update(response, ex);
        return replace(state);
    }

    @NonNull
    public synchronized AuthState updateAfterTokenResponse(@Nullable TokenResponse response,
                                              @Nullable AuthorizationException ex) {
        AuthState state = getCurrent();
        state.update(response, ex);
        return replace(state);
    }

    private SharedPreferences prefs() {
        return registry.getAndRegisterSharedPreference(PREFS_NAME, true);
    }

    @NonNull
    private AuthState readState() {
        String json = prefs().getString(KEY_STATE, null);
        if (json == null) {
            return new AuthState();
        }
        try {
            return AuthState.jsonDeserialize(json);
        } catch (JSONException e) {
            return new AuthState();
        }
    }

    private void writeState(@NonNull AuthState state) {
        prefs().edit().putString(KEY_STATE, state.jsonSerializeString()).apply();
    }
}
