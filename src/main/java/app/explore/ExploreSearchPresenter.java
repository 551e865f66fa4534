/*
 * Holds the search bar state and turns typed text into search terms: input is validated, added as
 * a removable pill view through the adapter, and recorded in the doc-stream presenter's filter and
 * pending-term lists. Selecting an information type flushes those pending terms, either starting a
 * new recent search with a fresh timestamp id or fetching docs and counts for the terms added and
 * removed since the last run. The view is cast to ExploreDocStreamPresenter wherever filter or
 * interactor work is done. recyclerView, adapter, searchInput and searchButton are left null by
 * the constructor and must be assigned before terms are added.
 */
package app.explore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.explore3.ExploreDocStreamContract;
import app.explore3.ExploreDocStreamInteractor;
import app.explore3.ExploreDocStreamPresenter;
import app.explore4.ExploreAssistantKeys;
import app.explore.search.ExploreSearch;
import app.ui.TextTooltip;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.explore.entity.ExploreNewsSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class to hold state for everything in the explore-search bar area.
 * Most of the UI-related state is stored in the fields here.
 * Interaction between the docstream and the searchbar is done with this class.
 *
 */

public class ExploreSearchPresenter implements ExploreAdapter.ItemClickListener {
    public Context context;

    /**
     * Its measured width caps each pill's text width in addPill.
     */
    public RecyclerView recyclerView;

    /**
     * Doc-stream side of the screen, cast to ExploreDocStreamPresenter for filter, interactor and
     * error-page access; when null, that work is skipped in addSearchTerm, onInfoTypeSelected and
     * pill removal.
     */
    public ExploreDocStreamContract view;

    /**
     * Source of typed terms; validateSearchText and addSearchTerm clear it, and canSearch reads
     * it.
     */
    public EditText searchInput;
    public ImageButton searchButton;
    /**
     * Pills, counts rows and loading state all go through this adapter.
     */
    public ExploreAdapter adapter;
    public ViewGroup pillContainer;
    // Current set of pill terms.
    public LinkedHashMap<String, Boolean> pills = new LinkedHashMap<>();
    /**
     * Background and icon pairs used by setSearchEnabled: aqua with the white icon when searching
     * is allowed, grey with the dark icon otherwise.
     */
    public Drawable greyBackground;
    public Drawable aquaBackground;
    public Drawable searchIconWhite;
    public Drawable searchIconDark;
    /**
     * Pill sizes read from resources: the padding goes on each pill's left edge, and both values
     * are subtracted from the text width cap.
     */
    public int pillPadding;
    public int pillHeight;
    /**
     * Dialog created with the context; its presenter field is set to the doc-stream view, and the
     * search button closes it.
     */
    public SearchDialog pillBox;
    // Root of the dialog content, inflated by the explore tab when the dialog opens.
    public ViewGroup contentView;
    // Whether the company has social and broadcast sources; the doc counts rows follow them.
    public boolean hasSocialSources, hasBroadcastSources;
    public boolean focusPending, inputChanged;
    public TextTooltip helper;
    // Pattern to reject boolean operators and terms containing ^ or *.
    public Pattern booleanKeywordPattern = Pattern.compile("(^(?i)(and|or|not|near)$)|(.*(\\^+|\\*+).*)");

    public ExploreSearchPresenter(Context context, ExploreDocStreamContract view) {
        this.context = context;
        this.view = view;
        pillBox = new SearchDialog(this.context);
        pillBox.presenter = this.view;
        // Drawables and dimensions are loaded once here and reused for every pill and button state
        // change.
        greyBackground = context.getDrawable(R.drawable.rounded_edge_2dp_background_grey);
        aquaBackground = context.getDrawable(R.drawable.rounded_edge_2dp_background_aqua);
        searchIconDark = context.getDrawable(R.drawable.search_dark24px);
        searchIconWhite = context.getDrawable(R.drawable.ic_search_white);
        pillPadding = (int) this.context.getResources().getDimension(R.dimen.pill_box_item__vertical_padding);
        pillHeight = (int) this.context.getResources().getDimension(R.dimen.pill_box_item__height);
    }

    /**
     * Add a search pill to the search bar area if there is anything entered in the input field,
     * then clear the input field.
     *
     * @return true if the term was not empty
     */
    public final boolean addSearchTerm(String term) {
        // term must not be null. An empty term returns false and leaves the input alone; any other
        // term clears the input and returns true even when it adds no pill, e.g. a duplicate or
        // "a" returns true with no pill.
        if (term.length() > 0) {
            if (!pills.containsKey(term)) {
                // Added this condition to filter single letter pills.
                if(term.length() > 1) {
                    addPill(term);
                    // Shows progress dots on the counts row until new counts arrive.
                    adapter.setLoading(true);
                    if (view != null) {
                        // The filter keeps the search keywords; a null filter skips all filter
                        // work, but loadCount is still reset below.
                        ExploreQuery filter = ((ExploreDocStreamPresenter) view).exploreFilter;
                        if (filter != null) {
                            filter.keywords.add(term);
                            // A term of three or more words, as counted by countWords, switches
                            // the view into separate search terms mode.
                            if (((ExploreDocStreamPresenter) view).countWords(term) >= 3) {
                                ((ExploreDocStreamPresenter) view).getView().showFilterState(
                                        true, ExploreAssistantKeys.AssistantSearchMode.SEPARATE_SEARCH_TERMS);
                            }
                            // Stop refreshing when the filter has no source.
                            if (!filter.hasAnySource()) {
                                ExploreDocStreamInteractor interactor = ((ExploreDocStreamPresenter) view).getInteractorInput();
                                if (interactor != null) {
                                    interactor.stopRefresh();
                                }
                            }
                            ((ExploreDocStreamPresenter) view).persistFilter();
                            // searchTermsPrimary collects terms added since the last run;
                            // onInfoTypeSelected fetches docs for each and then clears it.
                            if (((ExploreDocStreamPresenter) view).searchTermsPrimary == null) {
                                ((ExploreDocStreamPresenter) view).searchTermsPrimary = new ArrayList<>();
                            }
                            ((ExploreDocStreamPresenter) view).searchTermsPrimary.add(term);
                        }
                        ((ExploreDocStreamPresenter) view).loadCount = 0;
                    }
                }
            }

            searchInput.setText("");                  // Clear input field.
            // The hint changes once a non-empty term has been handled.
            searchInput.setHint(R.string.explore_enter_more);
            return true;
        }
        return false;
    }

    public void onInfoTypeSelected(ExploreInfoType infoType) {
        // validateSearchText runs first and may clear searchInput, so the text read next is either
        // valid input or empty; e.g. whitespace with existing pills passes, is cleared to "", and
        // addSearchTerm then returns false without changes.
        if (view != null && validateSearchText(searchInput.getText().toString())) {
            addSearchTerm(searchInput.getText().toString());
            ExploreDocStreamPresenter docStreamPresenter = (ExploreDocStreamPresenter) view;
            // Nothing further happens unless the selected type has a category and the filter holds
            // at least one keyword.
            if (InfoType.hasCategory(infoType)) {
                List<String> keywords = docStreamPresenter.exploreFilter.keywords;
                if (keywords.isEmpty()) {
                    keywords = null;
                }
                if (keywords != null) {
                    ExploreNewsSource newsSource = docStreamPresenter.exploreFilter.newsSource;
                    boolean searchStarted = false;
                    // With no news source only an error is shown; no type change, search or fetch
                    // happens.
                    if (newsSource == null) {
                        if (docStreamPresenter.getView() != null) {
                            docStreamPresenter.getView().showError("getDocs null getNewsSource", 0);
                        }
                    } else {
                        // Switching to another info type starts a new search.
                        if (InfoType.hasCategory(docStreamPresenter.infoType)
                                && !docStreamPresenter.infoType.category.equals(infoType.category)) {
                            // Changing to a different category drops the current search id so a
                            // new search is started below.
                            docStreamPresenter.searchId = 0L;
                        }
                        docStreamPresenter.infoType = infoType;
                        // A zero searchId means no search is running, so a new recent search is
                        // started with the current time in milliseconds as its id.
                        if (docStreamPresenter.searchId == 0L && !keywords.isEmpty()
                                && InfoType.hasCategory(docStreamPresenter.infoType)) {
                            ExploreDocStreamInteractor interactor = docStreamPresenter.getInteractorInput();
                            if (interactor != null) {
                                // Fetched again from getInteractorInput and checked on its own;
                                // the history is trimmed through this reference.
                                ExploreDocStreamInteractor historyInteractor = docStreamPresenter.getInteractorInput();
                                if (historyInteractor != null) {
                                    // Keep room for the new search in the history of at most 10, dropping the oldest.
                                    int excess = docStreamPresenter.recentSearches.size() + 1 - 10;
                                    // Each pass removes the record with the smallest createTime
                                    // from both storage and the list; e.g. 12 saved searches give
                                    // an excess of 3, leaving 9 so the new one makes 10, and a
                                    // zero or negative excess skips the loop.
                                    for (int n = 0; n < excess; n++) {
                                        long oldestTime = Long.MAX_VALUE;
                                        ExploreSearch oldest = null;
                                        for (ExploreSearch record : docStreamPresenter.recentSearches) {
                                            long time = record.createTime;
                                            if (time < oldestTime) {
                                                oldest = record;
                                                oldestTime = time;
                                            }
                                        }
                                        if (oldest != null) {
                                            historyInteractor.deleteRecentSearch(oldest);
                                            docStreamPresenter.recentSearches.remove(oldest);
                                        }
                                    }
                                }
                                // The assignment inside the call stores the new id before
                                // loadRecentSearch receives it, and startIndex is passed before it
                                // is advanced below.
                                interactor.loadRecentSearch(docStreamPresenter.searchId = System.currentTimeMillis(),
                                        docStreamPresenter.exploreFilter, docStreamPresenter.infoType,
                                        docStreamPresenter.startIndex);
                                // Moves startIndex past the keywords just searched, e.g. 0 with
                                // three keywords becomes 3.
                                docStreamPresenter.startIndex = keywords.size() + docStreamPresenter.startIndex;
                                docStreamPresenter.onSearchStarted();
                                // Marks that this call began a new search, so the pending-term
                                // fetch below is skipped.
                                searchStarted = true;
                            }
                        }
                        // The filter and interactor get the chosen type whether or not a search
                        // started.
                        docStreamPresenter.exploreFilter.infoType = infoType;
                        ExploreDocStreamInteractor interactor = docStreamPresenter.getInteractorInput();
                        if (interactor != null) {
                            interactor.setInfoType(docStreamPresenter.exploreFilter.infoType);
                            // Only a running search id goes further; when a search just started,
                            // only applyExploreFilter runs.
                            if (docStreamPresenter.searchId > 0L) {
                                if (!searchStarted) {
                                    // searchTermsSecondary holds terms removed with a pill's x
                                    // button, and searchTermsPrimary holds terms added since the
                                    // last fetch.
                                    List<String> removedTerms = docStreamPresenter.searchTermsSecondary;
                                    List<String> addedTerms = docStreamPresenter.searchTermsPrimary;
                                    // Filter data is fetched once when any term was added or
                                    // removed.
                                    if ((removedTerms != null && removedTerms.size() > 0)
                                            || (addedTerms != null && addedTerms.size() > 0)) {
                                        interactor.fetchFilterData(docStreamPresenter.searchId, docStreamPresenter.exploreFilter);
                                    }
                                    if (removedTerms != null) {
                                        for (String term : removedTerms) {
                                            // Each removed term is passed to subscribeNotification
                                            // with the current search id.
                                            interactor.subscribeNotification(term, docStreamPresenter.searchId);
                                        }
                                        docStreamPresenter.searchTermsSecondary.clear();
                                    }
                                    if (addedTerms != null) {
                                        for (String term : addedTerms) {
                                            // Each added term is fetched with its own startIndex,
                                            // which is incremented after each call; e.g.
                                            // startIndex 3 with two terms uses 3 and 4 and ends at
                                            // 5.
                                            interactor.fetchDocs(term, docStreamPresenter.searchId,
                                                    docStreamPresenter.exploreFilter, false,
                                                    docStreamPresenter.startIndex, docStreamPresenter.infoType);
                                            docStreamPresenter.startIndex++;
                                        }
                                        docStreamPresenter.searchTermsPrimary.clear();
                                    }
                                    // Arguments evaluate left to right, so the first is the old
                                    // search id and the second the new current time, which also
                                    // becomes searchId.
                                    interactor.updateCounts(docStreamPresenter.searchId,
                                            docStreamPresenter.searchId = System.currentTimeMillis());
                                }
                                docStreamPresenter.applyExploreFilter(interactor, docStreamPresenter.exploreFilter, true, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Restyles the search button and keeps the adapter rows in step with whether a search is
     * possible.
     */
    public final void setSearchEnabled(boolean allowed) {
        searchButton.setEnabled(allowed);
        if (allowed) {
            searchButton.setImageDrawable(searchIconWhite);
            searchButton.setBackground(aquaBackground);
            // Rows are created only once: PILLS first, then DOC_COUNTS at position 1, where
            // findDocCountsPosition later finds it.
            if (adapter.rows.isEmpty()) {
                adapter.rows.add(ExploreAdapter.RowType.PILLS);
                adapter.rows.add(ExploreAdapter.RowType.DOC_COUNTS);
                adapter.notifyDataSetChanged();
            }
        } else {
            searchButton.setImageDrawable(searchIconDark);
            searchButton.setBackground(greyBackground);
            // Rows are cleared only when no pills remain, so disabling the button while pills
            // exist keeps them and the counts visible; docCounts becomes null so a later bind
            // shows blank counts.
            if (pills.isEmpty()) {
                adapter.rows.clear();
                adapter.docCounts = null;
                adapter.notifyDataSetChanged();
            }
            // Loading is turned off whenever search is disallowed, so the progress dots stop.
            adapter.setLoading(false);
        }
    }

    /**
     * Checks that the pills entry box content is allowed.
     * It may not contain certain boolean operators or keywords and needs at least 2 chars
     * in order to allow searching on it.
     *
     * @param text the text of the edittext to check
     * @return true if the text is allowed as search term.
     */
    public final boolean validateSearchText(String text) {
        // A null text is rejected before any field is touched.
        if (text == null) {
            return false;
        }
        String inputText = text.trim();

        // The pattern must match the whole trimmed text: "and", "OR" or "Near" alone match
        // regardless of case, as does any text containing ^ or *, e.g. "foo*"; "android" does not
        // match.
        Matcher keywordMatcher = booleanKeywordPattern.matcher(inputText);
        // This check handles whitespace-only where trim() will result in empty input.
        if (inputText.isEmpty()) {
            searchInput.setText("");
            // Empty input is acceptable only when pills already exist, so a search can run on them
            // alone.
            return pills.size() > 0;
        }
        // Boolean operators and wildcard characters clear the input and show an error page instead
        // of being searched; the page is skipped when the doc-stream presenter has no view.
        if (keywordMatcher.matches()) {
            searchInput.setText("");
            if (((ExploreDocStreamPresenter) view).getView() != null) {
                ((ExploreDocStreamPresenter) view).getView().showPage(R.string.error_boolean_characters);
            }
            return false;
        }
        // A single remaining character, e.g. " a ", clears the input and shows the two-character
        // error.
        if (inputText.length() < 2) {
            searchInput.setText("");
            if (((ExploreDocStreamPresenter) view).getView() != null) {
                ((ExploreDocStreamPresenter) view).getView().showPage(R.string.error_two_characters);
            }
            return false;
        }

        return true;
    }

    /**
     * Adds a search pill as a visible component on the screen,
     * with an x button that removes it.
     */
    public final void addPill(String pill) {
        // This map entry is what addSearchTerm checks for duplicates and canSearch counts.
        pills.put(pill, true);
        // Inflated with no parent; the adapter attaches it to the flow layout or keeps it until
        // that layout exists.
        View v = ViewGroup.inflate(context, R.layout.pill_box_item, null);
        v.setPadding(pillPadding, 0, 0, 0);

        TextView pillTextView = (TextView) v.findViewById(R.id.pill_box_item_text_view);
        pillTextView.setText(pill);

        // Limit the pill width to the recycler width.
        int recyclerWidth = recyclerView.getWidth();
        if (recyclerWidth == 0) {
            // Recycler width not measured yet. Use a fixed width.
            recyclerWidth = 640;
        }
        // Caps the text at the recycler width minus pillHeight and pillPadding; e.g. an unmeasured
        // recycler with pillHeight 40 and pillPadding 8 gives 640 - 40 - 8 = 592 px.
        pillTextView.setMaxWidth(recyclerWidth - pillHeight - pillPadding);

        ImageView image = v.findViewById(R.id.pill_box_item_x);
        // The x button undoes addPill and records the removal for the next information type
        // selection.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Delete our pill from flow-layout.
                View pillView = null;
                // Children are matched by their pill text, so only the first view with this exact
                // text is removed.
                for (int i = 0; i < adapter.searchTermsLayout.getChildCount(); i++) {
                    View child = adapter.searchTermsLayout.getChildAt(i);
                    if (((TextView) child.findViewById(R.id.pill_box_item_text_view)).getText().toString().equals(pill)) {
                        pillView = child;
                        break;
                    }
                }
                if (pillView != null) {
                    adapter.searchTermsLayout.removeView(pillView);
                }
                if (adapter.searchTermsLayout.getChildCount() == 0) {
                    adapter.searchTermsLayout.setVisibility(View.GONE);
                }
                // Removing a pill also swaps a NO_DOCS row back to the counts row and shows
                // progress until counts refresh.
                adapter.showDocCounts();

                adapter.setLoading(true);
                pills.remove(pill);
                if (view != null) {
                    ExploreQuery queryTerms = ((ExploreDocStreamPresenter) view).exploreFilter;
                    if (queryTerms != null) {
                        // Checked before the removal: a single keyword means the pill being
                        // removed is the last one, so running streams are cancelled and the filter
                        // is not persisted.
                        boolean removeAll = queryTerms.keywords.size() == 1;
                        if (removeAll) {
                            // Only one pill was present. Cancel ongoing searches.
                            ExploreDocStreamInteractor interactor = ((ExploreDocStreamPresenter) view).getInteractorInput();
                            if (interactor != null) {
                                interactor.cancelStreams();
                            }
                        }

                        // Trigger removal of this term from queryTerms tags.
                        queryTerms.keywords.remove(pill);

                        // Separate terms mode is turned off when no remaining keyword has three or
                        // more words, including when no keywords are left.
                        boolean separateAllTerms = true;
                        for (String term : queryTerms.keywords) {
                            if (((ExploreDocStreamPresenter) view).countWords(term) >= 3) {
                                // At least one term has 3 or more words.
                                separateAllTerms = false;
                                break;
                            }
                        }
                        if (separateAllTerms) {
                            ((ExploreDocStreamPresenter) view).getView().showFilterState(false, ExploreAssistantKeys.AssistantSearchMode.SEPARATE_SEARCH_TERMS);
                        }

                        if (!removeAll) {
                            ((ExploreDocStreamPresenter) view).persistFilter();
                        }

                        // The removed term joins searchTermsSecondary so onInfoTypeSelected can
                        // pass it to subscribeNotification and then clear the list.
                        if (((ExploreDocStreamPresenter) view).searchTermsSecondary == null) {
                            ((ExploreDocStreamPresenter) view).searchTermsSecondary = new ArrayList<>();
                        }
                        ((ExploreDocStreamPresenter) view).searchTermsSecondary.add(pill);
                    }
                }

                // Re-evaluates the button, which clears the adapter rows when this was the last
                // pill and the input holds fewer than two non-space characters.
                setSearchEnabled(canSearch(ExploreSearchPresenter.this));
            }
        });
        // Goes through the adapter so the pill is buffered if the pills row has not been created
        // yet.
        adapter.addPillView(v);
    }

    public static boolean canSearch(ExploreSearchPresenter p) {
        // Searching is possible with at least two non-space characters typed or one pill present;
        // e.g. input " a" with no pills gives false.
        return p.searchInput.getText().toString().trim().length() >= 2 || p.pills.size() > 0;
    }
}
