/*
 * Covers two ways of sharing a document. The first test registers an installed mail app in the
 * shadow package manager with a label, an icon and a text/plain send filter. It then calls the
 * share helper on a bare host activity. It checks that the sheet's grid lists that app and the
 * internal share target, and that copy link puts the source URL on the clipboard and closes the
 * sheet. The second test drives the in-app e-mail screen. Sending with no recipients shows an
 * error dialog and posts nothing, while sending with two recipients posts one share record to the
 * server data and shows a success dialog.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.contentstream.StreamSession.await;
import static app.contentstream.StreamSession.texts;
import static app.contentstream.StreamSession.rows;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.obmebex.mobile.R;
import com.obmebex.mobile.internal_share.internal_share_module.PrisaVoActivity;
import com.obmebex.mobile.model.Document;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.analytics2.AnalyticsSettings;
import app.gui.IntentHelper;
import app.contentstream.StreamSession;

/** Sharing a document: the share sheet (apps, copy link) and sharing by e-mail inside the product. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Started per test; its server data is where an e-mail share is recorded.
     */
    private StreamSession session;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void shareSheetListsTargetAppsAndCopiesTheLink() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An installed mail app that takes text shares.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.ComposeActivity");
        // Installed first so the activity, label and icon registered below belong to a known
        // package.
        PackageInfo mailApp = new PackageInfo();
        mailApp.packageName = mail.getPackageName();
        mailApp.applicationInfo = new ApplicationInfo();
        mailApp.applicationInfo.packageName = mail.getPackageName();
        shadowOf(host.getPackageManager()).installPackage(mailApp);
        ActivityInfo compose = shadowOf(host.getPackageManager()).addActivityIfNotPresent(mail);
        compose.nonLocalizedLabel = "Mail";
        shadowOf(host.getPackageManager()).setApplicationIcon(mail.getPackageName(), new ColorDrawable(Color.BLUE));
        shadowOf(host.getPackageManager()).setApplicationIcon(host.getPackageName(), new ColorDrawable(Color.GREEN));
        // A text share only resolves to activities with a matching ACTION_SEND text/plain filter,
        // so without this the mail app would not appear in the grid.
        IntentFilter textShare = new IntentFilter(Intent.ACTION_SEND);
        textShare.addDataType("text/plain");
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(mail, textShare);

        Document document = new Document();
        document.setDocumentId("d-001");
        document.setTitle("Acme opens new plant in Ohio");
        document.setSourceUrl("https://daily-ledger.example/story/001");
        AnalyticsSettings analytics = new AnalyticsSettings();
        analytics.defaultValue = "DocView";
        // Shows the share sheet as a dialog, which ShadowDialog.getLatestDialog returns next.
        IntentHelper.shareDocumentLinkWithCopy(host, "", document, analytics, "s-101", "Acme", "news", true);

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView grid = sheet.findViewById(R.id.grid_apps);
        List<String> targets = new ArrayList<>();
        // Gathers every text of every grid row, so the check does not depend on which view in a
        // row holds the label.
        for (View row : rows(grid)) {
            targets.addAll(texts(row));
        }
        assertTrue(targets.toString(), targets.contains("Mail"));
        assertTrue(targets.toString(), targets.contains(host.getString(R.string.share_internal_title)));

        sheet.findViewById(R.id.button_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://daily-ledger.example/story/001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link also dismisses the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void sharesByEmailWithARecipientAndAsksForOneWithout() throws Exception {
        // The share sheet's "share internally" target opens this screen with the document id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrisaVoActivity.class).putExtra("docid", "d-001");
        PrisaVoActivity screen = Robolectric.buildActivity(PrisaVoActivity.class, intent).setup().get();

        // Sending with the recipient field empty shows the required-e-mail dialog and posts
        // nothing, so sharedByEmail stays absent.
        screen.findViewById(R.id.btn_send).performClick();
        Dialog empty = ShadowDialog.getLatestDialog();
        assertTrue(texts(empty.getWindow().getDecorView()).contains(screen.getString(R.string.share_email_required)));
        assertEquals(null, session.server.data.get("sharedByEmail"));

        ((EditText) screen.findViewById(R.id.txt_recipients)).setText("bo@acme.example, cy@acme.example");
        ((EditText) screen.findViewById(R.id.txt_subject)).setText("Worth a read");
        screen.findViewById(R.id.btn_send).performClick();
        // Waits for the server record first and then for the progress bar to hide, so the success
        // dialog is the latest one by the time it is read.
        assertTrue("sent", await(() -> session.server.data.get("sharedByEmail") != null));
        assertTrue(await(() -> screen.progressBar.getVisibility() == View.GONE));
        JsonArray sent = session.server.data.getAsJsonArray("sharedByEmail");
        assertEquals("d-001", sent.get(0).getAsJsonObject().get("documentId").getAsString());
        // The comma-separated recipient text yields two recipients in the stored record.
        assertEquals(2, sent.get(0).getAsJsonObject().getAsJsonArray("recipients").size());
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        assertTrue(texts(success.getWindow().getDecorView()).contains(screen.getString(R.string.share_email_success_title)));
    }
}
