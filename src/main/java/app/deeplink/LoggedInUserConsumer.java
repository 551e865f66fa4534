/*
 * Completes CompanySwitchHandler after its follow-up user-info request. On success it tags crash
 * reports with the cached user's email, saves auth state and finishes the action; on failure it
 * runs the handler's failure path and then finishes.
 */
package app.deeplink;

import app.categories.AppCache;
import app.crashlytics2.CrashlyticsWrapper;
import app.gui.AuthPreferences;
import com.obmebex.mobile.restful.RestfulResponseConsumer;

public class LoggedInUserConsumer implements RestfulResponseConsumer {
    public final CompanySwitchHandler companySwitchHandler;

    public LoggedInUserConsumer(CompanySwitchHandler companySwitchHandler) {
        this.companySwitchHandler = companySwitchHandler;
    }

    @Override
    public void onRequestSuccess(String context, Object requestOrResponse) {
        // AppCache.user must be set by the time this runs, since its email is read without a
        // check.
        CrashlyticsWrapper.getInstance().setCustomKey("logging_user_email", AppCache.user.getEmail());
        AuthPreferences.saveAuthState(); // save now
        companySwitchHandler.finishAction();
    }

    @Override
    public void onRequestFailure(String context, Object requestOrResponse) {
        companySwitchHandler.onRequestFailure(context, requestOrResponse);
        // finishAction runs here even when the handler's failure path showed a network dialog and
        // returned early.
        companySwitchHandler.finishAction();
    }

    @Override
    public void cancelRequest() {
        // noop
    }
}
