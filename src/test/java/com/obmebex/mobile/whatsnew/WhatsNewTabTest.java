/*
 * Opens the home screen on its What's New tab and checks what the tab shows with and without saved
 * settings. Without settings, it offers setup, which starts the wizard activity. With settings
 * seeded into the server data, it passes a migration screen and then shows the summary. From the
 * summary, a search's content opens, marks documents read in the local database, and steps to the
 * next search and back. shown reads whichever fragment sits in the first tab's container, and
 * every screen change is awaited because fragments swap asynchronously.
 */
package com.obmebex.mobile.whatsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.TabbedNavActivity;
import com.obmebex.mobile.model.WhatsNewDocument;
import com.obmebex.mobile.whatsnew.whats_new_setup_module.WhatsNewSetupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import app.contentstream.StreamSession;
import app.feed.WhatsNewItem;
import app.store.ContentStreamDatabase;
import app.whatsnew.search.WhatsNewSearchContentFragment;
import app.login.WhatsNewLaunchFragment;
import migration.WhatsNewMigrationFragment;
import summary.SummaryFragment;

/** The What's New tab of the home screen, before and after the setup. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewTabTest {

    private StreamSession session;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession();
    }

    @After
    public void tearDown() {
        if (session != null) {
            session.stop();
        }
    }

    /**
     * Builds and sets up the tabbed home activity; startup_tab 0 selects the What's New tab, whose
     * container shown reads.
     */
    private static TabbedNavActivity home() {
        // As IntentHelper.openHomeScreen opens it on the What's New tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabbedNavActivity.class);
        intent.putExtra("startup_tab", 0);
        return Robolectric.buildActivity(TabbedNavActivity.class, intent).setup().get();
    }

    /**
     * Returns the fragment currently in tab 0's container, or null before one is added; it is
     * called inside await lambdas so each poll sees the latest swap.
     */
    private static Fragment shown(TabbedNavActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(activity.tabIds[0]);
    }

    @Test
    public void showsSetupWithoutSettings() throws Exception {
        TabbedNavActivity activity = home();
        // With no settings stored, the tab settles on the launch fragment, whose start button
        // starts the wizard.
        assertTrue("setup", StreamSession.await(() -> shown(activity) instanceof WhatsNewLaunchFragment));
        shown(activity).getView().findViewById(R.id.buttonStartSetup).performClick();
        Intent setup = shadowOf(activity).getNextStartedActivity();
        assertNotNull(setup);
        assertEquals(WhatsNewSetupActivity.class.getName(), setup.getComponent().getClassName());
    }

    /** The home screen of a user whose settings the wizard saved (two searches, Mon-Fri 9:00), at its summary. */
    private TabbedNavActivity homeWithSettings() throws Exception {
        // Seeds the settings under the key u-1 before the activity starts, so the tab's first
        // settings load finds them.
        session.server.data.getAsJsonObject("whatsNewSettings").add("u-1", JsonParser.parseString(
                "{\"type\":\"all\",\"reminder\":true,\"schedule\":{\"dayOfWeek\":{\"mon\":true,\"tue\":true,"
                        + "\"wed\":true,\"thu\":true,\"fri\":true,\"sat\":false,\"sun\":false},\"times\":[{\"hour\":9,"
                        + "\"minute\":0}]},\"searchList\":[{\"searchId\":\"s-101\",\"searchType\":\"news\"},"
                        + "{\"searchId\":\"s-102\",\"searchType\":\"news\"}]}"));
        TabbedNavActivity activity = home();
        // With settings present, the tab first shows the migration fragment, and its continue
        // button must be tapped before the summary appears.
        assertTrue("migration", StreamSession.await(() -> shown(activity) instanceof WhatsNewMigrationFragment));
        shown(activity).getView().findViewById(R.id.continue_button).performClick();
        assertTrue("summary", StreamSession.await(() -> shown(activity) instanceof SummaryFragment));
        return activity;
    }

    @Test
    public void showsContentWithSettings() throws Exception {
        SummaryFragment summary = (SummaryFragment) shown(homeWithSettings());
        List<String> rows = StreamSession.texts(summary.getView());
        // The summary lists each saved search, name then new-item count, in saved order.
        assertEquals(Arrays.asList("Acme brand", "12", "Competitor watch", "8"), rows);
    }

    @Test
    public void contentMarksOpenedDocumentRead() throws Exception {
        TabbedNavActivity activity = homeWithSettings();
        WhatsNewSearchContentFragment content = openFirstSearch(activity);
        // The counter reads search 1 of 2 because the seeded settings hold two searches.
        assertEquals(content.getString(R.string.whats_new_content_current_search, 1, 2), content.currentSearchNumText.getText().toString());
        RecyclerView list = content.searchListRecyclerView;
        WhatsNewSetupActivityTest.layOut(list);
        WhatsNewDocument first = ((WhatsNewItem) content.adapter.items.get(0)).whatsNewDocument;
        assertEquals(Boolean.TRUE, first.getUnread());
        // Counts all unread rows for s-101 before the tap, so the drop by one can be checked after
        // it.
        int unread = unreadRows(null);

        // Tapping the row marks that document read on the item object and in the stored table, and
        // starts its reader.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Boolean.FALSE, first.getUnread());
        assertEquals(0, unreadRows(first.getDocumentId()));
        assertEquals(unread - 1, unreadRows(null));
        // The opened document's reader starts.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // After one document is read, the header total still shows 12, the count the summary gave
        // this search.
        assertEquals(content.getResources().getQuantityString(R.plurals.whats_new_content_total_new_items, 12, 12),
                content.totalNewItemText.getText().toString());
    }

    /** The summary's first search, tapped, once its content shows. */
    private static WhatsNewSearchContentFragment openFirstSearch(TabbedNavActivity activity) throws InterruptedException {
        // Taps the first summary row and waits for the content fragment to replace the summary in
        // tab 0.
        RecyclerView searches = shown(activity).getView().findViewById(R.id.summary_recyclerview);
        searches.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue("content", StreamSession.await(() -> shown(activity) instanceof WhatsNewSearchContentFragment));
        return (WhatsNewSearchContentFragment) shown(activity);
    }

    /** On a 360x640 screen Next and Done stand in the window before any swipe, and each is tapped. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void nextAndDoneShowAndLeadOn() throws Exception {
        TabbedNavActivity activity = homeWithSettings();
        WhatsNewSearchContentFragment first = openFirstSearch(activity);
        // Waits for loaded content and for the next button to lie wholly inside the 360x640 window
        // before any scrolling.
        assertTrue(StreamSession.await(() -> first.adapter.getItemCount() > 0 && inWindow(activity, first.nextButton)));
        assertEquals(first.getString(R.string.whats_new_next_search_button), first.nextButton.getText().toString());
        first.nextButton.performClick();

        // Next puts a new content instance in the tab; comparing it with first keeps the wait from
        // passing on the old fragment.
        assertTrue(StreamSession.await(() -> shown(activity) instanceof WhatsNewSearchContentFragment && shown(activity) != first));
        WhatsNewSearchContentFragment second = (WhatsNewSearchContentFragment) shown(activity);
        assertEquals(second.getString(R.string.whats_new_content_current_search, 2, 2), second.currentSearchNumText.getText().toString());
        assertTrue(StreamSession.await(() -> inWindow(activity, second.nextButton)));
        // On the last search, the same button reads Done and leads back to the summary.
        assertEquals(second.getString(R.string.done_hint), second.nextButton.getText().toString());
        second.nextButton.performClick();
        assertTrue("summary", StreamSession.await(() -> shown(activity) instanceof SummaryFragment));
    }

    /** Shown, and wholly inside the window. */
    private static boolean inWindow(TabbedNavActivity activity, View view) {
        // Example: a 48-pixel-high button at y 560 in a 640-pixel decor view ends at 608 and
        // passes, while at y 600 it ends at 648 and fails. A zero height also fails, so a view
        // that has not been laid out never counts.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getHeight() > 0 && at[1] >= 0
                && at[1] + view.getHeight() <= activity.getWindow().getDecorView().getHeight();
    }

    /** Stored What's New rows of the search "Acme brand" (or of one document of it) still unread. */
    private static int unreadRows(String documentId) {
        // With a null id, the first binding is empty, so ? = '' holds and every unread s-101 row
        // counts. With an id, that test fails and only that document's row counts. String.valueOf
        // turns null into the text null, which the first test makes irrelevant.
        try (Cursor c = ContentStreamDatabase.getInstance().getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM whatsnewdocument WHERE sourceid = ? AND unread = 1 AND (? = '' OR documentid = ?)",
                new String[]{"s-101", documentId == null ? "" : documentId, String.valueOf(documentId)})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
