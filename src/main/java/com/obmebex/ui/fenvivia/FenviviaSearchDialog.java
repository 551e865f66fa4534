/*
 * Top-sheet search over the items handed in by the activity. show() inflates a fresh view and a
 * fresh FenviviaItemAdapter each time, wires the close and clear buttons, and attaches a text
 * watcher. The watcher fills the adapter from filterItems, which keeps case-insensitive substring
 * matches. When no item equals the query exactly and a config is present, it also appends a create
 * row. Focus is requested shortly after the sheet shows, and the soft keyboard is hidden on
 * dismiss.
 */
package com.obmebex.ui.fenvivia;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import focus.FocusRunnable;
import app.fenvivia.FenviviaSession;
import app.fenvivia.search.HeaderListItem;
import app.fenvivia.search.ListItem;
import app.fenvivia.search.OlmConfig;
import app.fenvivia.search.FenviviaSearch;
import app.fenvivia.search.SearchListItem;
import app.widgets.FenviviaTouchListener;
import app.ui.TopSheetDialog;

import com.obmebex.mobile.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FenviviaSearchDialog {
    public final OlmConfig config;
    /**
     * Must be non-null for show() to do anything. The activity assigns it before each show.
     */
    public List<FenviviaSearch> items;
    public TopSheetDialog dialog;
    public Context context;
    public EditText searchEditText;
    public RecyclerView resultsRecycler;
    public FenviviaItemAdapter resultsAdapter;
    public ViewGroup searchView;
    public ImageButton closeButton;
    public ImageButton clearButton;

    public SearchDialogListener selectedItem;

    public FenviviaSearchDialog(Context context) {
        this.context = context;
        this.dialog = new TopSheetDialog(context, R.style.Theme_Design_TopDialog);
        // Taken once here, so later changes to FenviviaSession.fenviviaConfig do not reach this dialog.
        this.config = FenviviaSession.fenviviaConfig;
    }

    public void show() {
        // Silently does nothing without items or a context.
        if (items == null || context == null) {
            return;
        }

        // A new view and adapter on every show, so nothing from an earlier search carries over.
        searchView = (ViewGroup) View.inflate(context, R.layout.fenvivia_search_dialog, null);
        searchView.getLayoutTransition().enableTransitionType(4);
        dialog.setContentView(searchView);

        closeButton = searchView.findViewById(R.id.close_button);
        clearButton = searchView.findViewById(R.id.button_clear);

        resultsRecycler = searchView.findViewById(R.id.recycler_view_search);
        resultsRecycler.setLayoutManager(new LinearLayoutManager(context));
        resultsAdapter = new FenviviaItemAdapter();
        resultsRecycler.setAdapter(resultsAdapter);

        searchEditText = searchView.findViewById(R.id.edit_search_box);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher, which hides the results because the
                // query is empty.
                searchEditText.getText().clear();
                resultsRecycler.setVisibility(View.GONE);
            }
        });

        if (config != null) {
            searchEditText.setHint(config.hint);
        }

        dialog.show();

        searchEditText.addTextChangedListener(textWatcher);

        // Taps on result rows go through FenviviaTouchListener to a FenviviaPopupItemListener
        // bound to this dialog.
        resultsRecycler.addOnItemTouchListener(new FenviviaTouchListener(resultsRecycler.getContext(), new FenviviaPopupItemListener(this)));

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // When the sheet closes, the search box stops being focusable and the soft
                // keyboard is hidden for its window.
                searchEditText.setFocusable(false);
                Context ctx = context;
                EditText editText = searchEditText;
                if (ctx != null && editText != null) {
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        });

        Context ctx = context;
        EditText editText = searchEditText;

        if (editText != null) {
            // FocusRunnable runs 400 ms after the sheet is shown.
            editText.postDelayed(new FocusRunnable(ctx, editText), 400 /* 400ms */);
        }
    }

    public TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field, trimmed, rather than s. Whitespace-only input therefore
            // counts as empty and hides the results.
            String query = searchEditText.getText().toString().trim();
            LinkedList<ListItem> newItems;

            if (query.isEmpty()) {
                resultsRecycler.setVisibility(View.GONE);
                return;
            }

            newItems = filterItems(query);

            // With a config present, any query without an exact match yields at least the create
            // row, so this branch hides the list only when there is no config or no match at all.
            if (newItems == null || newItems.isEmpty() || resultsAdapter == null) {
                resultsRecycler.setVisibility(View.GONE);
                return;
            }

            resultsRecycler.setVisibility(View.VISIBLE);
            if (newItems.size() != 0) {
                // Copied, so the adapter gets its own list.
                resultsAdapter.items = new ArrayList<>(newItems);
                resultsAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Example: items "Pizza" and "pizza place" with query "pizza". Neither equals the query
     * exactly, both contain it ignoring case, so both are kept in their original order. With a
     * config, a create row for "pizza" is appended after them.
     */
    private LinkedList<ListItem> filterItems(String query) {

        if (query.isEmpty()|| items == null) {
            return null;
        }

        LinkedList<ListItem> result = new LinkedList<>();
        boolean hasExactMatch = false;

        String lowerCaseQuery = query.toLowerCase();

        for (FenviviaSearch item: items) {
            // The exact-match check is case-sensitive. An exact hit is added like any other match
            // but suppresses the create row.
            if (item.query.equals(query)) {
                result.add(new SearchListItem(item));
                hasExactMatch = true;
            } else if (item.query.toLowerCase().contains(lowerCaseQuery)) {
                result.add(new SearchListItem(item));
            }
        }

        final OlmConfig config = this.config;

        // add a create item if there is no exact match and a config is set
        if (!hasExactMatch && config != null) {
            final HeaderListItem search = new HeaderListItem();
            search.text = query;
            result.addLast(search);
        }

        return result;
    }

    public interface SearchDialogListener {
    }

    /** Hands a tapped result row back to this dialog (see FenviviaTouchListener). */
    public static class FenviviaPopupItemListener implements FenviviaTouchListener.TouchCallback {
        public final FenviviaSearchDialog searchDialog;

        public FenviviaPopupItemListener(FenviviaSearchDialog searchDialog) {
            this.searchDialog = searchDialog;
        }
    }
}
