/*
 * Sets the change-password title on the action bar and shows ChangePasswordFragment as the whole
 * content view.
 */
package com.obmebex.mobile.activity;

import android.os.Bundle;

import com.obmebex.mobile.R;
import com.obmebex.mobile.fragment.ChangePasswordFragment;

/**
 * Hosts ChangePasswordFragment for a password-reset link. The fragment reads the "reset_key" extra
 * from this activity's intent.
 */
public class ChangePasswordActivity extends MWBaseAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleOnActionBar(getString(R.string.change_password_title));
        // This runs only on first creation; after recreation the fragment manager restores the
        // fragment, and replacing it again would rebuild it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ChangePasswordFragment())
                    .commit();
        }
    }
}
