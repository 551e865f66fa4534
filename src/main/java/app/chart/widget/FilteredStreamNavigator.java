/*
 * Routes a widget's search to the filtered content stream screen, passing the title, subtitle and
 * search filter as intent extras. fragment is a public field and must be set before
 * navigateToSearch is called.
 */
package app.chart.widget;

import android.content.Intent;
import android.text.Spanned;

import chart.widget.RefreshRecyclerFragment;
import chart.widget.WidgetRouter;

import com.obmebex.mobile.activity.FilteredContentStreamActivity;
import com.obmebex.mobile.model.FilteredDocumentSearchParameters;

/**
 * fragment must be attached to an activity when navigateToSearch runs, because getActivity() is used
 * twice.
 */
public class FilteredStreamNavigator implements WidgetRouter {
    public RefreshRecyclerFragment fragment;

    @Override
    public void navigateToSearch(Spanned name, Spanned description,
                                 FilteredDocumentSearchParameters filter) {
        Intent intent = new Intent(fragment.getActivity(), FilteredContentStreamActivity.class);
        intent.putExtra("title", name);
        intent.putExtra("subtitle", description);
        // The filter is sent as its JSON string, not as an object, under the key
        // filtered_search_data.
        intent.putExtra("filtered_search_data", filter.toJsonString());
        fragment.getActivity().startActivity(intent);
    }
}
