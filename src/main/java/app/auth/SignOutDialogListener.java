/*
 * Dialog click handler that, for any button, moves the given AuthenticationMediatorActivity on to
 * its search setup step through startSetupSearches.
 */
package app.auth;

import android.content.DialogInterface;

import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;

public class SignOutDialogListener implements DialogInterface.OnClickListener {
  public final AuthenticationMediatorActivity activity;

  public SignOutDialogListener(AuthenticationMediatorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AuthenticationMediatorActivity.startSetupSearches(activity);
  }
}
