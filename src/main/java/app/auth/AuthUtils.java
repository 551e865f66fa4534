/*
 * Static helpers for authentication: email checks, opening the company login screen, toggling
 * password visibility, token age checks and full sign-out. Token state lives in the
 * "AuthenticationMediatorActivity" preferences file, which isTokenExpired reads and signOut resets
 * to -1L and empty strings. Both openCompanyLogin and signOut restart at
 * AuthenticationMediatorActivity in a fresh task.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import app.analytics2.AnalyticsTracker;
import app.analytics2.UserTypeTracker;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.store.ContentStreamDatabase;

import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;

import io.intercom.android.sdk.Intercom;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class AuthUtils {

  public static final Pattern EMAIL_PATTERN = Pattern.compile("(?!.*@.*@).+\\@.+\\..+");
  public static final Pattern WORK_EMAIL_PATTERN = Pattern.compile("(?!.*@.*@).+\\@corp.example");

  /**
   * The stored expiry only shows whether a token exists; age is judged from the last update time.
   * Example: if the token was updated at T, the result is true from T plus 86,400,001 ms (just
   * over 24 hours). A missing update time (-1L) with an expiry set gives true at once.
   */
  public static boolean isTokenExpired() {
    long retrievedTokenExpiry = AppApplication.instance
        .getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE)
        .getLong("authenticationTokenExpires_long", -1L);
    long retrievedLastTimeTokenUpdated = AppApplication.instance
        .getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE)
        .getLong("last_time_token_updated", -1L);
    return (retrievedTokenExpiry != -1L
        && new Date().getTime() > (retrievedLastTimeTokenUpdated + 86400000L));
  }

  /**
   * Checks whether the email is empty, valid, or invalid
   *
   * @param ev the email address
   * @return type of input (
   *         1=empty,
   *         2=invalid,
   *         3=valid
   *         )
   */
  public static int getEmailType(CharSequence ev) {
    int emailType = 0;
    if (TextUtils.isEmpty(ev)) {
      emailType = 1;
    } else if (!EMAIL_PATTERN.matcher(ev).matches()) {
      emailType = 2;
    } else {
      emailType = 3;
    }
    return emailType;
  }

  public static void openCompanyLogin(final String companyId) {
    // The application context is used, so FLAG_ACTIVITY_NEW_TASK is required to start the
    // activity, and FLAG_ACTIVITY_CLEAR_TASK clears the existing task first.
    final Context context = AppApplication.instance;

    Intent intent = new Intent(context,
        AuthenticationMediatorActivity.class);

    Bundle bundle = new Bundle();
    // The company id travels inside a nested bundle stored under "extra", with key "companyid".
    bundle.putString("companyid", companyId);
    intent.putExtra("extra", bundle);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
        | Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void setPasswordVisible(EditText passwordEditText, boolean isVisible) {

    if (isVisible) {
      // Visible mode sets only the visible-password variation, without a class flag.
      passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    } else {
      passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      // Resets the typeface, since applying a password input type switches the field to monospace.
      passwordEditText.setTypeface(null, Typeface.NORMAL);
    }
    // Puts the caret back at the end of the text after the input type change.
    passwordEditText.setSelection(passwordEditText.getText().length());
  }

  public static void signOut(final Activity activity) {
    // Intercom logout failures are printed and ignored so the rest of sign-out still runs.
    try {
      Intercom.client().logout();
    } catch (Exception e) {
      e.printStackTrace();
    }

    ContentStreamDatabase.getInstance().clearTables(false);
    AppCache.clearSession(true);

    SharedPreferences.Editor authEditor = AppApplication.instance
        .getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE).edit();
    // Blanks each credential key instead of clearing the file. Expiry and update time return to
    // -1L, which makes isTokenExpired return false.
    authEditor.putString("authenticationToken", "");
    authEditor.putLong("authenticationTokenExpires_long", -1L);
    authEditor.putLong("last_time_token_updated", -1L);
    authEditor.putString("user", "");
    authEditor.putString("userID", "");
    authEditor.putString("img_server", "");
    authEditor.putString("company", "");
    authEditor.apply();

    SharedPreferences.Editor whatsNewTimesEditor = AppApplication.instance
        .getSharedPreferences("mw_wn_times_will_be_cleared_on_logout", Context.MODE_PRIVATE).edit();
    // Both logout-scoped files are cleared with commit, which writes synchronously; the credential
    // file above uses apply.
    whatsNewTimesEditor.clear();
    whatsNewTimesEditor.commit();

    SharedPreferences.Editor logoutEditor = AppApplication.instance
        .getSharedPreferences("mw_will_be_cleared_on_logout", Context.MODE_PRIVATE).edit();
    logoutEditor.clear();
    logoutEditor.commit();

    if (AnalyticsTracker.segmentAnalytics != null) {
      // Queued events are flushed before reset clears the user identity that Segment keeps.
      AnalyticsTracker.segmentAnalytics.flush();
      AnalyticsTracker.segmentAnalytics.reset();
    }

    // Finishing an AbstractSessionActivity here runs its finish override, which sends the sign_out
    // result before the login screen starts.
    if (activity != null)
      activity.finish();

    UserTypeTracker.trackUserType();

    Context appContext = AppApplication.instance;
    Intent intent = new Intent(appContext,
        AuthenticationMediatorActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
        | Intent.FLAG_ACTIVITY_NEW_TASK);
    appContext.startActivity(intent);
  }

  public static boolean isTimestampInFuture(long timestamp) {
    // Epoch milliseconds are the same in every time zone, so the UTC calendar only supplies the
    // current instant. A timestamp equal to now counts as in the future.
    return (Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() <= timestamp);
  }
}
