/*
 * Drives the document card menu in the stream screen and checks both the list and the server's
 * copy of each document. setUp opens the seeded news search stream once d-001 shows. The helpers
 * lay the list out, open a card's three-dot menu, and tap a sheet row found by its label, using a
 * down and up touch at the row's centre. A hide removes the card at once and reaches the back-end
 * only when its snackbar goes, and an undo cancels it. A sentiment change shows on the card at
 * once and is kept or reverted according to the request's outcome.
 */
package app.contentstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.ContentStreamActivity;
import com.obmebex.mobile.model.enumerators.Sentiment;

import app.feed.card.DocumentCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The card menu's hide, with undo, and what reaches the back-end. */
@RunWith(RobolectricTestRunner.class)
public class CardActionsTest {

    private StreamSession session;
    private ContentStreamActivity activity;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession();
        activity = session.openStream("d-001");
    }

    @After
    public void tearDown() {
        // If the constructor throws, session is never assigned, so tearDown only stops a fixture
        // that exists.
        if (session != null) {
            session.stop();
        }
    }

    private List<String> ids() {
        // Only document cards are counted, so an index in this list can differ from the adapter
        // position when other card kinds sit in between.
        return StreamSession.cardIds(activity.fragment.adapter);
    }

    /** Opens the first card's menu and taps the row with this label. */
    private void tapMenuRow(String label) {
        tapMenuRow(0, label);
    }

    /** Opens the menu of the card in this row and taps the row with this label. */
    private void tapMenuRow(int card, String label) {
        // rows lays the list out 20000 px tall so that every card has a view. The index picks that
        // row view, whose three-dot image opens the bottom sheet as the latest dialog.
        StreamSession.rows(activity.fragment.recyclerView).get(card).findViewById(R.id.image_menu_3_dots).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView rows = sheet.findViewById(R.id.recycler_view_bottom_sheet_menu);
        View row = StreamSession.rowWithText(rows, label);
        assertNotNull("menu row " + label, row);
        // The touch point is the row's centre in the sheet list's coordinates. For example, a row
        // at left 0 with width 1080, top 0 and height 144 gives (540, 72). A down followed by an
        // up 50 ms later at the same point forms a tap, and idling then runs what it posted.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hideThenUndoKeepsTheDocument() throws Exception {
        tapMenuRow(activity.getString(R.string.irrelevant_article));

        // The card leaves the adapter as soon as the row is tapped, before any request is made.
        assertFalse("hidden at once", ids().contains("d-001"));
        Snackbar snackbar = activity.fragment.snackbar;
        assertTrue(snackbar.isShown() || snackbar.isShownOrQueued());

        // Undo puts the card back in its place and nothing is sent.
        View undo = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action);
        undo.performClick();
        // After the undo, the card is first again, ahead of the cards that had moved up.
        assertEquals("d-001", ids().get(0));
        // The real sleep plus an idle give a delayed hide request time to reach the server, whose
        // copy must still lack hiddenFrom.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.document("d-001").has("hiddenFrom"));
    }

    @Test
    public void hideWithoutUndoIsSentWhenTheSnackbarGoes() throws Exception {
        tapMenuRow(activity.getString(R.string.irrelevant_article));
        assertFalse(ids().contains("d-001"));
        // A second hide while the first snackbar shows: both hides reach the back-end.
        String second = ids().get(1);
        tapMenuRow(1, activity.getString(R.string.irrelevant_article));
        assertFalse(ids().contains(second));

        // Dismissing the snackbar is what sends the pending hides. Both documents must gain
        // hiddenFrom on the server, the earlier hide included.
        activity.fragment.snackbar.dismiss();

        assertTrue(StreamSession.await(() -> session.document("d-001").has("hiddenFrom")));
        assertTrue(StreamSession.await(() -> session.document(second).has("hiddenFrom")));
        // The server records the stream's search id, s-101, as the first entry of hiddenFrom.
        assertEquals("s-101", session.document("d-001").getAsJsonArray("hiddenFrom").get(0).getAsString());
        assertFalse(ids().contains("d-001"));
    }

    private DocumentCard firstCard() {
        // Assumes the first adapter item is a document card; the cast throws otherwise.
        return (DocumentCard) activity.fragment.adapter.items.get(0);
    }

    /** The card menu's sentiment sheet stores the new sentiment on the back-end and shows it on the card. */
    @Test
    public void sentimentChangeIsStoredAndShown() throws Exception {
        tapMenuRow(activity.getString(R.string.change_sentiment));
        // The sentiment sheet opened by the menu row is the latest dialog, and its negative option
        // starts the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();

        // The request carries the app's API code of the sentiment.
        assertTrue(StreamSession.await(() -> Sentiment.NEGATIVE.toApiString().equals(session.document("d-001").get("sentiment").getAsString())));
        assertEquals(Sentiment.NEGATIVE, firstCard().document.getSentiment());
        // The first laid-out row must show the UI text of the new sentiment, which proves the card
        // was bound again.
        assertTrue(StreamSession.texts(StreamSession.rows(activity.fragment.recyclerView).get(0))
                .contains(Sentiment.NEGATIVE.toUiString()));
    }

    /** When the request fails (the back-end is gone) the card goes back to its former sentiment. */
    @Test
    public void failedSentimentChangeReverts() throws Exception {
        Sentiment before = firstCard().document.getSentiment();
        // With the server stopped, the sentiment request fails.
        session.server.stop();
        tapMenuRow(activity.getString(R.string.change_sentiment));
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        // The card takes the new value before any reply arrives. The failure then restores the
        // value read before, and the row shows that value's UI text again.
        assertEquals(Sentiment.NEGATIVE, firstCard().document.getSentiment());

        assertTrue(StreamSession.await(() -> firstCard().document.getSentiment() == before));
        assertTrue(StreamSession.texts(StreamSession.rows(activity.fragment.recyclerView).get(0))
                .contains(before.toUiString()));
    }
}
