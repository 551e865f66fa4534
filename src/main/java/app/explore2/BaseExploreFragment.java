/*
 * Base fragment for explore pager pages. It ties the presenter's attachment to the fragment's
 * start and stop, and gives subclasses one helper that sets up a vertical list.
 */
package app.explore2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A page of the explore summary pager. The page's presenter is attached while the page is started
 * and detached when it stops, so results that arrive for a page off screen wait in its router.
 */
public abstract class BaseExploreFragment extends Fragment {

    public abstract void attachPresenter();

    public abstract void detachPresenter();

    @Override
    public void onStart() {
        super.onStart();
        // Attaches after super.onStart, so the fragment is already started when the presenter
        // reaches it.
        attachPresenter();
    }

    @Override
    public void onStop() {
        // Detaches before super.onStop, so the presenter is gone before the fragment stops.
        detachPresenter();
        super.onStop();
    }

    /**
     * Puts the adapter on the page's vertical list with the given id.
     */
    public void setupRecyclerView(View root, RecyclerView.Adapter adapter, int listId) {
        RecyclerView list = root.findViewById(listId);
        // A new LinearLayoutManager is set on every call, replacing any earlier one on that list.
        list.setLayoutManager(new LinearLayoutManager(root.getContext()));
        list.setAdapter(adapter);
    }
}
