/*
 * Callback contract that receives loaded TaggedDocuments keyed by String, and a request to show
 * documents for given FilterOptions.
 */
package app.callback2;

import android.util.ArrayMap;

import app.document.FilterOptions;

import com.obmebex.mobile.model.TaggedDocument;

public interface DocumentsListener {
    void onDocumentsLoaded(ArrayMap<String, TaggedDocument> taggedMediaItems);

    void showDocument(FilterOptions filterOptions);
}
