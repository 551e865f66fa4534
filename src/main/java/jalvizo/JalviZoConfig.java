/*
 * Holds the context, write key, user id and traits passed to the survey screen, plus two static
 * survey flags.
 */
package jalvizo;

import android.content.Context;

import java.util.HashMap;

public final class JalviZoConfig {

    public static boolean isSurveyShowing = false;
    public static boolean hasPendingSurvey = false;
	public Context context;
	public String writeKey;
	public String userId;
	public HashMap<String, Object> traits;
}
