/*
 * Reads the user's saved language from shared preferences, falling back to the system default
 * language, and applies it to a context. On API 24 and above the context is wrapped through
 * AnalyticsState. On older versions the default Locale and the resources' configuration are
 * changed in place. Either way the result becomes AppApplication.appContext.
 */
package app.gui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import app.categories.AppApplication;
import analytics.AnalyticsState;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Apply the saved language to the context on API 24 and above
     *
     * @return wrapped context
     */
    public static Context wrapContext(Context context) {
        // Below API 24 the context is returned as it is and no language is applied here.
        Context wrapped = context;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            String currentLanguage = Locale.getDefault().getLanguage();
            wrapped = LocaleHelper.applyLocale(context, LocaleHelper.getSavedLanguage(currentLanguage));
        }

        return wrapped;
    }

    public static String getCurrentLanguage() {
        String currentLanguage = Locale.getDefault().getLanguage();
        return LocaleHelper.getSavedLanguage(currentLanguage);
    }

    public static Locale getCurrentLocale() {
        return AnalyticsState.toLocale(getCurrentLanguage());
    }

    /**
     * Reads the key "language" from the "AuthenticationMediatorActivity" preferences file, and
     * returns fallback only when no value has been saved.
     */
    public static String getSavedLanguage(String fallback) {
        return AppApplication.instance.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE).getString("language", fallback);
    }

    public static Context applyLocale(Context context, String selectedLanguage) {
        Context wrapped;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wrapped = AnalyticsState.wrapContext(context, selectedLanguage);
        } else {
            Locale desiredLocale = AnalyticsState.toLocale(selectedLanguage);
            // Changes the process-wide default locale, which getCurrentLanguage and wrapContext
            // then use as their fallback.
            Locale.setDefault(desiredLocale);

            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();

            configuration.setLayoutDirection(desiredLocale);

            configuration.locale = desiredLocale;
            // Updates the shared Resources configuration in place, which is why the same context
            // is returned.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            wrapped = context;
        }

        // Both branches replace the app-wide context with the result.
        AppApplication.appContext = wrapped;

        return wrapped;
    }

}
