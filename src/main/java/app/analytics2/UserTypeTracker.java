/*
 * Classifies the signed-in user by email address and records the result in Firebase both as the
 * userType user property and as an event.
 */
package app.analytics2;

import android.os.Bundle;
import android.text.TextUtils;

import app.auth.AuthUtils;
import app.categories.AppApplication;
import app.categories.AppCache;

import java.util.Arrays;
import java.util.List;

public class UserTypeTracker {

  /**
   * Every entry is lower case, and the user's email is lower-cased before the lookup, so the match
   * ignores the case of the stored email.
   */
  public static List<String> internalEmails = Arrays.asList(
    "tester01@corp.example",
    "tester02@mail.example",
    "tester03@corp.example",
    "tester04@corp.example",
    "tester05@corp.example",
    "tester06@corp.example",
    "tester07@corp.example",
    "tester08@corp.example",
    "tester09@corp.example",
    "tester10@corp.example",
    "tester11@corp.example",
    "tester12@corp.example",
    "tester13@corp.example",
    "tester14@mail.example",
    "tester15@corp.example",
    "tester16@corp.example");

  /**
   * The result is notLoggedIn when there is no logged-in user with an email, mercury for listed
   * addresses, examplecorp when the email matches the work pattern, and external otherwise.
   */
  public static void trackUserType() {
    String userType = "notLoggedIn";

    if (AppCache.ensureLoggedIn() && AppCache.user != null && AppCache.user.getEmail() != null) {

      String email = AppCache.user.getEmail();

      if (internalEmails.contains(email.toLowerCase())) {
        userType = "mercury";
      }
      else {

        // 1 = empty, 2 = other address, 3 = company address
        int emailType = 2;
        // email is non-null here, so an empty string gives type 1 and ends as external, like any
        // other non-work address.
        if (TextUtils.isEmpty(email)) {
          emailType = 1;
        } else if (AuthUtils.WORK_EMAIL_PATTERN.matcher(email).matches()) {
          emailType = 3;
        }
        if (emailType == 3) {
          userType = "examplecorp";
        }
        else {
          userType = "external";
        }
      }
    }

    // The user property and the event carry the same value, including notLoggedIn.
    AppApplication.instance.analytics.setUserProperty("userType", userType);

    Bundle params = new Bundle();
    params.putString("userType", userType);

    AppApplication.instance.analytics.logEvent("setFirebaseAnalyticsType", params);
  }
}
