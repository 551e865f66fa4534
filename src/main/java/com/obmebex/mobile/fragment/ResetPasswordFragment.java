/*
 * Collects an email address and asks the server to send a password-reset message to it.
 * onCreateView caches the button colours, prefills the field from the intent's "email" extra, and
 * shows an expiry prompt when "reset_key_expired" is set. It then adds a watcher so that each edit
 * re-runs updateSubmitState. Both the submit button and the keyboard's Done action call
 * requestPasswordReset, which logs an analytics event and submits a ResetPasswordRequest. On
 * functional success the email goes to the activity if it is a ValueListener and the activity
 * finishes; otherwise an alert is shown.
 */
package com.obmebex.mobile.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obmebex.meltwaterkit.authentication.models.MWUser;
import com.obmebex.mobile.R;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.ResetPasswordRequest;

import java.util.HashMap;

import app.analytics2.AnalyticsTracker;
import app.auth.AuthUtils;
import app.callback2.ValueListener;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.gui.GuiHelper;

public class ResetPasswordFragment extends Fragment implements RestfulResponseConsumer, View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    public EditText emailField;
    /**
     * Holds the latest AuthUtils.getEmailType result; only the value 3 enables submit.
     */
    public int validationState = 1;

    public Button submitButton;
    public ResetPasswordRequest request;

    public int enabledTextColor;
    public int disabledTextColor;
    public int enabledBackgroundColor;
    public int disabledBackgroundColor;
    /**
     * Captured at submit time so that onRequestSuccess passes on the address that was actually
     * sent.
     */
    public String email = "";

    public Drawable fieldBackground;

    public final void requestPasswordReset() {
        ((ArrayMap<Integer, String>) AnalyticsTracker.tabNames).put(1, "");
        email = emailField.getText().toString();
        request = new ResetPasswordRequest(this);
        request.parameters(email);

        String value = email;
        final HashMap<String, String> params = new HashMap<>();

        // With no cached user, user_id is logged as an empty string; "value" carries the submitted
        // email.
        MWUser user = AppCache.user;
        params.put("user_id", user != null ? user.getId() : "");
        params.put("value", value);
        AnalyticsTracker.trackAccountOperation("forgot password", null, params);

        request.submit();
    }

    /**
     * Runs once at view creation and then after every edit; it restores the field background on
     * each pass.
     */
    public final void updateSubmitState() {
        validationState = AuthUtils.getEmailType(emailField.getText());
        emailField.setBackground(fieldBackground);
        switch (validationState) {
            case 3:
                submitButton.setEnabled(true);
                submitButton.setTextColor(enabledTextColor);
                submitButton.setBackgroundColor(enabledBackgroundColor);
                break;
            default:
                submitButton.setEnabled(false);
                submitButton.setTextColor(disabledTextColor);
                submitButton.setBackgroundColor(disabledBackgroundColor);
                break;
        }
    }

    @Override
    public void cancelRequest() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnResetPasswordSubmit) {
            // Disabling first blocks repeated taps while the request is in flight;
            // onRequestFailure turns the button back on.
            submitButton.setEnabled(false);
            requestPasswordReset();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        enabledTextColor = getResources().getColor(R.color.w3c__white);
        enabledBackgroundColor = getResources().getColor(R.color.mid_aqua);
        disabledTextColor = getResources().getColor(R.color.mid_grey);
        disabledBackgroundColor = getResources().getColor(R.color.light_grey);
        // Colours and the drawable are cached once per view creation rather than fetched on every
        // validation pass.
        fieldBackground = getResources().getDrawable(R.drawable.edit_text_selector);

        view.findViewById(R.id.btnResetPasswordSubmit).setOnClickListener(this);

        emailField = (EditText) view.findViewById(R.id.email_address);
        emailField.setBackground(fieldBackground);
        submitButton = (Button) view.findViewById(R.id.btnResetPasswordSubmit);

        Intent intent = this.getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        // The flag defaults to false, so the standard prompt stays unless the extra is set to
        // true.
        boolean resetKeyExpired = bundle.getBoolean("reset_key_expired", false);
        if (resetKeyExpired) {
            TextView prompt = (TextView) view.findViewById(R.id.txtResetPasswordPrompt);
            prompt.setText(getString(R.string.reset_link_has_expired));
        }

        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        requestPasswordReset();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the action unconsumed, so the system's default Done
                // handling still runs.
                return false;
            }
        });

        String emailText = bundle.getString("email");
        emailField.setText(emailText);
        // This moves the cursor to the end of the prefilled address.
        emailField.setSelection(emailField.getText().length());

        // The watcher is added after the prefill so setText does not trigger it; the direct
        // updateSubmitState call below evaluates the prefill instead.
        emailField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        updateSubmitState();
        return view;
    }

    @Override
    public void onRequestFailure(String tag, Object failureInfo) {
        // The button is re-enabled before any alert, so the user can retry after either kind of
        // failure.
        submitButton.setEnabled(true);
        if (GuiHelper.showNetworkFailure(failureInfo, getContext(), null)) {
            return;
        }
        GuiHelper.showSimpleAlert(getActivity(), AppApplication.getAppString(R.string.reset_password_title), AppApplication.getAppString(R.string.reset_password_failure_message));
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        // Functional success finishes the activity; a functional failure shows the same failure
        // message as a non-network error.
        if (request.functionalSuccess()) {
            if (getActivity() instanceof ValueListener) {
                ((ValueListener) getActivity()).onValueChanged(email);
            }
            getActivity().finish();
        } else {
            GuiHelper.showSimpleAlert(getActivity(), AppApplication.getAppString(R.string.reset_password_title), getString(R.string.reset_password_failure_message));
        }
    }
}
