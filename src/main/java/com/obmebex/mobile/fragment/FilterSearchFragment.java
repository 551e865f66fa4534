/*
 * Shows a searchable list that narrows as the user types. Each edit rebuilds the adapter's
 * filteredItems from the allItems entries whose names contain the typed text, ignoring case under
 * the default locale, and then redraws the list. The back button dismisses the keyboard before
 * handing off to the activity's back handling. The clear button empties the field, which runs the
 * same filter and so restores the full list. adapter and activity are read here but never
 * assigned, so whoever creates the fragment must set them before the user types or taps.
 */
package com.obmebex.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.obmebex.mobile.R;

import app.gui.GuiHelper;
import app.login.FilterSearchAdapter;
import app.sorting.NamedItem;
import app.ui2.FilterSearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterSearchFragment extends Fragment implements View.OnClickListener {
    public List<NamedItem> items = new ArrayList<>();
    public ListView listView;
    public EditText searchField;
    public ImageButton clearButton;
    public FilterSearchAdapter adapter;
    /**
     * Used for the keyboard service and back navigation; onResume tolerates null, but onClick does
     * not.
     */
    public FilterSearchActivity activity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBack:
                searchField.clearFocus();
                // The soft keyboard is hidden first, so it does not stay open once the screen is
                // left.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                activity.onBackPressed();
                break;
            case R.id.iClear:
                // Setting empty text fires afterTextChanged, which refills the whole list and
                // hides this button.
                searchField.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_search_filter, container, false);
        listView = content.findViewById(R.id.listView);
        content.findViewById(R.id.iBack).setOnClickListener(this);
        content.findViewById(R.id.iClear).setOnClickListener(this);
        searchField = content.findViewById(R.id.txtCriteria);
        clearButton = content.findViewById(R.id.iClear);
        // The clear button stays hidden until the field holds text.
        clearButton.setVisibility(View.GONE);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query and each name are lowercased with the same locale, so "ab" matches
                // "Cabin".
                String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
                String query = text.toLowerCase(Locale.getDefault());
                // Rebuild the adapter's visible items from all items matching the query
                adapter.filteredItems.clear();
                // An empty query copies every item back instead of matching each one.
                if (query.length() == 0) {
                    adapter.filteredItems.addAll(adapter.allItems);
                } else {
                    for (NamedItem item : adapter.allItems) {
                        if (item.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                            adapter.filteredItems.add(item);
                        }
                    }
                }
                // Without this notify the ListView would keep showing the old rows.
                adapter.notifyDataSetChanged();
                clearButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is raised only once the activity reference has been set.
        if (activity != null) {
            GuiHelper.showKeyboard(activity, searchField);
        }
    }
}
