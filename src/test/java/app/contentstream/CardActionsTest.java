package app.contentstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.ContentStreamActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Issue 5: the card menu's hide, with undo, and what reaches the back-end. */
@RunWith(RobolectricTestRunner.class)
public class CardActionsTest {

    private StreamSession session;
    private ContentStreamActivity activity;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentStreamActivity.class);
        intent.putExtra("doc_source", StreamSession.ACME);
        activity = Robolectric.buildActivity(ContentStreamActivity.class, intent).setup().get();
        assertTrue(StreamSession.await(() -> ids().contains("d-001")));
    }

    @After
    public void tearDown() {
        if (session != null) {
            session.stop();
        }
    }

    private List<String> ids() {
        return StreamSession.cardIds(activity.fragment.adapter);
    }

    /** Opens the first card's menu and taps the row with this label. */
    private void tapMenuRow(String label) {
        RecyclerView cards = activity.fragment.recyclerView;
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 20000);
        cards.getChildAt(0).findViewById(R.id.image_menu_3_dots).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView rows = sheet.findViewById(R.id.recycler_view_bottom_sheet_menu);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 5000);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (StreamSession.texts(rows.getChildAt(i)).contains(label)) {
                row = rows.getChildAt(i);
            }
        }
        assertNotNull("menu row " + label, row);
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

        assertFalse("hidden at once", ids().contains("d-001"));
        Snackbar snackbar = activity.fragment.snackbar;
        assertTrue(snackbar.isShown() || snackbar.isShownOrQueued());

        // Undo puts the card back in its place and nothing is sent.
        View undo = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action);
        undo.performClick();
        assertEquals("d-001", ids().get(0));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.document("d-001").has("hiddenFrom"));
    }

    @Test
    public void hideWithoutUndoIsSentWhenTheSnackbarGoes() throws Exception {
        tapMenuRow(activity.getString(R.string.irrelevant_article));
        assertFalse(ids().contains("d-001"));

        activity.fragment.snackbar.dismiss();

        assertTrue(StreamSession.await(() -> session.document("d-001").has("hiddenFrom")));
        assertEquals("s-101", session.document("d-001").getAsJsonArray("hiddenFrom").get(0).getAsString());
        assertFalse(ids().contains("d-001"));
    }
}
