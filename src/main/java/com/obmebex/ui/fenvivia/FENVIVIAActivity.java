/*
 * A screen that lists searches and reports picks to the session listener. onCreate builds a
 * FenviviaListAdapter for the RecyclerView, plus a FenviviaSearchDialog that opens when the search
 * box is tapped, and then hands itself to the listener. Data arrives through showSearchResults
 * (the main list) and showItems (quick-select pills). Both push copies into the adapter, and
 * showSearchResults also repoints the dialog at the adapter's list. onItemSelected either
 * refreshes or closes, depending on multi-select. onDestroy ends the session unless the screen is
 * only being recreated.
 */
package com.obmebex.ui.fenvivia;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fenvivia.FenviviaSession;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.obmebex.mobile.R;

import app.category.DispatchingClickListener;
import app.fenvivia.search.OlmConfig;
import app.fenvivia.search.OlmHost;
import app.fenvivia.search.FenviviaListener;
import app.fenvivia.search.FenviviaSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists searches for selection. Config and listener come from static fields on
 * FenviviaSession, which must be set before this screen starts.
 */
public class FENVIVIAActivity extends FragmentActivity implements OlmHost, FenviviaSearchDialog.SearchDialogListener, FenviviaListAdapter.OnItemSelectedListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Passed to setContentView in onCreate. Because it is a public field, it can be changed before
     * onCreate runs.
     */
    public int layoutId = R.layout.fenvivia_activity;
    public View snackbarAnchor;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public View emptyView;
    public FenviviaListAdapter adapter;
    public FenviviaSearchDialog searchDialog;
    public BaseTransientBottomBar.BaseCallback<Snackbar> snackbarCallback;
    public Snackbar snackbar;
    public FenviviaSearch pendingItem;
    public OlmConfig config;
    /**
     * Looked up and shown only in multi-select mode. It stays null otherwise.
     */
    public FrameLayout multiSelectorTick = null;

    public FENVIVIAActivity() {
    }

    /**
     * Called by the adapter and by quick-select pills. With no session listener, the pick is
     * ignored. In multi-select mode the screen stays open and the listener is asked to refresh. In
     * any other case, including a null config, one pick closes the screen.
     */
    @Override
    public void onItemSelected(FenviviaSearch item) {
        FenviviaListener listener = FenviviaSession.fenviviaListener;
        if (listener == null) {
            return;
        }

        listener.onSearchAdded(item);
        if (config != null && config.multiSelect) {
            listener.onRefresh();
        } else {
            this.finish();
        }
    }

    /**
     * Shows a long toast centred on screen. Any exception from building or showing it is logged
     * rather than thrown.
     */
    public void showToast(String message) {
        try {
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            Log.e("FENVIVIAActivity", e.toString());
        }
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * results must be non-null. It is copied, so later changes to the caller's list do not reach
     * the adapter. The method hides the spinner and shows either the empty view or the list.
     */
    public void showSearchResults(List<FenviviaSearch> results) {
        adapter.setItems(new ArrayList<>(results));
        progressBar.setVisibility(View.GONE);

        if (results.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        // adapter.items is now the copy made above, so the dialog searches the same list the
        // adapter shows.
        List<FenviviaSearch> adapterItems = adapter.items;
        if (adapterItems == null) {
            searchDialog.items = new ArrayList<>();
        } else {
            searchDialog.items = adapterItems;
        }
    }

    /**
     * Always shows the list and hides the empty view, even for null or empty input. In that case
     * the adapter only drops its previous quick-select results.
     */
    public void showItems(List<FenviviaSearch> items) {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setSearchResults(items == null ? null : new ArrayList<>(items));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The session fields must be set before this runs. A null config skips the multi-select
        // and hint setup; a null listener is tolerated throughout.
        setContentView(layoutId);
        this.config = FenviviaSession.fenviviaConfig;

        LinearLayout searchBox = findViewById(R.id.searchBox);
        FrameLayout curtainContent = findViewById(R.id.curtain_content_stream);

        if (config != null) {
            if (config.multiSelect) {
                multiSelectorTick = findViewById(R.id.multi_selector_tick);
                multiSelectorTick.setVisibility(View.VISIBLE);

                // Makes room at the end of the search box for the tick. setMarginEnd takes pixels,
                // so 35 is in pixels. The cast assumes the box's parent gives it margin params.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchBox.getLayoutParams();

                if (params != null) {
                    params.setMarginEnd(35);
                }

                multiSelectorTick.setOnClickListener(new DispatchingClickListener(this, 2));
            }


            ViewGroup topBar = findViewById(R.id.topBar);
            TextView topBarInput =  topBar.findViewById(R.id.topInput);
            topBarInput.setText(this.config.hint);
        }

        snackbarAnchor = findViewById(R.id.snackbar_anchor);

        progressBar = findViewById(R.id.progress);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.noItemFrame);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FenviviaListAdapter(recyclerView, this);
        recyclerView.setAdapter(adapter);

        // The dialog reads FenviviaSession.fenviviaConfig in its constructor, so it must be
        // created after the session config is set.
        this.searchDialog = new FenviviaSearchDialog(this);
        this.searchDialog.selectedItem = this;

        // Each tap hands the adapter's current list to the dialog, so results that arrived since
        // the last open are searchable. An empty list is passed before any results exist, because
        // show() returns early on null items.
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) {
                    return;
                }
                List<FenviviaSearch> adapterItems = adapter.items;
                if (adapterItems == null) {
                    searchDialog.items = new ArrayList<>();
                } else {
                    searchDialog.items = adapterItems;
                }
                searchDialog.show();
            }
        });

        ImageButton closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through normal back handling, so onDestroy runs its usual cleanup.
                FENVIVIAActivity.this.onBackPressed();
            }
        });


        // Called last, after the views and adapter exist. The listener receives this activity, as
        // an OlmHost, with everything already initialised.
        final FenviviaListener listener = FenviviaSession.fenviviaListener;
        if(listener != null) {
            listener.onSelectionChanged(this);
        }

    }

    /**
     * Without a listener, only the snackbar callback is handled. With one, a pending item is
     * removed in single-select mode only. The listener is then told to clear and the static
     * reference is dropped, unless the screen is being recreated for a configuration change.
     * super.onDestroy() runs on both paths.
     */
    @Override
    public void onDestroy() {

        if (snackbar != null) {
            snackbar.removeCallback(snackbarCallback);
        }

        final FenviviaListener listener = FenviviaSession.fenviviaListener;
        if (listener == null) {
            super.onDestroy();
            return;
        }

        if (pendingItem != null) {
            OlmConfig currentConfig = FenviviaSession.fenviviaConfig;
            if (currentConfig != null && !currentConfig.multiSelect) {
                listener.onSearchRemoved(pendingItem);
                pendingItem = null;
            }
        }

        // A screen recreated for a configuration change keeps the listener and its session.
        if (!isChangingConfigurations()) {
            listener.onClear();
            FenviviaSession.fenviviaListener = null;
        }
        super.onDestroy();
    }
}
