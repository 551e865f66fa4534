/*
 * Handles the broadcast sent after the user picks a target in a share chooser, and reports that
 * share to analytics. Before the chooser opens, the caller must put the shared object into the
 * static pendingShares map. It must also put that object's key into the intent extras as
 * SHARE_DATA_KEY, along with a SHARE_DATA_TYPE. onReceive reads the key, finds the pending object
 * and turns the chosen component into a short label through getShareTargetName. It then calls
 * AnalyticsTracker and drops the entry from the map. The label map appLabels and the package map
 * mailPackages are static, and each is built on the first call that needs it.
 */
package com.obmebex.mobile.helper;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obmebex.mobile.dashboards.shareable.ShareableDashboard;
import com.obmebex.mobile.model.Document;

import java.util.HashMap;

import app.analytics2.AnalyticsTracker;

public class SharingIntentResultReceiver extends BroadcastReceiver {
    /**
     * Holds share payloads between opening the chooser and this receiver firing. The value's class
     * must match the type sent in the extras: ShareableDashboard for SHAREABLE_DASHBOARD and
     * Document for DOCUMENT, because onReceive casts without checking. onReceive removes an entry
     * only when the type is one of those two.
     */
    public static HashMap<String, Object> pendingShares = new HashMap<>();


    /**
     * Finds the label in two steps: an exact match on the component's class name in appLabels,
     * then a chain of package-prefix checks when there is no exact match. If neither step matches,
     * it returns the raw class name. It needs a non-null componentName.
     */
    public static String getShareTargetName(ComponentName componentName) {

        // The map is built on the first call and reused afterwards, so new exact mappings go in
        // this block.
        if (appLabels == null) {
            appLabels = new HashMap<>();
            appLabels.put("com.trtf.blue.activity.MessageCompose", "bluemail");
            appLabels.put("com.fsck.k9.activity.MessageCompose", "email green_apple");
            appLabels.put("com.evernote.clipper.ClipActivity", "evernote");
            appLabels.put("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias", "facebook");
            appLabels.put("com.facebook.messenger.intents.ShareIntentHandler", "facebook messenger");
            appLabels.put("com.facebook.work.shareintent.WorkShareIntentHandlerActivity", "facebook workplace");
            appLabels.put("com.google.android.gm.ComposeActivityGmail", "gmail");
            appLabels.put("com.google.android.apps.fireball.ui.conversationlist.ShareIntentActivity", "google allo");
            appLabels.put("com.google.android.apps.docs.drive.clipboard.SendTextToClipboardActivity", "copy");
            appLabels.put("com.google.android.apps.docs.shareitem.UploadMenuActivity", "google docs");
            appLabels.put("com.google.android.apps.hangouts.phone.ShareIntentActivity", "google hangouts");
            appLabels.put("com.google.android.apps.messaging.ui.conversationlist.ShareIntentActivity", "google messaging");
            appLabels.put("com.hipchat.activities.ShareMediaActivity", "hipchat");
            appLabels.put("com.instagram.direct.share.handler.DirectShareHandlerActivity", "instagram");
            appLabels.put("com.linkedin.android.l2m.deeplink.DeepLinkHelperActivity", "linkedin");
            appLabels.put("com.maildroid.activity.messagecompose.MessageComposeActivity", "maildroid");
            appLabels.put("com.microsoft.skydrive.intent.actionsend.ReceiveActionSendActivity", "microsoft onedrive");
            appLabels.put("com.microsoft.office.onenote.ui.clipper.SharingActivity", "microsoft onenote");
            appLabels.put("com.acompli.acompli.ComposeActivity", "microsoft outlook");
            appLabels.put("com.microsoft.skype.teams.views.activities.ShareToSkypeTeamsActivity", "microsoft teams");
            appLabels.put("com.cloudmagic.android.ComposeActivity", "newton");
            appLabels.put("ch.protonmail.android.activities.ComposeMessageActivity", "proton");
            appLabels.put("com.reddit.frontpage.ui.share.ShareActivity", "reddit");
            appLabels.put("com.skype4life.MainActivity", "skype");
            appLabels.put("com.Slack.ui.UploadActivity", "slack");
            appLabels.put("org.thunderdog.challegram.MainActivity", "telegram");
            appLabels.put("com.tumblr.creation.receiver.ShareActivity", "tumbler");
            appLabels.put("com.twitter.composer.SelfThreadComposerActivity", "twitter");
            // Two different Twitter activities deliberately share one label, so analytics cannot
            // tell a post apart from a direct message.
            appLabels.put("com.twitter.app.dm.DMActivity", "twitter");
            appLabels.put("com.whatsapp.ContactPicker", "whatsapp");
            appLabels.put("com.yahoo.mail.ui.activities.ComposeActivity", "yahoo mail");
            appLabels.put("com.zoho.mail.android.activities.MessageComposeActivity", "zoho mail");
            appLabels.put("com.zoho.notebook.activities.ExplicitShareActivity", "zoho note");
        }
        String className = componentName.getClassName();
        String result = appLabels.get(className);
        if (result == null) {
            // The first match wins, so a more specific prefix must come before a broader one. For
            // example, "com.facebook.messenger.Foo" would be labelled "facebook" if the plain
            // com.facebook check ran first.
            if (className.startsWith("com.trtf.blue")) {
                return "bluemail";
            }
            if (className.startsWith("com.fsck.k9")) {
                return "email green_apple";
            }
            if (className.startsWith("com.evernote")) {
                return "evernote";
            }
            // Workchat is recognised by its package rather than its class, because its activities
            // can have class names that start with com.facebook.messenger.
            String componentPackage = componentName.getPackageName();
            if (componentPackage.equals("com.facebook.workchat")) {
                return "facebook workchat";
            }
            if (className.startsWith("com.facebook.messenger")) {
                return "facebook messenger";
            }
            if (className.startsWith("com.facebook.work")) {
                return "facebook workplace";
            }
            if (className.startsWith("com.facebook")) {
                return "facebook";
            }
            if (className.startsWith("com.google.android.gm")) {
                return "gmail";
            }
            if (className.startsWith("com.google.android.apps.fireball")) {
                return "google allo";
            }
            if (className.startsWith("com.google.android.apps.docs")) {
                return "google docs";
            }
            if (className.startsWith("com.google.android.apps.hangouts")) {
                return "google hangouts";
            }
            if (className.startsWith("com.google.android.apps.messaging")) {
                return "google messaging";
            }
            if (className.startsWith("com.hipchat")) {
                return "hipchat";
            }
            if (className.startsWith("com.instagram")) {
                return "instagram";
            }
            if (className.startsWith("com.linkedin")) {
                return "linkedin";
            }
            if (className.startsWith("com.maildroid")) {
                return "maildroid";
            }
            // The skydrive check comes before the broader com.microsoft.office check. Any other
            // com.microsoft.office class falls through to the "microsoft onenote" label.
            if (className.startsWith("com.microsoft.skydrive")) {
                return "microsoft onedrive";
            }
            if (className.startsWith("com.microsoft.office")) {
                return "microsoft onenote";
            }
            if (className.startsWith("com.microsoft.skype.teams")) {
                return "microsoft teams";
            }
            if (className.startsWith("com.acompli")) {
                return "microsoft outlook";
            }
            if (className.startsWith("com.cloudmagic")) {
                return "newton";
            }
            if (className.startsWith("ch.protonmail")) {
                return "proton";
            }
            if (className.startsWith("com.reddit")) {
                return "reddit";
            }
            if (className.startsWith("com.skype4life")) {
                return "skype";
            }
            if (className.startsWith("com.Slack")) {
                return "slack";
            }
            if (className.startsWith("org.thunderdog.challegram")) {
                return "telegram";
            }
            if (className.startsWith("com.tumblr")) {
                return "tumbler";
            }
            if (className.startsWith("com.twitter")) {
                return "twitter";
            }
            if (className.startsWith("com.whatsapp")) {
                return "whatsapp";
            }
            if (className.startsWith("com.yahoo.mail")) {
                return "yahoo mail";
            }
            if (className.startsWith("com.zoho.mail")) {
                return "zoho mail";
            }
            if (className.startsWith("com.zoho.notebook")) {
                return "zoho note";
            }
            // An unknown target comes back as its full class name, for example
            // "org.example.ShareActivity", so analytics still records something unique for it.
            return className;
        }
        // The exact messenger handler class can also be launched from the workchat package, so the
        // package overrides the label from the table in that case.
        if (result.equals("facebook messenger") && componentName.getPackageName().equals("com.facebook.workchat")) {
            return "facebook workchat";
        }
        return result;
    }


    /**
     * Maps a fully qualified activity class name to a short analytics label. It stays null until
     * getShareTargetName first runs.
     */
    public static HashMap<String, String> appLabels;
    /**
     * Package names that count as mail-like. It stays null until isMailPackage first runs, and
     * every stored value is true.
     */
    public static HashMap<String, Boolean> mailPackages;

    /**
     * Returns true if the package is listed in mailPackages, or if its name ends in "email" or
     * ".mail". For example, "com.example.mail" passes on the suffix, but "com.example.mailer" does
     * not. pkg must be non-null, because the suffix checks call methods on it.
     */
    public static boolean isMailPackage(String pkg) {
        if (mailPackages == null) {
            mailPackages = new HashMap<>();
            mailPackages.put("me.bluemail.mail", true);
            mailPackages.put("com.appple.app.email", true);
            mailPackages.put("com.evernote", true);
            mailPackages.put("com.google.android.gm", true);
            mailPackages.put("com.google.android.apps.docs", true);
            mailPackages.put("com.maildroid", true);
            mailPackages.put("com.microsoft.skydrive", true);
            mailPackages.put("com.microsoft.office.onenote", true);
            mailPackages.put("com.microsoft.office.outlook", true);
            mailPackages.put("com.microsoft.teams", true);
            mailPackages.put("com.cloudmagic.mail", true);
            mailPackages.put("ch.protonmail.android", true);
            mailPackages.put("com.yahoo.mobile.client.android.mail", true);
            mailPackages.put("com.zoho.mail", true);
            mailPackages.put("com.zoho.notebook", true);
        }
        // The null check comes first because auto-unboxing a missing Boolean would throw.
        boolean result = mailPackages.get(pkg) != null && mailPackages.get(pkg);
        if (!result) {
            result = pkg.endsWith("email");
        }
        if (!result) {
            result = pkg.endsWith(".mail");
        }
        return result;
    }


    /**
     * Target API 22 matches Intent.EXTRA_CHOSEN_COMPONENT, which the chooser fills in only from
     * that API level onward.
     */
    @Override
    @TargetApi(22)
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        // These early returns leave pendingShares untouched, because without a key the entry
        // cannot be found.
        if (extras == null) {
            return;
        }
        String dataKey = extras.getString("SHARE_DATA_KEY");
        String dataType = extras.getString("SHARE_DATA_TYPE");

        if (dataType == null || dataKey == null) {
            return;
        }

        String parentType = extras.getString("PARENT_TYPE");
        // This can be null if the chooser did not report a component. In that case nothing is
        // tracked, but the entry is still removed below.
        ComponentName componentName = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);

        // The object is fetched before the type is checked, and the cast happens only inside the
        // branch that matches the type.
        Object pendingData = pendingShares.get(dataKey);
        if (dataType.equals("SHAREABLE_DASHBOARD")) {
            if (pendingData != null) {
                if (componentName != null) {
                    ShareableDashboard sharedDashboard = (ShareableDashboard) pendingData;
                    String shareTarget = getShareTargetName(componentName);
                    AnalyticsTracker.trackSharedDashboard("re-share", sharedDashboard, shareTarget, parentType);
                }
            }
            // The entry is removed whether or not tracking happened, so a cancelled or unreported
            // share does not leave its object in the static map.
            pendingShares.remove(dataKey);
        } else if (dataType.equals("DOCUMENT")) {
            if (pendingData != null) {
                if (componentName != null) {
                    Document sharedDocument = (Document) pendingData;
                    String shareTarget = getShareTargetName(componentName);
                    // The search context comes only from the extras, so any of these values may be
                    // null if the sender omitted them.
                    String searchId = extras.getString("SEARCH_ID");
                    String searchName = extras.getString("SEARCH_NAME");
                    String searchType = extras.containsKey("SEARCH_TYPE") ? extras.getString("SEARCH_TYPE") : null;


                    AnalyticsTracker.trackShareDocument(sharedDocument, parentType, null, searchId, searchName, shareTarget, searchType);
                }
            }
            // As in the dashboard branch, the entry is dropped even when nothing was tracked.
            pendingShares.remove(dataKey);
        }
    }
}
