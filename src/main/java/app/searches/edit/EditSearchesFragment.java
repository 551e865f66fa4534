/*
 * Shows the user's saved searches as a reorderable list and writes the edited order back.
 * onCreateView wires a RecyclerView to a SectionOrderAdapter and an ItemTouchHelper for dragging,
 * and builds a presenter with a router and an interactor. refresh hands the saved searches to the
 * interactor, and the resolved sections come back through showSectionElements. The Done and Add
 * Searches buttons convert the current rows back into WhatsNewSearch objects through
 * collectSearches, and a picker's OK result reloads the list in onActivityResult.
 */
package app.searches.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.SectionElement;
import com.obmebex.mobile.model.WhatsNewSearch;

import java.util.ArrayList;
import java.util.List;

import app.analytics2.AnalyticsTracker;
import app.feed.DragListener;
import app.feed.ItemMoveCallback;
import app.feed.SectionOrderAdapter;
import app.gui.GuiHelper;
import app.login.WhatsNewBaseFragment;
import app.whatsnew.searches2.WhatsNewSetupRouter;
import app.whatsnew2.WhatsNewSearchInteractor;

public class EditSearchesFragment extends WhatsNewBaseFragment implements SectionOrderAdapter.OrderListener, EditSearchesView, DragListener, View.OnClickListener {

    public TextView emptyText;
    public Button doneButton;
    public RecyclerView recyclerView;
    /**
     * This list instance is handed to the adapter in onCreateView, so it must be changed in place
     * rather than reassigned, or the adapter keeps showing the old list.
     */
    public List<SectionElement> sections = new ArrayList<>();
    public SectionOrderAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    public EditSearchesPresenter presenter;

    /**
     * Leaving this screen closes the whole host activity rather than popping a fragment.
     */
    @Override
    public void loadSettings() {
        getActivity().finish();
    }

    /**
     * Does nothing until onCreateView has built the presenter and the interactor is set; the
     * rebuilt sections arrive later through showSectionElements.
     */
    @Override
    public void refresh() {
        if (presenter != null) {
            List<WhatsNewSearch> searches = getSearches();
            if (presenter.getInteractorInput() != null) {
                presenter.getInteractorInput().buildSections(searches);
            }
        }
    }

    @Override
    public void onReordered() {
    }

    /**
     * Rebuilds the saved list in the current on-screen order; rows with no search id, such as
     * non-search sections, are skipped. For example, rows [A, header, B] are saved as [A, B].
     */
    public final void collectSearches() {
        ArrayList<WhatsNewSearch> searches = new ArrayList<>();
        for (SectionElement sectionElement : sections) {
            if (sectionElement.getSearchId() != null) {
                WhatsNewSearch search = new WhatsNewSearch();
                search.set(sectionElement.getSearchId(), sectionElement.getSourceType(), false);
                searches.add(search);
            }
        }
        setSearchList(searches);
    }

    /**
     * Switches between two states by row count: with at least one row the Done button is enabled
     * and the list shown; with none the button is greyed and disabled and the empty message shown
     * instead.
     */
    public final void updateViews() {
        if(sections.size() > 0){
            doneButton.setEnabled(true);
            doneButton.setBackgroundResource(R.drawable.aqua_rect_rad2);

            doneButton.setTextColor(GuiHelper.getColor(getActivity(), R.color.w3c__white));
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
        else{
            doneButton.setEnabled(false);
            doneButton.setBackgroundResource(R.drawable.disable_rect_rad2);

            doneButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_38_thirty_eight_percent_opacity));
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the row at itemPosition from the shared list and the adapter, then re-checks whether
     * the screen has become empty.
     */
    @Override
    public void onPositionChanged(int itemPosition) {
        sections.remove(itemPosition);
        adapter.notifyItemRemoved(itemPosition);
        updateViews();
    }

    @Override
    public void showSectionElements(List<SectionElement> sectionTemplates) {
        // Replaces the contents of the shared list in place, keeping the adapter's reference
        // valid.
        sections.clear();
        sections.addAll(sectionTemplates);
        adapter.notifyDataSetChanged();
        updateViews();
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 'OK' clicked from Choose Searches
        if (resultCode == Activity.RESULT_OK && requestCode == 12346) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done_button:
                AnalyticsTracker.trackWhatsNew("Done Edit");
                if(presenter != null) {
                    // Save the order before telling the host, so its save reads the edited list.
                    collectSearches();
                    host.refreshSettings();
                }
                break;
            case R.id.back_button:
                loadSettings();
                break;
            case R.id.btn_add_searches:
                AnalyticsTracker.trackWhatsNew("Add Searches Edit");
                if(presenter != null) {
                    // Saves the current order first, so the reload after the picker returns starts
                    // from the user's edits rather than the older saved list.
                    collectSearches();
                    if (presenter.getRouter() != null) {
                        presenter.getRouter().openSearchPicker();
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_whatsnew_edit_searches, container, false);
        doneButton = v.findViewById(R.id.done_button);
        recyclerView = v.findViewById(R.id.rv_edit_searches);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new SectionOrderAdapter(this, this);
        // The adapter is given the fragment's own list, so changes made in showSectionElements and
        // onPositionChanged are seen by the adapter without copying.
        adapter.sections = sections;
        adapter.notifyDataSetChanged();
        ItemTouchHelper.Callback itemTouchHelperCallback = new ItemMoveCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setAdapter(adapter);
        emptyText = v.findViewById(R.id.text_no_searches_added);

        doneButton.setOnClickListener(this);
        v.findViewById(R.id.btn_add_searches).setOnClickListener(this);
        v.findViewById(R.id.back_button).setOnClickListener(this);

        WhatsNewSetupRouter router = new WhatsNewSetupRouter(this);
        // Results from the picker that this router opens come back with 12346, the code
        // onActivityResult checks.
        router.requestCode = 12346;
        WhatsNewSearchInteractor interactor = new WhatsNewSearchInteractor();
        presenter = new EditSearchesPresenter();
        presenter.setRouter(router);
        presenter.setInteractor(interactor);
        interactor.setPresenter(presenter);
        // The view is attached before the first refresh, so the presenter has a view to send the
        // initial sections to.
        presenter.attachView(this);
        refresh();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Detaching before the view is destroyed means sections that arrive later find no view
        // instead of touching released widgets.
        if (presenter != null){
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
