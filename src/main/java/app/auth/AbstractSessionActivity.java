/*
 * Base activity that ties each screen to a valid signed-in session. onCreate aborts when the cache
 * reports no login, and onResume rechecks token expiry, network state, pending company login and
 * notification settings in that order, stopping at the first check that acts. Every sign-out path
 * (abortSession, the expired-token dialog, a child screen's result) goes through actionSignOut. It
 * marks the finish result, so finish passes "sign_out" back to the calling activity, whose
 * onActivityResult then signs out too. Request failures are only logged for two named requests;
 * any other failure closes the screen.
 */
package app.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.analytics2.AnalyticsTracker;
import app.callback2.SignOutListener;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.crashlytics2.CrashlyticsWrapper;
import app.gui.GuiHelper;
import app.gui.HttpUtils;
import app.gui.NotificationTokenManager;
import app.login.NoContentFragment;

import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.DeepLinkNavigatorActivity;
import com.obmebex.mobile.activity.MWBaseAppCompatActivity;
import com.obmebex.mobile.model.WhatsNewSettings;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.SaveWhatsNewSettingsRequest;
import com.obmebex.mobile.switch_company_module.SwitchCompanyActivity;

/**
 * Abstract class to define session validity and related actions
 */
public abstract class AbstractSessionActivity extends MWBaseAppCompatActivity implements RestfulResponseConsumer, SignOutListener {

  /**
   * Set only by abortSession and read by isCreationAllowed, so it stays false until this instance
   * aborts its session.
   */
  private boolean mBInvalidAppState = false;
  /**
   * Result code handed to setResult in finish; actionSignOut switches it to RESULT_OK.
   */
  public int mActivityResult = RESULT_CANCELED;
  /**
   * Put into the result intent as "finish_action". The value "sign_out" makes the caller's
   * onActivityResult sign out as well, so a stack of these activities unwinds one screen at a
   * time.
   */
  public String mFinishAction = null;
  /**
   * Assigned in onCreate only after the login check passes. On an aborted instance it stays null,
   * so the main-activity comparison in onResume fails.
   */
  public Class<?> mClass;
  /**
   * When false, finish leaves any result set elsewhere untouched.
   */
  public boolean setFinishResult = true;

  public void abortSession() {
    mBInvalidAppState = true;
    // The exception is thrown and caught at once so that recordException receives one with a stack
    // trace from this call. The catch block logs the cached user, company and token state next to
    // it before signing out.
    try {
      GuiHelper.showLongToast(R.string.abort_session_message);
      throw new Exception("Invalid App State");
    } catch (Exception e) {
      CrashlyticsWrapper.getInstance().log("Invalid App State forcing a sign out.");
      if (AppCache.user != null) {
        CrashlyticsWrapper.getInstance().log(new StringBuilder("User:").append(AppCache.user.getEmail()).toString());
      } else {
        CrashlyticsWrapper.getInstance().log("User: null user");

      }

      if (AppCache.company != null) {
        CrashlyticsWrapper.getInstance().log(new StringBuilder("Company:").append(AppCache.company.getCompanyId()).toString());
      } else {
        CrashlyticsWrapper.getInstance().log("Company: null user");
      }

      if (AppCache.authToken == null) {
        CrashlyticsWrapper.getInstance().log("AuthToken: null");
      } else if (AppCache.authToken.isEmpty()) {
        CrashlyticsWrapper.getInstance().log("AuthToken: empty");
      }

      // -1L means no expiry is known, the same value AuthUtils.signOut writes to the stored
      // expiry.
      if (AppCache.tokenExpiry == -1L) {
        CrashlyticsWrapper.getInstance().log("AuthTokenExpiration: -1L");
      }

      CrashlyticsWrapper.getInstance().log("InvalidAppState");
      CrashlyticsWrapper.getInstance().recordException(e);

      actionSignOut();
    }
  }

  @Override
  public void actionSignOut() {
    // Marks the notification token as logged out before any session state is cleared.
    NotificationTokenManager.getInstance().updateLoggedIn(false);
    AnalyticsTracker.tabNames.put(1, "");
    // These two fields must be set before AuthUtils.signOut, because that call finishes this
    // activity and finish reads them to build the result.
    mActivityResult = RESULT_OK;
    mFinishAction = "sign_out";
    AnalyticsTracker.trackAccountOperation("logout", null, null);
    AuthUtils.signOut(this);
  }

  public void actionSwitchCompany() {
    Intent switchCompanyScreen = new Intent(this, SwitchCompanyActivity.class);
    startActivity(switchCompanyScreen);
  }

  @Override
  public void finish() {
    if (setFinishResult) {
      // A result intent is set even without a finish action; it then carries only the result code.
      Intent data = new Intent();

      if (mFinishAction != null)
        data.putExtra("finish_action", mFinishAction);

      setResult(mActivityResult, data);
    }

    super.finish();
  }

  /**
   * Returns the label resource declared for this activity, or 0 when none is declared or the
   * component lookup fails.
   */
  public int getActivityLabelResourceId() {
    int labelResource = 0;

    try {
      labelResource = getPackageManager().getActivityInfo(getComponentName(), 0).labelRes;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return labelResource;
  }

  public boolean isCreationAllowed() {
    return !mBInvalidAppState;
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results for request code 3003 are ignored entirely, even one carrying a sign_out action.
    if (requestCode == 3003) {
      return;
    }
    if ((data != null)) {
      // close chain if actionfinish is called with a result
      String finishAction = data.getStringExtra("finish_action");
      if ((finishAction != null) && finishAction.equals("sign_out")) {
        actionSignOut();
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Runs any exit transition before finishing; the finish override still sets the result.
    supportFinishAfterTransition();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // DeepLinkNavigatorActivity is exempt and continues without a login. On the abort path
    // isCreationAllowed reports false afterwards.
    if (!AppCache.ensureLoggedIn() && !(this instanceof DeepLinkNavigatorActivity)) {
      abortSession();
      return;
    }
    mClass = getClass();

    // With neither extras nor data there is no startup message to show.
    if ((getIntent().getExtras() == null) && (getIntent().getData() == null)) {
      return;
    }

    if (getIntent().getExtras() != null) {
      String message = getIntent().getExtras().getString("startupMessage");
      if (message != null) {
        GuiHelper.showCustomToast(message, Gravity.CENTER, 0.0F, 0.0F, 1);
      }
    }
  }

  @Override
  @SuppressLint("")
  public void onRequestFailure(String requestName, Object data) {

    // Failures of these two settings requests are only logged and leave the screen open. Any other
    // failure shows the request name with a fatal-error text and closes the screen.
    if ("Save Whats New Settings".equals(requestName)) {
      Log.e("SAVEWHATSNEWSETTINGS", "Whats new settings update failed");
    } else if ("User - AppSettings".equals(requestName)) {
      Log.e("USERAPPSETTINGS", "User settings update failed");
    } else {
      Toast.makeText(this, new StringBuilder(requestName).append(getString(R.string.error__fatal)).toString(), Toast.LENGTH_SHORT)
          .show();
      finish();
    }
  }

  @Override
  public void onRequestSuccess(String requestName, Object data) {
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reports the app coming to the foreground (Segment, Firebase and the analytics host) at most
    // once per session window; nothing is sent before sign-in.
    AnalyticsTracker.trackForeground();

    // A tokenExpiry of -1L skips this check. Example: expiry 1000 and now 2000 make
    // isTimestampInFuture false, so a dialog appears whose button signs out. An expiry equal to
    // the current time still counts as valid.
    if ((AppCache.tokenExpiry != -1L) && !AuthUtils.isTimestampInFuture(AppCache.tokenExpiry)) {
      try {
        GuiHelper.showAlertDialog(AbstractSessionActivity.this, "", getString(R.string.abort_session_message), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface arg0, int arg1) {
            actionSignOut();
          }
        }, false);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return;
    }

    // Applies only while a userSession exists. Dismissing the dialog clears it and closes this
    // screen, and the early return keeps later checks from running while offline.
    if (!HttpUtils.isNetworkAvailable() && (AppCache.userSession != null)) {
      GuiHelper.showAlertDialog(AbstractSessionActivity.this, getString(R.string.error_message), getString(R.string.network_currently_unavailable), new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
          AppCache.userSession = null;
          finish();
        }

      }, false);
      return;
    }

    if (AppCache.isSourcesEmpty() && AppCache.loginRequired) {
      // Cleared before acting so the redirect happens once per time the flag is set. With a cached
      // company, the company login opens in a new task and this screen closes; without one,
      // screens other than DeepLinkNavigatorActivity abort the session.
      AppCache.loginRequired = false;
      if (AppCache.company != null) {
        AuthUtils.openCompanyLogin(AppCache.company.getId());
        finish();
      } else if (!(this instanceof DeepLinkNavigatorActivity)) {
        abortSession();
      }
      return;
    }

    // Pauses the push token when the instant-notification channel is disabled. The isPaused check
    // keeps later resumes from syncing again while the token stays paused.
    if (!GuiHelper.isNotificationChannelEnabled(AppApplication.getInstantNotifications()) && !NotificationTokenManager.getInstance().token.isPaused()) {
      NotificationTokenManager tokenManager = NotificationTokenManager.getInstance();
      tokenManager.token.setPaused(true);
      tokenManager.syncToken();
    }

    if (!GuiHelper.isNotificationChannelEnabled(AppApplication.getWnNotifications())) {
      // Edits a copy, stores it, then sends a fresh copy of the stored settings, so the cleared
      // reminder is saved locally and remotely. It runs only while the reminder is on, so a later
      // resume does not resend it.
      WhatsNewSettings whatsNewSettings = AppCache.getWhatsNewSettingsCopy();
      if (AppCache.isWhatsNewValid() && whatsNewSettings.getHasReminder()) {
        whatsNewSettings.setHasReminder(false);
        AppCache.setWhatsNewSettings(whatsNewSettings);
        new SaveWhatsNewSettingsRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/whatsnew/v1",
            AppCache.getWhatsNewSettingsCopy()).submit();
      }
    }

    // Shown only for the main activity. sessionFlag stays true afterwards, so later resumes
    // skip the dialog while it remains set.
    if (!AppCache.sessionFlag && mClass == ConstantsHelper.MAIN_APPLICATION_ACTIVITY && AppCache.isSourcesEmpty()) {
      FragmentManager fm = getSupportFragmentManager();
      NoContentFragment ncf = new NoContentFragment();
      ncf.show(fm, "showNoAppContentDialog");
      AppCache.sessionFlag = true;
    }
  }

  public void onSwitchCompany() {
    // Switching company needs both network and a login; a missing login aborts the session instead
    // of opening the switch screen.
    if (HttpUtils.isNetworkAvailable()) {
      if (AppCache.ensureLoggedIn()) {
        actionSwitchCompany();
      } else
        abortSession();
    } else {
      GuiHelper.showErrorForCode(R.string.network_currently_unavailable, this, null);
    }
  }

  public Context getGuiContext() {
    return this;
  }
}
