/*
 * Lets the user pick which searches and RSS feeds to follow, shown as checkable rows under type
 * headers, and writes the checked ones into the host activity's settings on apply. onCreateView
 * builds the views and the adapter, wires presenter, interactor and router, and asks the
 * interactor to load sections against the saved searches; the result returns through the presenter
 * into showSections. A search mode swaps the top bar and apply button for a search box, and the
 * back key or the search back button leaves it.
 */
package app.whatsnew.searches;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.AnalyticsTracker;
import app.callback2.WhatsNewSettingsProvider;
import app.feed.CheckboxFilter;
import app.feed.CheckboxSectionAdapter;
import app.gui.GuiHelper;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.SectionElement;
import com.obmebex.mobile.model.WhatsNewSearch;

import java.util.ArrayList;
import java.util.List;

public class ChooseSearchesDialog extends DialogFragment implements  ChooseSearchesView, View.OnClickListener, SearchView.OnQueryTextListener
{
    public RecyclerView sectionsList;
    public CheckboxSectionAdapter adapter;
    public SearchView searchView;
    public Button applyButton;
    public View bottomDivider;

    /**
     * Set only in onAttach, when the host context implements WhatsNewSettingsProvider;
     * onCreateView and the apply click read settings through it, so the host must implement it.
     */
    public WhatsNewSettingsProvider listener;
    public TextView emptyText;
    public ChooseSearchesPresenter presenter;
    public View topBar;
    public View searchBar;

    /**
     * Rows currently checked: refilled by showSections and, through SearchSectionListener, by row
     * taps; the apply click turns them into saved searches.
     */
    public List<SectionElement> checkedSections = new ArrayList<>();
    /**
     * The same list object the adapter holds as allElements and filteredElements, so it is
     * refilled in place rather than replaced.
     */
    public List<SectionElement> allSections = new ArrayList<>();
    /**
     * True from a find click until exitSearchMode; the dialog's back handling reads it.
     */
    public boolean searchMode;


    /**
     * Shows the checked count on an enabled button: for example, 3 sections give the
     * choose_searches_apply text formatted with 3. A count of 0 or less disables the button and
     * uses the empty-state text and colors.
     */
    public final void updateApplyButton(final int sectionCount)
    {
        if (sectionCount > 0)
        {
            applyButton.setEnabled(true);
            applyButton.setBackgroundResource(R.drawable.aqua_rect_rad2);
            applyButton.setTextColor(GuiHelper.getColor(getActivity(), R.color.w3c__white));
            applyButton.setText(getString(R.string.choose_searches_apply, sectionCount));
        }
        else
        {
            applyButton.setEnabled(false);
            applyButton.setBackgroundResource(R.drawable.disable_rect_rad2);
            applyButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_38_thirty_eight_percent_opacity));
            applyButton.setText(getString(R.string.choose_searches_apply_empty));
        }
    }

    @Override
    public void showSections(List<SectionElement> allSections, List<SectionElement> checkedSections)
    {
        // Copies into the dialog's own lists instead of keeping the caller's, because the adapter
        // is bound to allSections.
        this.checkedSections.clear();
        this.checkedSections.addAll(checkedSections);
        this.allSections.clear();
        this.allSections.addAll(allSections);
        adapter.notifyDataSetChanged();
        updateApplyButton(this.checkedSections.size());

        // With no sections, the empty text replaces the list.
        if (allSections.size() > 0)
        {
            emptyText.setVisibility(View.GONE);
            sectionsList.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyText.setVisibility(View.VISIBLE);
            sectionsList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof WhatsNewSettingsProvider)
        {
            listener = (WhatsNewSettingsProvider) context;
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        // The back key first leaves search mode; only outside search mode does the default back
        // handling run.
        Dialog dialog = new Dialog(getActivity(), getTheme())
        {

            @Override
            public void onBackPressed()
            {
                if (searchMode)
                {
                    exitSearchMode();
                }
                else
                {
                    super.onBackPressed();
                }
            }
        };

        return dialog;
    }

    public void exitSearchMode()
    {
        searchMode = false;
        bottomDivider.setVisibility(View.VISIBLE);
        applyButton.setVisibility(View.VISIBLE);
        searchView.setIconified(true);
        topBar.setVisibility(View.VISIBLE);
        searchBar.setVisibility(View.GONE);
        adapter.showAll = false;
        // The filter pass comes after showAll is reset, so it runs with the new value; entering
        // search mode does the same with true.
        new CheckboxFilter(adapter).filter("");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.apply_button:
                // Request codes 12346 and 12345 pick the Edit or Setup analytics label; without a
                // target fragment, or with another code, nothing is tracked.
                if (getTargetFragment() != null)
                {
                    if (getTargetRequestCode() == 12346)
                    {
                        AnalyticsTracker.trackWhatsNew("Apply Choose Searches Edit");
                    }
                    else if (getTargetRequestCode() == 12345)
                    {
                        AnalyticsTracker.trackWhatsNew("Apply Choose Searches Setup");
                    }
                }

                ArrayList<WhatsNewSearch> searches = new ArrayList<>();

                // Rows without a search id are skipped; each other checked row becomes one
                // WhatsNewSearch, in checked order.
                for (SectionElement sectionElement : checkedSections)
                {
                    if (sectionElement.getSearchId() != null)
                    {
                        WhatsNewSearch search = new WhatsNewSearch();
                        search.set(sectionElement.getSearchId(), sectionElement.getSourceType(), false);
                        searches.add(search);
                    }
                }

                // The settings list is replaced, not merged. The router then reports to the target
                // fragment and dismisses; if presenter or router is null, the settings still
                // change but the dialog stays open.
                listener.getSettings().setSearches(searches);
                if (presenter != null && presenter.getRouter() != null)
                {
                    presenter.getRouter().onApply();
                }
                break;
            case R.id.back_button:
                dismiss();
                break;
            case R.id.find_button:
                if (getTargetFragment() != null)
                {
                    if (getTargetRequestCode() == 12346)
                    {
                        AnalyticsTracker.trackWhatsNew("Search Choose Searches Edit");
                    }
                    else if (getTargetRequestCode() == 12345)
                    {
                        AnalyticsTracker.trackWhatsNew("Search Choose Searches Setup");
                    }

                }
                searchMode = true;
                bottomDivider.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                searchBar.setVisibility(View.VISIBLE);
                searchView.setIconified(false);
                adapter.showAll = true;
                new CheckboxFilter(adapter).filter("");
                break;
            case R.id.search_back_button:
                exitSearchMode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle must run before the Dialog is created in onCreateDialog, or it has no effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogNoActionBarTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View dialogLayout = inflater.inflate(R.layout.dialog_whatsnew_choose_searches, container, false);

        emptyText = (TextView) dialogLayout.findViewById(R.id.text_no_searches_added);

        sectionsList = dialogLayout.findViewById(R.id.subcribed_searches_recyclerview);
        sectionsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        sectionsList.setNestedScrollingEnabled(false);

        bottomDivider = dialogLayout.findViewById(R.id.bottom_divider);
        applyButton = (Button) dialogLayout.findViewById(R.id.apply_button);
        // The button starts disabled until sections arrive.
        updateApplyButton(0);
        topBar = dialogLayout.findViewById(R.id.top_bar);
        searchBar = dialogLayout.findViewById(R.id.search_bar);
        searchView = (SearchView) dialogLayout.findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(this);
        dialogLayout.findViewById(R.id.back_button).setOnClickListener(this);
        dialogLayout.findViewById(R.id.find_button).setOnClickListener(this);
        dialogLayout.findViewById(R.id.search_back_button).setOnClickListener(this);
        applyButton.setOnClickListener(this);

        // Row taps reach this dialog through the listener: they update checkedSections and the
        // apply button.
        CheckboxSectionAdapter.SectionListener sectionListener = new SearchSectionListener(this);

        adapter = new CheckboxSectionAdapter(sectionListener);
        // Both adapter lists alias allSections, so showSections can update the adapter by
        // refilling that list.
        adapter.filteredElements = adapter.allElements = allSections;
        adapter.notifyDataSetChanged();
        sectionsList.setAdapter(adapter);

        ChooseSearchesRouter router = new ChooseSearchesRouter(ChooseSearchesDialog.this);
        presenter = new ChooseSearchesPresenter();
        ChooseSearchesInteractor interactor = new ChooseSearchesInteractor();
        presenter.setRouter(router);
        presenter.setInteractor(interactor);
        // The interactor must know the presenter before loadSections runs, or its result has
        // nowhere to go.
        interactor.setPresenter(presenter);

        presenter.attachView(ChooseSearchesDialog.this);

        if (presenter != null)
        {
            List<WhatsNewSearch> searchList = listener.getSettings().getSearches();
            // The interactor shown here builds the sections and calls back into showSections
            // within this call, so rows and checks are in place before the view is returned.
            if (presenter.getInteractorInput() != null) presenter.getInteractorInput().loadSections(searchList);
        }

        return dialogLayout;
    }

    @Override
    public void onDestroyView()
    {
        if (presenter != null)
        {
            // Detaching before the views go lets presentSections drop late results instead of
            // touching destroyed views.
            presenter.detachView();
        }
        super.onDestroyView();
    }

    /**
     * Typing in the search box filters the rows; submitting filters the same way.
     */
    @Override
    public boolean onQueryTextSubmit(String query)
    {
        adapter.getFilter().filter(query);
        // Returning true tells SearchView the query was handled, so it does not start its default
        // search.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        adapter.getFilter().filter(newText);
        // Returning true marks the text change as handled by this listener.
        return true;
    }

    /**
     * The adapter's row listener: ToggleClickListener reaches the dialog through it.
     */
    public static class SearchSectionListener implements CheckboxSectionAdapter.SectionListener
    {
        /**
         * Held strongly, so the adapter keeps the dialog reachable while it holds this listener.
         */
        public final ChooseSearchesDialog dialog;

        public SearchSectionListener(ChooseSearchesDialog dialog)
        {
            this.dialog = dialog;
        }
    }
}
