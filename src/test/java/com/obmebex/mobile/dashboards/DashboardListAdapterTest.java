/*
 * Tests DashboardListAdapter on its own. dashboards() and shared() each build a one-entry list
 * from JSON. The adapter is fed through its two set overloads in different orders. shown()
 * attaches the adapter to a RecyclerView with a linear layout, puts that list in a FrameLayout and
 * collects every row's texts in order. Whichever set comes first, the shared section must appear
 * exactly once, after the dashboards.
 */
package com.obmebex.mobile.dashboards;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obmebex.mobile.R;
import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListAdapter;
import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListDashboardEntity;
import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListProtocols;
import com.obmebex.mobile.dashboards.shareable.ShareableDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.contentstream.StreamSession;

/** The shared section shows once, whichever of the two list replies arrives first. */
@RunWith(RobolectricTestRunner.class)
public class DashboardListAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * One own dashboard, parsed straight into the list-item type the adapter takes.
     */
    private List<DashboardListProtocols.ListItemEntity> dashboards() {
        List<DashboardListProtocols.ListItemEntity> list = new ArrayList<>();
        list.add(new Gson().fromJson("{\"_id\":\"db-1\",\"title\":\"Acme overview\"}", DashboardListDashboardEntity.class));
        return list;
    }

    /**
     * One shared dashboard with a subtitle, so its row shows both a title and "Board".
     */
    private List<ShareableDashboard> shared() {
        List<ShareableDashboard> list = new ArrayList<>();
        list.add(new Gson().fromJson("{\"id\":\"u-1\",\"companyId\":\"c-100\",\"dashboardId\":\"db-1\",\"title\":\"Acme overview\",\"subtitle\":\"Board\"}",
                ShareableDashboard.class));
        return list;
    }

    private List<String> shown(DashboardListAdapter adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The list gets a parent before StreamSession.rows lays out and reads its rows.
        new FrameLayout(context).addView(list);
        List<String> texts = new ArrayList<>();
        for (android.view.View row : StreamSession.rows(list)) {
            texts.addAll(StreamSession.texts(row));
        }
        return texts;
    }

    @Test
    public void dashboardsReplyFirstThenSharedReply() throws Exception {
        // Dashboards come first and shared second, with true on the last call. The expected order
        // is the dashboards header, its title, the shared header, and then the shared title and
        // subtitle.
        DashboardListAdapter adapter = new DashboardListAdapter(null);
        adapter.set(context, dashboards(), new ArrayList<>(), false);
        adapter.set(context, shared(), true);
        List<String> texts = shown(adapter);
        assertEquals(List.of(context.getString(R.string.dashboards_header), "Acme overview",
                context.getString(R.string.shared), "Acme overview", "Board"), texts);
    }

    @Test
    public void refreshDoesNotAppendTheSharedSectionAgain() throws Exception {
        DashboardListAdapter adapter = new DashboardListAdapter(null);
        // Here the shared list comes first, and first is the snapshot to compare against. After
        // init() the two sets run again in reverse order, and equal texts show that no second
        // shared section was added.
        adapter.set(context, shared(), false);
        adapter.set(context, dashboards(), new ArrayList<>(), false);
        List<String> first = shown(adapter);
        adapter.init();
        adapter.set(context, dashboards(), new ArrayList<>(), false);
        adapter.set(context, shared(), true);
        assertEquals(first, shown(adapter));
    }
}
