/*
 * Shows the searches chosen for this setup step as a list, enables the next button only while the
 * list is non-empty, and routes to the search picker or the next setup page. onCreateView wires a
 * router, presenter and interactor together and asks the interactor to load sections. Results
 * arrive through showSections, which fills the list the adapter shares. Before navigating, the
 * current sections are turned into searches and stored on the base fragment. After the picker
 * returns, refresh reads them back and has the interactor resolve them into sections again.
 */
package app.whatsnew.searches2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.SectionElement;
import com.obmebex.mobile.model.WhatsNewSearch;

import java.util.ArrayList;
import java.util.List;

import app.analytics2.AnalyticsTracker;
import app.feed.SectionOrderAdapter;
import app.gui.GuiHelper;
import app.login.WhatsNewBaseFragment;

public class MostOftenSearchesFragment extends WhatsNewBaseFragment implements
        SectionOrderAdapter.OrderListener,
        MostOftenSearchesView,
        View.OnClickListener{

    public Button nextButton;
    public RecyclerView recyclerView;
    public TextView emptyText;

    public MostOftenSearchesPresenter presenter;

    public SectionOrderAdapter adapter;
    public List<SectionElement> sections = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_whatsnew_most_often_searches, container, false);

        nextButton = (Button) view.findViewById(R.id.next_button);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_most_often_searches);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new SectionOrderAdapter(this, null);
        // The adapter gets this same list instance, so the later clear, addAll and remove calls
        // here reach the adapter once it is notified.
        adapter.sections = sections;
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        emptyText = (TextView) view.findViewById(R.id.text_no_searches_added);

        nextButton.setOnClickListener(this);
        view.findViewById(R.id.btn_add_searches).setOnClickListener(this);
        view.findViewById(R.id.back_button).setOnClickListener(this);

        // Each view creation builds a new router, presenter and interactor. The interactor points
        // back at the presenter for its results, and the presenter at this fragment as its view.
        WhatsNewSetupRouter router = new WhatsNewSetupRouter(this);

        MostOftenSearchesPresenter presenter = new MostOftenSearchesPresenter();
        MostOftenSearchesInteractor interactor = new MostOftenSearchesInteractor();

        presenter.setRouter(router);
        presenter.setInteractor(interactor);
        interactor.setPresenter(presenter);

        this.presenter = presenter;
        presenter.attachView(this);


        // Runs before the load so the disabled button and empty text show until sections arrive.
        updateButtonState();

        if (presenter != null && presenter.getInteractorInput() != null) {
            presenter.getInteractorInput().loadMostOftenSearches();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches before the views are released; the presenter calls its view only when getView()
        // is non-null.
        if (presenter != null) {
            presenter.detachView();
        }

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 12345 is the router's default request code for the picker dialog; on success the stored
        // searches are resolved again.
        if (resultCode == Activity.RESULT_OK && requestCode == 12345) {
            refresh();
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // Called by the adapter with the position to drop; removing the last item switches the
        // screen to the empty state.
        sections.remove(position);
        adapter.notifyItemRemoved(position);

        updateButtonState();
    }

    private void updateButtonState() {

        // Non-empty shows the list with an enabled button; empty hides the list, disables the
        // button and shows the no-searches text.
        if (sections.size() > 0) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.aqua_rect_rad2);
            nextButton.setTextColor(GuiHelper.getColor(getActivity(), R.color.w3c__white));
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.disable_rect_rad2);
            nextButton.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.black_38_thirty_eight_percent_opacity));
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSections(List<SectionElement> sections) {
        // An empty incoming list leaves the screen in the empty state after the update below.
        this.sections.clear();
        this.sections.addAll(sections);

        adapter.notifyDataSetChanged();

        updateButtonState();
    }

    @Override
    public void showError(Object error, int responseCode) {
        // The current sections are kept; only the button state is refreshed.
        GuiHelper.showToast(R.string.server_error);
        updateButtonState();
    }


    private void collectSearches() {
        ArrayList<WhatsNewSearch> searches = new ArrayList<>();

        // Sections without a search id are skipped, so the stored list can be shorter than the
        // shown one.
        for (SectionElement sectionElement : sections) {
            if (sectionElement.getSearchId() != null) {
                WhatsNewSearch whatsNewSearch = new WhatsNewSearch();
                whatsNewSearch.set(sectionElement.getSearchId(), sectionElement.getSourceType(), false);
                searches.add(whatsNewSearch);
            }
        }

        // This stored list is what refresh later reads through getSearches.
        this.setSearchList(searches);
    }


    @Override
    public void loadSettings() {
        // The back button ends the whole activity rather than stepping back.
        getActivity().finish();
    }

    @Override
    public void refresh() {
        if (presenter != null) {
            // Resolved sections come back through the presenter to showSections, replacing the
            // shown list.
            List<WhatsNewSearch> searches = getSearches();
            if (presenter.getInteractorInput() != null) {
                presenter.getInteractorInput().resolveSearches(searches);
            }
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                loadSettings();
                break;
            case R.id.btn_add_searches:
                AnalyticsTracker.trackWhatsNew("Add Searches Setup");

                if (presenter != null) {
                    // Both the add and next paths store the current sections as searches before
                    // leaving, so the picker and the next step see the latest list.
                    collectSearches();

                    if (presenter.getRouter() != null) {
                        presenter.getRouter().openSearchPicker();
                    }
                }

                break;
            case R.id.next_button:
                AnalyticsTracker.trackWhatsNew("Next Setup");

                if (presenter != null) {
                    collectSearches();

                    if (presenter.getRouter() != null) {
                        presenter.getRouter().openSetupStep();
                    }
                }

                break;
        }
    }
}
