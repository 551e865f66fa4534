/*
 * Hosts DashboardListFragment in the content view of a plain AppCompatActivity, marks it visible
 * and calls refresh(). setUp then waits until both a shared row and a dashboard row show, since
 * the two lists arrive separately. Tests collect the texts of all rows or tap a row or its share
 * button, and check the started intents through Robolectric's shadow. The shareable viewer is
 * built by hand to read its WebView URL. The intro-dialog test looks the dialog up by its tag in
 * the fragment's parent fragment manager.
 */
package com.obmebex.mobile.dashboards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.obmebex.mobile.R;
import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListDashboardEntity;
import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListFragment;
import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListRouter;
import com.obmebex.mobile.dashboards.dashboard_module.DashboardActivity;
import com.obmebex.mobile.dashboards.shareable.ShareableDashboardViewActivity;
import com.obmebex.mobile.restful.ConstantsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.contentstream.StreamSession;

/** The Dashboards tab lists the company's dashboards, the overview row and its shared dashboards. */
@RunWith(RobolectricTestRunner.class)
public class DashboardListFragmentTest {

    private StreamSession session;
    private AppCompatActivity host;
    private DashboardListFragment fragment;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession();
        // commitNow adds the fragment at once, so its views exist before setUserVisibleHint and
        // refresh run.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new DashboardListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // What the home screen does when the Dashboards tab is chosen.
        fragment.setUserVisibleHint(true);
        fragment.refresh();
        // Waits up to 15000 ms for "Board" from the shared list and "Brand health" from the
        // dashboards list, because either reply may come first.
        assertTrue("the lists never arrived", StreamSession.await(
                () -> StreamSession.rowWithText(fragment.mRecyclerView, "Board") != null
                        && StreamSession.rowWithText(fragment.mRecyclerView, "Brand health") != null, 15000));
    }

    @After
    public void tearDown() throws Exception {
        session.stop();
    }

    private List<String> shownTexts() {
        List<String> texts = new ArrayList<>();
        for (View row : StreamSession.rows(fragment.mRecyclerView)) {
            texts.addAll(StreamSession.texts(row));
        }
        return texts;
    }

    @Test
    public void listsVisibleDashboardsThenOneSharedSection() throws Exception {
        List<String> texts = shownTexts();
        String overview = host.getString(R.string.dashboard_inline_overview);
        String shared = host.getString(R.string.shared);
        // The overview row is first, and the own dashboards keep their seeded order.
        assertEquals(overview, texts.get(0));
        assertTrue(texts.indexOf("Acme overview") < texts.indexOf("Brand health"));
        // The hidden dashboard and the other company's dashboard are left out.
        assertFalse(texts.contains("Old campaign"));
        assertFalse(texts.contains("Globex board"));
        // One shared section, last, holding the shared dashboard (subtitle from its display name).
        assertEquals(1, texts.stream().filter(shared::equals).count());
        // The lists loaded without the error row.
        assertFalse(texts.contains(host.getString(R.string.dashboards_error)));
        assertTrue(texts.indexOf(shared) > texts.indexOf("Brand health"));
        // The shared dashboard's subtitle is the last text, so nothing follows the shared section.
        assertEquals("Board", texts.get(texts.size() - 1));

        // A second refresh shows the same rows again (the overview only once), not a second shared section.
        fragment.refresh();
        assertTrue(StreamSession.await(() -> StreamSession.rowWithText(fragment.mRecyclerView, "Board") != null, 15000));
        // subList(1, ...) drops index 0, the overview, so after the refresh the rows must be the
        // same except that the overview is not repeated.
        assertEquals(texts.subList(1, texts.size()), shownTexts());
    }

    @Test
    public void introDialogShowsOnce() throws Exception {
        Fragment intro = fragment.getParentFragmentManager().findFragmentByTag("dashboard_intro_dialog");
        assertNotNull("the intro dialog was not shown", intro);
        ((androidx.fragment.app.DialogFragment) intro).getDialog().findViewById(R.id.ok).performClick();
        StreamSession.rows(fragment.mRecyclerView);
        assertNull(fragment.getParentFragmentManager().findFragmentByTag("dashboard_intro_dialog"));

        // Another refresh followed by becoming visible again must not bring the dismissed dialog
        // back.
        fragment.refresh();
        assertTrue(StreamSession.await(() -> StreamSession.rowWithText(fragment.mRecyclerView, "Board") != null, 15000));
        fragment.setUserVisibleHint(true);
        StreamSession.rows(fragment.mRecyclerView);
        assertNull(fragment.getParentFragmentManager().findFragmentByTag("dashboard_intro_dialog"));
    }

    @Test
    public void tappingADashboardOpensItsScreen() throws Exception {
        StreamSession.rowWithText(fragment.mRecyclerView, "Brand health").performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
        // The entity is parsed back from the intent extra: it is db-2, and it carries all six
        // widgets.
        DashboardListDashboardEntity entity = new Gson().fromJson(
                started.getStringExtra(DashboardListRouter.INTENT_EXTRA_DASHBOARD_ENTITY_JSON), DashboardListDashboardEntity.class);
        assertEquals("db-2", entity.getId());
        assertEquals(6, entity.getWidgets().size());
    }

    @Test
    public void tappingASharedDashboardOpensItsViewerOnTheShareableHost() throws Exception {
        StreamSession.rowWithText(fragment.mRecyclerView, "Board").performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareableDashboardViewActivity.class.getName(), started.getComponent().getClassName());
        Bundle extra = started.getBundleExtra("extra");
        // The URL is DOMAIN_SHAREABLE followed by a path with the company id and the share id. The
        // title is the dashboard's title, not the "Board" subtitle shown in the row.
        assertEquals(ConstantsHelper.DOMAIN_SHAREABLE + "/sharable_dashboard/c-100/u-7f3a", extra.getString("url"));
        assertEquals("Acme overview", extra.getCharSequence("title").toString());

        ShareableDashboardViewActivity viewer = Robolectric.buildActivity(ShareableDashboardViewActivity.class, started).setup().get();
        // The result of await is not asserted; the assertEquals below fails if the fragment, its
        // WebView or a loaded URL never appeared within 5000 ms.
        StreamSession.await(() -> viewer.mFragment != null && viewer.mFragment.webView != null
                && shadowOf(viewer.mFragment.webView).getLastLoadedUrl() != null, 5000);
        assertEquals(ConstantsHelper.DOMAIN_SHAREABLE + "/sharable_dashboard/c-100/u-7f3a",
                shadowOf(viewer.mFragment.webView).getLastLoadedUrl());
    }

    @Test
    public void shareButtonSharesTheDashboardLink() throws Exception {
        // The share button sits inside the "Board" row. It starts a chooser that wraps a send
        // intent whose text ends with the shareable link.
        StreamSession.rowWithText(fragment.mRecyclerView, "Board").findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(ConstantsHelper.DOMAIN_SHAREABLE + "/sharable_dashboard/c-100/u-7f3a"));
    }
}
