/*
 * Switches the signed-in account to the company named by a deep link. attach compares the cached
 * company id with the link's. When both ids exist, a user is cached and the ids differ, it wipes
 * the local content tables, the session and the saved auth, then submits a switch request;
 * otherwise it finishes at once. On success the new company and token are stored, and a user-info
 * request is handed to LoggedInUserConsumer, which finishes this action.
 */
package app.deeplink;

import android.app.Activity;
import android.content.DialogInterface;

import com.obmebex.mobile.R;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.GetUserInfoRequest;
import com.obmebex.mobile.restful.request.SwitchCompanyRequest;
import com.obmebex.mobile.restful.response.SwitchCompanyResponse;
import app.action.ActivityAction;
import app.categories.AppCache;
import app.gui.AuthPreferences;
import app.gui.GuiHelper;
import app.store.ContentStreamDatabase;

public class CompanySwitchHandler extends ActivityAction implements RestfulResponseConsumer {
    public SwitchCompanyRequest switchCompanyRequest;

    public CompanySwitchHandler(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
        // AppCache.company must be non-null here, because its id is read before any check.
        String currentCompanyId = AppCache.company.getId();

        // instanceof is also false for a null link, so a missing link goes straight to
        // finishAction.
        if (deepLink instanceof DeepLink) {
            String newCompanyId = deepLink.companyId;
            if (currentCompanyId != null
                    && newCompanyId != null
                    && AppCache.user != null
                    && !currentCompanyId.equals(newCompanyId)) {

                // Local data is cleared before the request is sent, so it is already gone if the
                // switch then fails.
                ContentStreamDatabase.getInstance().clearTables(true);
                AppCache.clearSession(false);
                AuthPreferences.clearAuthPrefs();
                switchCompanyRequest = new SwitchCompanyRequest(this);
                switchCompanyRequest.submit(newCompanyId);
                return;
            }
        }
        finishAction();
    }

    @Override
    public void cancelRequest() {
    }

    @Override
    public void onRequestFailure(String requestName, Object error) {
        // A network failure shown as a dialog returns without finishAction; the dialog's button
        // closes the activity.
        if (GuiHelper.showNetworkFailure(error, activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (activity != null) {
                    activity.finish();
                }
            }
        })) {
            return;
        }

        GuiHelper.showToast(R.string.server_error);
        finishAction();
    }

    @Override
    public void onRequestSuccess(String requestName, Object response) {
        if ("Switch Company".equals(requestName)) {
            SwitchCompanyResponse switched = switchCompanyRequest.getDeserializedResponse();
            // The company from the reply replaces the cached one before the token is saved.
            AppCache.company = switched.getCompany();
            // The reply's token is the session of the new company.
            AuthPreferences.saveToken(switched.getTokenNotForSearchSubscriptionRequest(),
                    switched.getExpires() != null ? switched.getExpires() : AppCache.tokenExpiry);
            // finishAction is not called here; LoggedInUserConsumer calls it once user info
            // arrives or fails.
            new GetUserInfoRequest(new LoggedInUserConsumer(this)).doSubmitRequest();
        }
    }
}
