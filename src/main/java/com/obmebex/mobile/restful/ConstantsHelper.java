package com.obmebex.mobile.restful;

import android.app.Activity;
import android.util.Log;

import com.obmebex.mobile.activity.TabbedNavActivity;

import java.io.InputStream;
import java.util.Properties;

import app.categories.AppApplication;

/**
 * The back-end hosts and keys of the running environment. They are read from the app's
 * assets/environment.properties by {@link #initRuntimeEnvironment()}.
 */
public class ConstantsHelper {

    public enum PersonalizationResult {
        PERSONALIZATION_UNKNOWN,
        PERSONALIZATION_OK,
        PERSONALIZATION_FAILED
    }

    /** Root of the mobile BFF, without a trailing "/". */
    public static String DOMAIN_MOBILE_BFF;
    /** Root of the web app, without a trailing "/". */
    public static String DOMAIN;
    /** Root of the shareable dashboards, without a trailing "/". */
    public static String DOMAIN_SHAREABLE;
    public static String SEGMENT_ANALYTICS_KEY;
    public static String ENVIRONMENT;
    /** The Auth0 tenant (its domain URL) and this app's client id there. */
    public static String AUTH0_DOMAIN;
    public static String AUTH0_CLIENT_ID;
    /** The support chat's (Intercom's) keys for this app. */
    public static String INTERCOM_API_KEY;
    public static String INTERCOM_APP_ID;

    /** The screen the app opens after sign-in (the tabbed home screen). */
    public static final Class<? extends Activity> MAIN_APPLICATION_ACTIVITY = TabbedNavActivity.class;

    public static void initRuntimeEnvironment() {
        Properties environment = new Properties();
        try (InputStream in = AppApplication.instance.getAssets().open("environment.properties")) {
            environment.load(in);
        } catch (Exception e) {
            Log.e("ConstantsHelper", "environment.properties could not be read", e);
        }
        DOMAIN_MOBILE_BFF = environment.getProperty("domain.mobile_bff");
        DOMAIN = environment.getProperty("domain.web");
        DOMAIN_SHAREABLE = environment.getProperty("domain.shareable");
        SEGMENT_ANALYTICS_KEY = environment.getProperty("segment.key");
        ENVIRONMENT = environment.getProperty("environment");
        AUTH0_DOMAIN = environment.getProperty("auth0.domain");
        AUTH0_CLIENT_ID = environment.getProperty("auth0.client_id");
        INTERCOM_API_KEY = environment.getProperty("intercom.api_key");
        INTERCOM_APP_ID = environment.getProperty("intercom.app_id");
    }
}
