package com.obmebex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obmebex.mobile.R;
import com.obmebex.mobile.fragment.ResetPasswordFragment;

import app.callback2.ValueListener;

/**
 * Hosts ResetPasswordFragment for the sign-in screen: extras "email" (prefill) and
 * "reset_key_expired". The address a reset e-mail went to is handed back as the result extra
 * "email".
 */
public class ResetPasswordActivity extends MWBaseAppCompatActivity implements ValueListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleOnActionBar(getString(R.string.reset_password_title));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ResetPasswordFragment())
                    .commit();
        }
    }

    @Override
    public void onValueChanged(String value) {
        setResult(RESULT_OK, new Intent().putExtra("email", value));
    }
}
