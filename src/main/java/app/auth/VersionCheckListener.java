/*
 * Version-check callback for AuthenticationMediatorActivity that goes on to search setup after a
 * failed check, or when the response allows continuing.
 */
package app.auth;

import com.obmebex.meltwaterkit.appversionservice.VersionServiceRequestListener;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;

public class VersionCheckListener implements VersionServiceRequestListener {
  public final AuthenticationMediatorActivity activity;

  public VersionCheckListener(AuthenticationMediatorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(String error) {
    AuthenticationMediatorActivity.startSetupSearches(activity);
  }

  @Override
  public void onResponse(boolean hasUpdate, boolean isForced, boolean shouldContinue) {
    // hasUpdate and isForced are not read here; when shouldContinue is false nothing is started.
    if (shouldContinue) {
      AuthenticationMediatorActivity.startSetupSearches(activity);
    }
  }
}
