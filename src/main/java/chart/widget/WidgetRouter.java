/*
 * Navigation target that opens a document search with a header title, a tab title and prepared
 * filter parameters.
 */
package chart.widget;

import android.text.Spanned;

import com.obmebex.mobile.model.FilteredDocumentSearchParameters;

public interface WidgetRouter {

	void navigateToSearch(Spanned itemTitle, Spanned tabTitle, FilteredDocumentSearchParameters searchParameters);

}
