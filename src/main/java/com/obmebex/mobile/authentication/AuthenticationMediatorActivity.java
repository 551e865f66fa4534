package com.obmebex.mobile.authentication;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obmebex.meltwaterkit.appversionservice.VersionServiceRequest;
import com.obmebex.meltwaterkit.authentication.exceptions.MWAuthException;
import com.obmebex.meltwaterkit.authentication.models.MWUserResponse;
import com.obmebex.meltwaterkit.authentication.services.MWLoginService;
import com.obmebex.meltwaterkit.authentication.services.interfaces.LoginCallbackListener;
import com.obmebex.meltwaterkit.authentication.services.interfaces.LoginService;
import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.DeepLinkNavigatorActivity;
import com.obmebex.mobile.activity.MWBaseAppCompatActivity;
import com.obmebex.mobile.activity.ResetPasswordActivity;
import com.obmebex.mobile.model.StartUpIntent;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.SwitchCompanyRequest;
import com.obmebex.mobile.restful.response.SwitchCompanyResponse;
import com.obmebex.mobile.task.BootUserTask;
import com.obmebex.mobile.task.GetExploreSources;
import com.obmebex.mobile.task.GetServerConfigOptionsTask;
import com.obmebex.mobile.task.GetWhatsNewSettingsTask;
import com.obmebex.mobile.task.SetupSearchesTask;
import com.obmebex.mobile.task.TaskResult;

import java.net.HttpURLConnection;
import java.util.HashMap;

import app.auth.AuthUtils;
import app.auth.SignOutDialogListener;
import app.auth.VersionCheckListener;
import app.callback2.TaskCallback;
import app.categories.AppCache;
import app.categories.LoginInfo;
import app.gui.AuthPreferences;
import app.gui.GuiHelper;
import app.gui.IntentHelper;
import app.gui.StartUpHelper;

/**
 * The launcher and sign-in screen. A stored session skips the form. After sign-in (or with the
 * stored session) it runs the version check, then boots the user (BootUserTask), loads the
 * searches (SetupSearchesTask) and runs the start-up order's other steps, and opens the main
 * screen. A push tap's extras or a link go to DeepLinkNavigatorActivity instead, and a screen
 * that started this one for a result gets RESULT_OK. A nested bundle "extra" with "companyid"
 * first switches the session to that company. An expired reset link ("reset_key_expired") opens
 * the reset-password request over the form, with a stored session too.
 */
public class AuthenticationMediatorActivity extends MWBaseAppCompatActivity implements LoginCallbackListener, TaskCallback, RestfulResponseConsumer {

    private static final String TAG = "AuthenticationMediator";
    private static final String PLAY_STORE_LINK = "market://details?id=";

    public MWLoginService loginService;
    public SwitchCompanyRequest switchCompanyRequest;

    private View formView;
    private EditText emailEdit;
    private EditText passwordEdit;
    private TextView errorText;
    private Button signInButton;
    private ProgressBar progressBar;

    /** Continues start-up once the version check allows it: boots the user, then the searches. */
    public static void startSetupSearches(AuthenticationMediatorActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        activity.showProgress(true);
        new BootUserTask(activity).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_mediator);

        formView = findViewById(R.id.login_form);
        emailEdit = findViewById(R.id.login_email);
        passwordEdit = findViewById(R.id.login_password);
        errorText = findViewById(R.id.login_error);
        signInButton = findViewById(R.id.login_button);
        progressBar = findViewById(R.id.login_progress);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });

        loginService = new MWLoginService(ConstantsHelper.AUTH0_DOMAIN, ConstantsHelper.AUTH0_CLIENT_ID,
                ConstantsHelper.DOMAIN_MOBILE_BFF + "/", this);

        if (!getIntent().getBooleanExtra("reset_key_expired", false) && AppCache.ensureLoggedIn() && !AuthUtils.isTokenExpired()) {
            String companyId = getCompanyIdExtra();
            if (companyId != null && AppCache.company != null && !companyId.equals(AppCache.company.getId())) {
                switchCompany(companyId);
            } else {
                checkVersion();
            }
        } else {
            showProgress(false);
            if (savedInstanceState == null && getIntent().getBooleanExtra("reset_key_expired", false)) {
                Intent reset = new Intent(this, ResetPasswordActivity.class);
                reset.putExtra("reset_key_expired", true);
                reset.putExtra("email", emailEdit.getText().toString());
                startActivityForResult(reset, IntentHelper.getActivityId(ResetPasswordActivity.class));
            }
        }
    }

    /** The reset-password screen hands back the address the reset e-mail went to. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentHelper.getActivityId(ResetPasswordActivity.class) && resultCode == RESULT_OK
                && data != null && data.getStringExtra("email") != null) {
            emailEdit.setText(data.getStringExtra("email"));
        }
    }

    private String getCompanyIdExtra() {
        Bundle extra = getIntent().getBundleExtra("extra");
        return extra != null ? extra.getString("companyid") : null;
    }

    public void showProgress(boolean inProgress) {
        formView.setVisibility(inProgress ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    private void showError(String message) {
        showProgress(false);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    public void signIn() {
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (AuthUtils.getEmailType(email) != 3 || password.isEmpty()) {
            showError(getString(R.string.login_invalid_input));
            return;
        }
        errorText.setVisibility(View.GONE);
        showProgress(true);
        loginService.loginWithUser(email, password);
    }

    @Override
    public void onLoginSuccess(HashMap<String, Object> resultHash) {
        MWUserResponse userResponse = (MWUserResponse) resultHash.get(LoginService.RESULT_KEY);
        AppCache.user = userResponse.getUser();
        AppCache.company = userResponse.getCompany();
        AuthPreferences.saveToken(userResponse.getToken(), userResponse.getExpireTimestamp());
        AuthPreferences.saveUserResponse(userResponse);
        // Kept until the login is tracked (NotificationsAction).
        AppCache.userInfo = new LoginInfo(AppCache.company != null ? AppCache.company.getId() : null, false);
        checkVersion();
    }

    @Override
    public void onLoginFailure(MWAuthException authError) {
        Log.e(TAG, "sign-in failed: " + authError.getMessage());
        if (authError.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            showError(getString(R.string.login_wrong_credentials));
        } else {
            showError(getString(R.string.login_general_error));
        }
    }

    @Override
    public void onEmailSuccess() {
    }

    @Override
    public void onEmailFailure(MWAuthException authError) {
        showError(getString(R.string.login_general_error));
    }

    @Override
    public void onRefreshTokenFailure(MWAuthException authError) {
        AuthUtils.signOut(this);
    }

    @Override
    public void onRefreshTokenSuccess(HashMap<String, Object> resultHash) {
    }

    /** Asks the version service whether this version may run; VersionCheckListener continues. */
    public void checkVersion() {
        showProgress(true);
        int[] version = {0, 0, 0};
        try {
            String[] parts = getPackageManager().getPackageInfo(getPackageName(), 0).versionName.split("\\.");
            for (int i = 0; i < parts.length && i < 3; i++) {
                version[i] = Integer.parseInt(parts[i].replaceAll("\\D.*", ""));
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            Log.e(TAG, "version name not readable", e);
        }
        VersionServiceRequest.requestVersionService(this, ConstantsHelper.DOMAIN_MOBILE_BFF, getPackageName(),
                version[0], version[1], version[2], R.drawable.ic_launcher_round, new VersionCheckListener(this),
                getString(R.string.version_force_update_title), getString(R.string.version_force_update_text),
                getString(R.string.version_update_button), new SignOutDialogListener(this),
                getString(R.string.version_suggest_update_title), getString(R.string.version_suggest_update_text),
                getString(R.string.version_update_button), getString(R.string.version_update_later_button),
                PLAY_STORE_LINK + getPackageName());
    }

    private void switchCompany(String companyId) {
        showProgress(true);
        switchCompanyRequest = new SwitchCompanyRequest(this);
        switchCompanyRequest.submit(companyId);
    }

    @Override
    public void onRequestSuccess(String name, Object response) {
        SwitchCompanyResponse switched = switchCompanyRequest.getDeserializedResponse();
        if (switched == null || switched.getCompany() == null) {
            onRequestFailure(name, response);
            return;
        }
        AppCache.clearSession(false);
        AppCache.company = switched.getCompany();
        AuthPreferences.saveToken(switched.getTokenNotForSearchSubscriptionRequest(),
                switched.getExpires() != null ? switched.getExpires() : AppCache.tokenExpiry);
        checkVersion();
    }

    @Override
    public void onRequestFailure(String name, Object response) {
        if (!GuiHelper.showNetworkFailure(response, this, null)) {
            GuiHelper.showToast(R.string.server_error);
        }
        checkVersion();
    }

    @Override
    public void cancelRequest() {
    }

    @Override
    public void onTaskFinished(String taskName, TaskResult result) {
        if (isFinishing()) {
            return;
        }
        if (result != null && result.getStatus() == TaskResult.ERROR) {
            int messageId = result.getErrorMessageId() != 0 ? result.getErrorMessageId() : R.string.login_general_error;
            if (BootUserTask.TAG.equals(taskName)) {
                showError(getString(messageId));
                return;
            }
            // As in StartupTaskChain, only a network failure of a later step is shown.
            GuiHelper.showErrorForCode(result.getErrorMessageId(), null, null);
        }
        if (BootUserTask.TAG.equals(taskName)) {
            SetupSearchesTask.Params params = new SetupSearchesTask.Params();
            params.initAllTrue();
            new SetupSearchesTask(this, params).execute();
        } else if ("SetupSearchesTask".equals(taskName)) {
            // The start-up order of StartupTaskChain: What's New settings, server options, Explore sources.
            AppCache.refreshFavorites();
            new GetWhatsNewSettingsTask(this).execute();
        } else if ("GetWhatsNewSettingsTask".equals(taskName)) {
            new GetServerConfigOptionsTask(this).execute();
        } else if ("GetServerConfigOptionsTask".equals(taskName)) {
            new GetExploreSources(this).execute();
        } else {
            if (result == null || result.getStatus() == -1 || AppCache.listPool.isEmpty()) {
                AppCache.ready = true;
            }
            openMainScreen();
        }
    }

    /**
     * Opens the main screen, handing on the bundle extras this screen got. A screen that started
     * this one for a result (the link router's sign-in step) gets RESULT_OK instead, and push
     * extras or a link go to the link router.
     */
    private void openMainScreen() {
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.remove("extra");
        }
        Uri data = getIntent().getData();
        if (data != null || (extras != null && extras.getString("notification_type") != null)) {
            Intent link = new Intent(this, DeepLinkNavigatorActivity.class);
            link.putExtras(extras != null ? extras : new Bundle());
            link.setData(data);
            startActivity(link);
            finish();
            return;
        }
        StartUpIntent intent = StartUpHelper.createStartUpIntent(this);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        overridePendingTransition(intent.getEnterAnim(), intent.getExitAnim());
        finish();
    }
}
