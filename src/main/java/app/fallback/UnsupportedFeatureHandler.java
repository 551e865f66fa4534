/*
 * Action run for a deep link that no handler supports: on attach it keeps the activity and starts
 * UnsupportedFeatureActivity.
 */
package app.fallback;

import android.app.Activity;
import android.content.Intent;

import com.obmebex.mobile.activity.UnsupportedFeatureActivity;

import app.action.ActivityAction;
import app.deeplink.DeepLink;

/**
 * Last step for a link whose action the app does not support: shows the unsupported screen as
 * the root of a fresh task.
 */
public class UnsupportedFeatureHandler extends ActivityAction {

    public UnsupportedFeatureHandler(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
        Intent intent = new Intent(activity, UnsupportedFeatureActivity.class);
        // Tells the unsupported screen that the request came from a deep link.
        intent.putExtra("from_activity", "DeepLink");
        // CLEAR_TASK together with NEW_TASK removes every screen of the existing task, so nothing
        // remains under the unsupported screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
