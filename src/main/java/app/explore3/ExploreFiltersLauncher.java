/*
 * Opens ExploreFiltersActivity from the wrapped fragment whenever onIdChanged fires, passing the
 * created time as an extra. Request code 101 returns the result to that fragment's
 * onActivityResult.
 */
package app.explore3;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obmebex.mobile.explore.explore_filters_module.ExploreFiltersActivity;

public class ExploreFiltersLauncher implements ExploreDocStreamRouter {
    public Fragment fragment;

    public ExploreFiltersLauncher(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIdChanged(long createdTime) {
        Intent intent = new Intent(this.fragment.getContext(), ExploreFiltersActivity.class);
        intent.putExtra("INTENT_EXTRA_SEARCH_CREATED_TIME", createdTime);
        this.fragment.startActivityForResult(intent, 101);
    }
}
