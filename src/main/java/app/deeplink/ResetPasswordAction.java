/*
 * Handles a password-reset link. It checks the link's expiry, asks the server to validate the
 * reset key, and on success opens the change-password screen with that key. A missing or past
 * expiry, a failed request or a rejected key all lead back to the sign-in screen, and the expired
 * case carries a flag for that screen. The instance is itself the response consumer, so the
 * replies arrive at onRequestFailure and onRequestSuccess, which rely on attach having stored the
 * activity.
 */
package app.deeplink;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.action.ActivityAction;
import app.gui.GuiHelper;
import app.gui.IntentHelper;
import com.obmebex.mobile.activity.ChangePasswordActivity;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.ResetPasswordValidateRequest;

import java.util.Date;

public class ResetPasswordAction extends ActivityAction implements RestfulResponseConsumer {
    public ResetPasswordValidateRequest resetPasswordValidateRequest;

    public ResetPasswordAction(DeepLink prev) {
        super.deepLink = prev;
        prev.debugTag = ResetPasswordAction.class.toString();
    }

    @Override
    public void attach(Activity activity) {
        // Only URL links carry the query with the expiry and key, so other kinds are ignored and
        // no activity is stored.
        if (!(deepLink instanceof UrlDeepLink)) {
            return;
        }
        this.activity = activity;
        String exp = ((UrlDeepLink)deepLink).query.getValue("exp");
        // The expiry is compared with the current clock in epoch milliseconds; exp=1000, for
        // example, is long past and leads to sign-in.
        if (exp != null && Long.valueOf(Long.parseLong(exp, 10)) > new Date().getTime()) {
            resetPasswordValidateRequest = new ResetPasswordValidateRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/user-service/v1/users", ((UrlDeepLink)deepLink).query.getValue("reset_key"));
            resetPasswordValidateRequest.submit();
        }
        else {
            final Intent intro = new Intent(activity, AuthenticationMediatorActivity.class);
            // The sign-in screen offers a new reset e-mail for an expired link (ResetPasswordFragment).
            intro.putExtra("reset_key_expired", true);
            activity.startActivityForResult(intro, IntentHelper.getActivityId(AuthenticationMediatorActivity.class));
        }
    }

    @Override
    public void cancelRequest() {
    }

    @Override
    public void onRequestFailure(String requestName, Object response) {
        // When the failure is shown as a network-error dialog, sign-in opens only after the user
        // taps the dialog button; otherwise it opens at once.
        if (GuiHelper.showNetworkFailure(response, (Activity)activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Intent intro = new Intent((Activity)activity, AuthenticationMediatorActivity.class);
                ((Activity)activity).startActivityForResult(intro, IntentHelper.getActivityId(AuthenticationMediatorActivity.class));
            }
        })) { return; }
        final Intent intro = new Intent((Activity)activity, AuthenticationMediatorActivity.class);
        ((Activity)activity).startActivityForResult(intro, IntentHelper.getActivityId(AuthenticationMediatorActivity.class));
    }

    @Override
    public void onRequestSuccess(String requestName, Object response) {
        // The key is good only when the reply is exactly "true"; any other reply ends in sign-in.
        if (!resetPasswordValidateRequest.functionalSuccess()) {
            onRequestFailure(requestName, response);
            return;
        }
        // CLEAR_TOP closes any screens above an existing change-password screen in the task.
        final Intent intro = new Intent((Activity)activity, ChangePasswordActivity.class);
        intro.putExtra("reset_key", ((UrlDeepLink)deepLink).query.getValue("reset_key"));
        intro.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity)activity).startActivityForResult(intro, IntentHelper.getActivityId(ChangePasswordActivity.class));
    }
}
