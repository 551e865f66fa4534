/*
 * Abstract base for activities that show a list of serializable named items in a filter-search
 * fragment and leave item clicks to subclasses. onCreate reads the list from the intent's "extra"
 * bundle, builds an adapter over it and wires the adapter and this activity as click listener into
 * the fragment's list view. onPause plays a slide-down exit when the intent asked for one.
 */
package app.ui2;

import android.os.Bundle;
import android.view.Menu;
import android.widget.AdapterView;

import app.login.FilterSearchAdapter;
import app.sorting.NamedItem;
import com.obmebex.mobile.R;
import com.obmebex.mobile.fragment.FilterSearchFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterSearchActivity extends BaseToolbarActivity implements AdapterView.OnItemClickListener {

    public List<NamedItem> searchObjects;
    /**
     * True only when the intent carries do_exit_anim set to true, and otherwise false.
     */
    private boolean animateExit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_search);

        // Get search object fragment.
        FilterSearchFragment filterSearchFragment =
                (FilterSearchFragment) getSupportFragmentManager().H(R.id.filterSearchFragment);

        // Set items in fragment
        Bundle extra = getIntent().getBundleExtra("extra");
        if (getIntent().hasExtra("do_exit_anim")) {
            animateExit = getIntent().getBooleanExtra("do_exit_anim", false);
        }

        // The fragment's items field points to this same list, and the adapter is built from it.
        searchObjects = (ArrayList<NamedItem>) extra.getSerializable("objects");
        // The fragment's activity is this one, so the adapter and the item-click listener are
        // bound to the concrete subclass that implements onItemClick.
        filterSearchFragment.activity = (FilterSearchActivity) filterSearchFragment.getActivity();
        filterSearchFragment.items = filterSearchFragment.activity.searchObjects;
        filterSearchFragment.adapter = new FilterSearchAdapter(filterSearchFragment.activity, filterSearchFragment.items);
        filterSearchFragment.listView.setAdapter(filterSearchFragment.adapter);
        filterSearchFragment.listView.setOnItemClickListener(filterSearchFragment.activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        // isFinishing limits the exit animation to a real finish, not a pause caused by another
        // activity covering this one.
        if (isFinishing() && animateExit) {
            overridePendingTransition(R.anim.no_anim, R.anim.fade_out_slide_down);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false; // Do not show menu
    }
}
