/*
 * Username and password login form shown inside NativeLoginActivity. Arguments set through
 * newInstance and setArgs carry the username, agency domain, client auth id and token type. The
 * text watcher keeps the login button enabled only while both fields are filled and the password
 * has at least four characters. Submitting, by the button or by the keyboard DONE action, reads
 * the arguments and hands the credentials to the NativeLoginViewModel. setWaiting may be called
 * before the view exists: it stores the flag, and onActivityCreated applies it once the views are
 * bound.
 */
package com.tellevel.mobile.auth.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tellevel.mobile.auth.R;
import com.tellevel.mobile.sdk.ui_components.ProgressButton;
import com.tellevel.mobile.sdk.ui_helpers.UiUtils;

import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginNormalFragment extends Fragment implements View.OnClickListener {

	private final Logger logger = LoggerFactory.getLogger("LoginNormalFragment");

	// UI references.
    private EditText userEditText;
    private EditText passwordEditText;
    private View forgotPasswordLink;
    private ProgressButton mLoginButton;

    /**
     * Copies of the field text, refreshed from the views before each button check and each submit.
     */
    private String usernameValue;
    private String passwordValue;
    private NativeLoginActivity mParentActivity;

    private NativeLoginViewModel mNativeLoginViewModel;
    private boolean mWaiting = false;

	/**
	 * Re-checks the button after every edit in either field, so its enabled state follows typing
	 * without a submit attempt.
	 */
	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			updateLoginButtonState();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	private final TextView.OnEditorActionListener passwordEditorActionListener = this::handleEditorAction;
	private boolean handleEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Virtual keyboard: check if DONE was pressed while typing in the password
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Hides the keyboard, then submits through the same click path as the login button
                // and returns true to consume DONE. Any other editor action returns false and gets
                // default handling.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                onClick(mLoginButton);
                return true;
            }
		return false;
	}

    public static LoginNormalFragment newInstance(String username, String agencyDomain, AuthorizationType tokenType, int clientAuthId) {
        LoginNormalFragment f = new LoginNormalFragment();

        // setArgs writes into getArguments, so an empty Bundle has to be attached first or setArgs
        // would get a null bundle.
        f.setArguments(new Bundle());
        f.setArgs(username, agencyDomain, clientAuthId, tokenType);

        return f;
    }

	private void setFormFields() {
		// Fills the field only when the view exists and a username is known. Focus then moves to
		// the password, since the username is already filled.
		if (userEditText != null && !TextUtils.isEmpty(usernameValue)) {
			userEditText.setText(usernameValue);
			passwordEditText.requestFocus();
		}
	}

	private void updateFieldsFromUi() {
        usernameValue = userEditText.getText().toString();
        passwordValue = passwordEditText.getText().toString();
	}

	private void updateLoginButtonState() {
        updateFieldsFromUi();

		// Example: user "ann" with password "abc" stays disabled because three characters is below
		// four, and "abcd" enables the button.
		if (TextUtils.isEmpty(usernameValue) || TextUtils.isEmpty(passwordValue) || passwordValue.length() < 4) {
			mLoginButton.setEnabled(false);
		} else {
            mLoginButton.setEnabled(true);
        }
	}

	public void loginSubmit() {
		logger.debug("loginSubmit");
        updateFieldsFromUi();

        // Check for a valid username and password.
		if (!TextUtils.isEmpty(usernameValue) && !TextUtils.isEmpty(passwordValue)) {
			mLoginButton.startLoading();
			UiUtils.hideSoftKeyboard(mParentActivity, mParentActivity.getCurrentFocus());

			Bundle extras = getArguments();
			int clientAuthId = extras.getInt("CLIENT_AUTH_ID");
			// Both values come from the bundle written by setArgs; a missing CLIENT_AUTH_ID reads
			// as 0.
			AuthorizationType tokenType = (AuthorizationType) extras.getSerializable("TOKEN_TYPE");

            mNativeLoginViewModel.login(usernameValue, passwordValue, clientAuthId, tokenType);

        } else {
			// An empty field shows the missing-fields error instead of calling the view model.
			mParentActivity.showError(getString(R.string.alert_login_failed), getString(R.string.alert_missing_fields_login));
		}
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mParentActivity = (NativeLoginActivity) getActivity();
        // Applies any waiting state set before the views existed, because setWaiting skips view
        // updates while mLoginButton is null.
        setWaiting(mWaiting); 

		setFormFields();
		// The host activity's layout must contain this toolbar, or the setVisibility call fails on
		// a null view.
		View t = getActivity().findViewById(R.id.action_bar_toolbar);
		t.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Handle Button click events
        if (v == forgotPasswordLink) {
            // A URISyntaxException is only logged, while a missing browser activity is logged and
            // also shows an error to the user.
            try {
                mParentActivity.launchResetPassword();
            } catch (URISyntaxException err) {
                logger.warn("Failed to launch reset password", err);
            } catch (ActivityNotFoundException err) {
                logger.warn("Failed to launch reset password", err);
                mParentActivity.showError(getString(R.string.alert_reset_password_failed), getString(R.string.error_no_web_browser));
            }
        } else if (v == mLoginButton) {
            loginSubmit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model is scoped to the host activity, so this fragment and the activity share
        // one NativeLoginViewModel instance.
        mNativeLoginViewModel = new ViewModelProvider(requireActivity()).get(NativeLoginViewModel.class);
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.login, container, false);
        userEditText = v.findViewById(R.id.LoginUsernameValue);
        passwordEditText = v.findViewById(R.id.LoginPasswordValue);
        forgotPasswordLink = v.findViewById(R.id.ForgotPasswordButton);
        mLoginButton = v.findViewById(R.id.LoginButtonSubmit);
        forgotPasswordLink.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mLoginButton.stopLoading();

        userEditText.addTextChangedListener(textWatcher);
        passwordEditText.addTextChangedListener(textWatcher);

        passwordEditText.setOnEditorActionListener(passwordEditorActionListener);

        return v;
    }

	@Override
	public void onDestroy() {
        super.onDestroy();
	}

    public void setArgs(String username, String agencyDomain, int clientAuthId, AuthorizationType tokenType) {
        Bundle args = getArguments();
        args.putString(AccountManager.KEY_ACCOUNT_NAME, username);
        args.putString("AGENCY_DOMAIN", agencyDomain);
        args.putInt("CLIENT_AUTH_ID", clientAuthId);
        args.putSerializable("TOKEN_TYPE", tokenType);

        // Stored so setFormFields can fill the field later, since userEditText is still null when
        // this runs before onCreateView.
        usernameValue = username;

        setFormFields();
    }

    public void setWaiting(boolean isWaiting) {
        mWaiting = isWaiting;

        if (mLoginButton != null) {
            if (isWaiting) {
                mLoginButton.startLoading();
                userEditText.setEnabled(false);
                passwordEditText.setEnabled(false);
				forgotPasswordLink.setEnabled(false);
                mLoginButton.setEnabled(false);
            } else {
                mLoginButton.stopLoading();
                userEditText.setEnabled(true);
                passwordEditText.setEnabled(true);
				forgotPasswordLink.setEnabled(true);
                // When leaving the waiting state, the button follows the same rule as
                // updateLoginButtonState: a non-empty username and a password of at least four
                // characters.
                mLoginButton.setEnabled(userEditText.length() > 0 && passwordEditText.length() >= 4);
            }
        }
    }
}
