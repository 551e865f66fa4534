/*
 * Reads the widget's title, the row name and the filtered search JSON from the intent, shows the
 * two texts, and adds a content stream fragment once. That fragment gets a source built from the
 * parsed parameters together with the JSON string as it was received. The parsed parameters are
 * also kept in a field.
 */
package com.obmebex.mobile.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.InboxInfoType;
import com.obmebex.mobile.model.FilteredDocumentSearchParameters;
import com.obmebex.mobile.monitor.common.DocSource;

import app.auth.AbstractSessionActivity;
import app.contentstream.ContentStreamFragment;

/**
 * The documents behind a widget legend row: the widget's title and the row's name above a content
 * stream limited to the filtered search data (input, date range and filters) the widget sends.
 */
public class FilteredContentStreamActivity extends AbstractSessionActivity {

    public ContentStreamFragment fragment;
    public FilteredDocumentSearchParameters searchParameters;

    @Override
    public void cancelRequest() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtered_content_stream);

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        CharSequence title = extras.getCharSequence("title");
        CharSequence subtitle = extras.getCharSequence("subtitle");
        String searchData = extras.getString("filtered_search_data");
        // Without filtered_search_data, searchParameters stays null and no stream fragment is
        // added, so the container stays empty.
        searchParameters = searchData != null ? FilteredDocumentSearchParameters.fromJsonString(searchData) : null;

        ((TextView) findViewById(R.id.filtered_stream_title)).setText(title);
        ((TextView) findViewById(R.id.filtered_stream_subtitle)).setText(subtitle);
        if (title != null) {
            setTitleOnActionBar(title.toString());
        }

        fragment = (ContentStreamFragment) getSupportFragmentManager().findFragmentByTag("filteredStream");
        // The lookup by tag lets a recreated activity reuse the restored fragment instead of
        // adding a second one.
        if (fragment == null && searchParameters != null) {
            // The stream's source is the widget input the documents were filtered by.
            String inputType = searchParameters.getStatInputType();
            DocSource docSource = new DocSource(searchParameters.getInputName(), searchParameters.getInputId(),
                    new InboxInfoType(inputType != null ? inputType : "news"));
            Bundle args = new Bundle();
            args.putParcelable("doc_source", docSource);
            args.putString("filtered_search_data", searchData);
            fragment = new ContentStreamFragment();
            fragment.setArguments(args);
            // This uses commit rather than commitNow, so the fragment is attached only after
            // onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.filtered_stream_container, fragment, "filteredStream")
                    .commit();
        }
    }
}
