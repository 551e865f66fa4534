/*
 * Hosts one fragment in the main content area and, on creation, consumes the pending deep link
 * kept in AppCache.userSession. When the link's debugTag matches the handler class, a link already
 * marked handled is shown as an alert, and a signals link with a notification and document opens
 * that document straight in the document viewer. The fromActivity value, read from the launching
 * intent's extras, decides whether Back goes to the home screen or follows the normal back stack.
 * A link whose tag does not match is cleared from the cache.
 */
package com.obmebex.mobile.top_notifications.top_notifications_module;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import androidx.fragment.app.FragmentManager;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.monitor.common.DocBannerData;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.top_notifications.common.model.TopNotificationWithDocument;

import app.analytics2.AnalyticsSettings;
import app.categories.AppCache;
import app.deeplink.DeepLink;
import app.deeplink.SignalsDeepLink;
import app.deeplink.ZentaTraDeepLinkHandler;
import app.gui.GuiHelper;
import app.gui.IntentHelper;
import app.auth.AbstractSessionActivity;
import app.zalneria.ZentaTraFragment;

public class ZentaTraActivity extends AbstractSessionActivity {
    /**
     * Set from the "from_activity" extra in onCreate. It is null when the intent has no extras or
     * no such key, and onBackPressed compares it with "DeepLink" ignoring case.
     */
    public String fromActivity;

    /**
     * In the case that we got here from a deep link,
     * then we still want the back button to take
     * the user to the home screen.
     */
    @Override
    public void onBackPressed() {
        if (fromActivity != null && fromActivity.equalsIgnoreCase("DeepLink")) {
            IntentHelper.openHomeScreen(this, true, 3);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_notifications_content_stream);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            fromActivity = extras.getString("from_activity");
            // Any non-empty origin value, not only "DeepLink", triggers the right-to-left entry
            // animation.
            if(fromActivity != null && !fromActivity.isEmpty()) {
                overridePendingTransition(R.anim.activity_right_to_left_enter, R.anim.activity_scale_out_fade_out);
            }
        }

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing "zentaTra" fragment and a second add would stack a
        // duplicate.
        if (savedInstanceState == null) {
            ZentaTraFragment zentaTraFragment = new ZentaTraFragment();
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .add(R.id.mainContent, zentaTraFragment, "zentaTra")
                    .commit();
        }

        // AppCache.userSession holds a pending DeepLink that is shared across activities; null
        // means there is nothing to route.
        DeepLink deepLink = AppCache.userSession;
        if( deepLink != null ) {
            String debugTag = deepLink.debugTag;
            // Class.toString() yields "class " plus the full name, e.g. "class
            // app.deeplink.ZentaTraDeepLinkHandler". The debugTag must hold that exact
            // text, in any letter case.
            if(debugTag != null && debugTag.equalsIgnoreCase(ZentaTraDeepLinkHandler.class.toString())) {
                // A link already marked handled only shows its title and prefix as a simple alert,
                // and is then cleared.
                if(deepLink.handled) {
                    GuiHelper.showSimpleAlert(getGuiContext(), deepLink.title, deepLink.prefix);
                    AppCache.userSession = null;
                } else if(deepLink instanceof SignalsDeepLink) {
                    // For a signals link, both the notification and the link's document must be
                    // non-null. Otherwise nothing is launched and the cached link is left in
                    // place.
                    TopNotificationWithDocument document = ((SignalsDeepLink) deepLink).notification;
                    if (null != document) {
                        Document doc = deepLink.document;
                        if (null != doc) {
                            document.setDocument(doc);

                            // Part.1 - make sure that the document is
                            // in good order.
                            document.standardize();

                            // Part.2 - convert the document into a new
                            // class for doc-view launcher.
                            DocSource docSrc = document.toDocSource();

                            // Part.3 - launch the document-viewer
                            // directly into this document.
                            if (false == DocSource.isBlank(docSrc)) {
                                // The analytics default of "signals" matches the label passed as
                                // the banner's first argument.
                                AnalyticsSettings analyticsSettings = new AnalyticsSettings();
                                analyticsSettings.defaultValue = "signals";

                                // The banner shows the notification's main text and title text
                                // over the opened document.
                                DocBannerData docBannerData = new DocBannerData("signals", document.getContentMainText(), document.getContentTitleText());

                                IntentHelper.launchMonitorDocView(this, doc, 0, docSrc, analyticsSettings, false, docBannerData, null);
                            }
                        }
                    }
                } else {
                    // The tag matched, but the link is neither handled nor a signals link, so it
                    // is logged and dropped.
                    Log.e("MW", "ZentaTraActivity was somehow routed a deep link that it could not support.");
                    AppCache.userSession = null;
                }
            } else {
                // The link has no debugTag or belongs to another handler, so it is discarded.
                AppCache.userSession = null;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * This screen issues no request of its own to cancel.
     */
    @Override
    public void cancelRequest() {

    }
}
