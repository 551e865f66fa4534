/*
 * Lets the user choose a new password, grades it as they type, and sends it with a reset key to
 * the server. onAttach loads the label strings and colours. onCreateView wires up the field, the
 * checkbox and the button, and reads the reset key from the host activity's intent, so both must
 * run before the first edit. Each edit runs afterTextChanged, which scores the text, shows a
 * strength label, and enables submit once the text is six characters or longer. A click builds and
 * submits a ChangePasswordRequest, and its callbacks either sign the user out with a toast or show
 * an alert.
 */
package com.obmebex.mobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obmebex.mobile.R;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.ChangePasswordRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.auth.AuthUtils;
import app.categories.AppApplication;
import app.gui.GuiHelper;

public class ChangePasswordFragment extends Fragment implements RestfulResponseConsumer, TextWatcher, View.OnClickListener {
    public EditText passwordField = null;
    public TextView strengthView = null;
    public CheckBox showPasswordCheckBox = null;
    public Button submitButton = null;
    /**
     * Replaced on every click; onRequestSuccess reads it to ask whether the server reported
     * functional success.
     */
    public ChangePasswordRequest request = null;

    /**
     * Taken from the intent's "reset_key" extra; it stays null when that extra is absent, and it
     * is sent as given.
     */
    public String resetKey = null;

    public String tooShortText;
    public String weakText;
    public String mediocreText;
    public String strongText;

    /**
     * These stay 0 until onAttach fills them, so the strength label has no real colour before
     * attachment.
     */
    public int tooShortColor = 0;
    public int weakColor = 0;
    public int mediocreColor = 0;
    public int strongColor = 0;

    /**
     * Resources are looked up on every call, so this needs the fragment to be attached; it sets
     * the enabled flag and matching text and background colours together.
     */
    public final void updateSubmitButton(boolean enabled) {
        if (enabled) {
            submitButton.setEnabled(true);
            submitButton.setTextColor(getResources().getColor(R.color.w3c__white));
            submitButton.setBackgroundColor(getResources().getColor(R.color.mid_aqua));
        } else {
            submitButton.setEnabled(false);
            submitButton.setTextColor(getResources().getColor(R.color.mid_grey));
            submitButton.setBackgroundColor(getResources().getColor(R.color.light_grey));
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field clears the label and disables submit instead of showing "too short".
        if (s.toString().length() > 0) {

            String password = s.toString();
            int passwordStrength = 0;

            // Text shorter than six characters skips scoring and keeps strength 0, which shows the
            // too-short label and disables submit.
            if (password != null && password.length() >= 6) {
                int passwordStrengthCount = 0;

                // Length points: 6–7 characters give 5, 8–15 give 10, and 16 or more give 15.
                if (password.length() < 8) {
                    passwordStrengthCount += 5;
                } else if (password.length() < 16) {
                    passwordStrengthCount += 10;
                } else {
                    passwordStrengthCount += 15;
                }

                boolean lower = false;
                boolean upper = false;

                // A lowercase letter adds 1 and an uppercase letter adds 5; having both adds 2
                // more below.
                if (password.matches(".*[a-z].*")) {
                    passwordStrengthCount += 1;
                    lower = true;
                }

                if (password.matches(".*[A-Z].*")) {
                    passwordStrengthCount += 5;
                    upper = true;
                }

                if (upper && lower) {
                    passwordStrengthCount += 2;
                }

                int count = 0;

                // Every digit is counted, but only two or more add points here; a single digit
                // still counts toward the all-classes bonus further down.
                Pattern p = Pattern.compile("\\d");
                Matcher m = p.matcher(password);

                while (m.find()) {
                    count++;
                }

                if (count > 1) {
                    passwordStrengthCount += 5;
                }

                int symbolCount = 0;
                // \W matches any character that is not a letter, digit or underscore, so spaces
                // count as symbols here too.
                Matcher mm = Pattern.compile("\\W").matcher(password);

                while (mm.find()) {
                    symbolCount++;
                }

                if (symbolCount == 1) {
                    passwordStrengthCount += 10;
                } else if (symbolCount > 1) {
                    passwordStrengthCount += 15;
                }

                // A bonus of 15 applies when lowercase, uppercase, at least one digit and at least
                // one symbol are all present.
                if (upper && lower && count > 0 && symbolCount > 0) {
                    passwordStrengthCount += 15;
                }

                // Whitespace adds 10 on top of already being counted as a symbol.
                if (password.matches(".*\\s.*")) {
                    passwordStrengthCount += 10;
                }

                // Example: "Abcdef1!" scores 10 (length 8) + 1 + 5 + 2 (both cases) + 0 (one
                // digit) + 10 (one symbol) + 15 (all classes) = 43, which is below 50, so strength
                // is 3; "abcdef" scores 5 + 1 = 6, so strength is 1.
                if (passwordStrengthCount < 20) {
                    passwordStrength = 1;
                } else if (passwordStrengthCount < 35) {
                    passwordStrength = 2;
                } else if (passwordStrengthCount < 50) {
                    passwordStrength = 3;
                } else {
                    passwordStrength = 4;
                }
            }

            // Strength 0 is reached only when the text is shorter than six characters.
            if (passwordStrength <= 0) {
                strengthView.setText(tooShortText);
                strengthView.setTextColor(tooShortColor);
                updateSubmitButton(false);
            }

            if (passwordStrength == 1) {
                strengthView.setText(weakText);
                strengthView.setTextColor(weakColor);
                updateSubmitButton(true);
            }

            if (passwordStrength == 2) {
                strengthView.setText(mediocreText);
                strengthView.setTextColor(mediocreColor);
                updateSubmitButton(true);
            }

            // Strength 3 and strength 4 show the same "strong" label.
            if (passwordStrength >= 3) {
                strengthView.setText(strongText);
                strengthView.setTextColor(strongColor);
                updateSubmitButton(true);
            }

        } else {
            strengthView.setText("");
            updateSubmitButton(false);
        }
    }

    @Override
    public void cancelRequest() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Resources r = getResources();

        tooShortText = r.getString(R.string.password_too_short);
        // Weak reuses this red, so the too-short and weak labels differ only in their text.
        tooShortColor = getResources().getColor(R.color.mm__bright_red);

        weakText = r.getString(R.string.password_weak);
        weakColor = tooShortColor;

        mediocreText = r.getString(R.string.password_mediocre);
        mediocreColor = getResources().getColor(R.color.mm__orange_brown);

        strongText = r.getString(R.string.password_strong);
        strongColor = getResources().getColor(R.color.mm__true_green);
    }

    @Override
    public void onClick(View v) {
        // The password and reset key are read at click time, so later edits do not affect a
        // request already built.
        if (v.getId() == R.id.btnChangePasswordSubmit) {
            request = new ChangePasswordRequest(this, passwordField.getText().toString(), resetKey);
            request.submit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_change_password, container, false);

        passwordField = (EditText) root.findViewById(R.id.passwordEditText);
        // The fragment is its own watcher, so afterTextChanged runs on every edit of this field.
        passwordField.addTextChangedListener(this);
        strengthView = (TextView) root.findViewById(R.id.txtPasswordStrength);
        submitButton = (Button) root.findViewById(R.id.btnChangePasswordSubmit);
        submitButton.setOnClickListener(this);

        showPasswordCheckBox = (CheckBox) root.findViewById(R.id.show_password);
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AuthUtils.setPasswordVisible(passwordField, isChecked);
            }
        });
        // The checked-change listener fires only when the state actually changes, so the explicit
        // call below makes sure the field is visible either way.
        showPasswordCheckBox.setChecked(true); // Password is shown by default
        AuthUtils.setPasswordVisible(passwordField, true);

        // This needs the fragment to be attached to an activity; the key is kept for the click
        // handler.
        Intent intent = this.getActivity().getIntent();
        resetKey = intent.getStringExtra("reset_key");

        return root;
    }

    @Override
    public void onRequestFailure(String tag, Object failureInfo) {
        // When the network-failure helper reports that it handled the failure, no second alert is
        // shown.
        if (GuiHelper.showNetworkFailure(failureInfo, getContext(), null)) {
            return;
        }
        GuiHelper.showSimpleAlert(getActivity(), AppApplication.getAppString(R.string.change_password_title), AppApplication.getAppString(R.string.server_error));
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        // A transport-level success can still carry a functional failure, which gets the same
        // server-error alert as a non-network failure.
        if (request.functionalSuccess()) {
            AuthUtils.signOut(getActivity());
            GuiHelper.showLongToast(R.string.password_successfully_changed);
        } else {
            GuiHelper.showSimpleAlert(getActivity(), AppApplication.getAppString(R.string.change_password_title), AppApplication.getAppString(R.string.server_error));
        }
    }
}
