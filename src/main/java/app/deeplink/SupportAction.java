/*
 * Opens the support site in the browser and closes the current activity.
 */
package app.deeplink;

import android.app.Activity;

import app.action.ActivityAction;
import app.gui.IntentHelper;

public class SupportAction extends ActivityAction {

    @Override
    public void attach(Activity activity) {
        IntentHelper.openInBrowser(String.format("https://support.company.example", "en-us"));
        activity.finish();
    }
}
