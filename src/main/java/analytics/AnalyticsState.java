/*
 * Keeps the app's current language code and locale in shared static fields, and turns a language
 * code into a Locale and then into a Context whose resources follow it. wrapContext calls
 * toLocale, makes the result the process default, then copies the context's configuration with
 * that locale and its layout direction.
 */
package analytics;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The language the app runs in: the current language code and locale, and contexts whose
 * resources follow a chosen language.
 */
public class AnalyticsState {

    /** The current language code (e.g. "en", "zh_CN"), set by the screens that follow it. */
    public static String currentLanguage;
    /** The current locale, set by the screens that format dates with it. */
    public static Locale locale;

    /** A locale from a language code such as "en", "zh_CN" or "pt-BR". */
    public static Locale toLocale(String languageCode) {
        // A null or empty code falls back to the device's default locale.
        if (languageCode == null || languageCode.isEmpty()) {
            return Locale.getDefault();
        }
        // Splits on underscore or hyphen, so "pt-BR" gives language "pt" and country "BR"; any
        // part after the second is ignored.
        String[] parts = languageCode.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /** A context whose resources use the given language; it also becomes the default locale. */
    public static Context wrapContext(Context context, String languageCode) {
        Locale desiredLocale = toLocale(languageCode);
        Locale.setDefault(desiredLocale);
        // The configuration is copied, so the passed context's own configuration is left
        // unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(desiredLocale);
        configuration.setLayoutDirection(desiredLocale);
        return context.createConfigurationContext(configuration);
    }
}
