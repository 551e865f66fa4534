/*
 * Shows the documents of one search within a step-through flow whose host activity implements
 * WhatsNewView. onCreateView wires a presenter, router and interactor, reads the current search
 * from the host, and asks the interactor for documents, which return through the presenter into
 * presentDocuments. List actions are resolved by position to router calls for opening, sharing,
 * translating or tagging. Selection mode lets the user bulk-tag, with results arriving in
 * onDocumentsLoaded. The isCollapsed flag and title are shared with AppBarOffsetListener, which
 * calls updateTitle and setHomeButtonEnabled as the header scrolls.
 */
package app.whatsnew.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.obmebex.mobile.R;
import com.obmebex.mobile.image.ImageLoader;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.model.WhatsNewAllContentViewModel;
import com.obmebex.mobile.model.WhatsNewFullSearchModel;
import com.obmebex.mobile.monitor.common.DocSource;

import app.analytics2.AnalyticsTracker;
import app.auth.AbstractSessionActivity;
import app.callback2.DocumentsListener;
import app.callback2.WhatsNewView;
import app.categories.AppApplication;
import app.document.FilterOptions;
import app.feed.DocumentCardModel;
import app.feed.SelectedPosition;
import app.feed.WhatsNewContentAdapter;
import app.feed.WhatsNewItem;
import app.gui.DocumentTagHelper;
import app.gui.GuiHelper;
import app.ui.BaseTooltip;
import app.ui.DismissCallbackWrapper;
import app.ui.WhatsNewTooltip;

import tooltip.Cancelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class WhatsNewSearchContentFragment extends Fragment implements WhatsNewSearchContentView, View.OnClickListener, DocumentTagHelper.MarkerInterface, DocumentsListener, WhatsNewContentAdapter.ContentCallback, WhatsNewBottomSheet.WhatsNewListener, WhatsNewContentAdapter.ContentListener, BaseTooltip.TooltipCallback {

    /**
     * Assigned in onCreateView; handlers null-check it because callbacks can arrive before
     * creation or after destruction.
     */
    public WhatsNewSearchContentPresenter presenter;

    // the source of the documents displayed
    public DocSource docSource = null;

    // whether the app bar is collapsed (title shown in the action bar)
    public boolean isCollapsed = false;

    // view
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    /**
     * The view fields are looked up in onCreateView and assume those ids exist in the inflated
     * layout.
     */
    public RecyclerView searchListRecyclerView;
    public TextView currentSearchNumText;
    public TextView totalNewItemText;
    /**
     * The offset listener measures this view's position to decide when the header counts as
     * collapsed.
     */
    public TextView titleText;
    /**
     * Hidden in selection mode; its label becomes done on the last search.
     */
    public Button nextButton;
    public Button enableTaggingButton;
    /**
     * Visible only while at least one document is selected, as set by updateSelectionCount.
     */
    public Button bulkTagAddButton;
    public View bottomDivider;

    // ref to parent
    public WhatsNewView host = null;

    // adapter for the actual search
    public WhatsNewContentAdapter adapter = null;

    // ref to current full search model and type
    public WhatsNewFullSearchModel currentSearch;
    /**
     * The index of currentSearch in host.getItems(). It is -1 if indexOf finds no match, and it is
     * passed to the router when moving to the next search.
     */
    public int currentPosition;
    /**
     * Keeps the last options sheet so onDestroyView can dismiss it if it is still showing.
     */
    public WhatsNewBottomSheet bottomSheet;

    // title of the current search in the header / ab
    public String title = " ";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // set view
        View rootView = inflater.inflate(R.layout.fragment_whats_new_search_content_list, container, false);

        // get the current full search from the host
        currentSearch = host.getFullSearch();

        // set up router, presenter and interactor
        AbstractSessionActivity activity = (AbstractSessionActivity) getActivity();
        // The router keeps the activity only weakly. The presenter and interactor are linked both
        // ways so loadDocuments below can return its result.
        WhatsNewSearchContentRouter router = new WhatsNewSearchContentRouterImpl(activity);
        WhatsNewSearchContentPresenter presenter = new WhatsNewSearchContentPresenter();
        WhatsNewSearchContentInteractor interactor = new WhatsNewSearchContentInteractor();
        presenter.setRouter(router);
        presenter.setInteractor(interactor);
        interactor.setPresenter(presenter);

        this.presenter = presenter;
        // The view must be attached before loadDocuments runs, because the presenter forwards
        // results only when it has a view.
        presenter.attachView(this);

        //save references to views
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        toolbar = rootView.findViewById(R.id.toolbar);
        searchListRecyclerView = rootView.findViewById(R.id.search_list_recyclerview);
        currentSearchNumText = rootView.findViewById(R.id.current_search_num_text);
        totalNewItemText = rootView.findViewById(R.id.total_new_item_text);
        titleText = rootView.findViewById(R.id.title_textview);
        nextButton = rootView.findViewById(R.id.next_button);
        enableTaggingButton = rootView.findViewById(R.id.enable_tagging_button);
        bulkTagAddButton = rootView.findViewById(R.id.bulk_tag_add_button);
        bottomDivider = rootView.findViewById(R.id.bottom_divider);

        //set the listeners
        nextButton.setOnClickListener(this);
        enableTaggingButton.setOnClickListener(this);
        bulkTagAddButton.setOnClickListener(this);

        // The toolbar must be the support action bar before setHomeButtonEnabled, which looks that
        // action bar up.
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        // no back button but we want to collapse
        setHomeButtonEnabled(false);

        // change the ab title based on the app bar offset
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));

        if (currentSearch != null) {

            //current position and title
            currentPosition = host.getItems().indexOf(currentSearch);
            title = currentSearch.getSearchName();
            titleText.setText(title);

            // update the current values
            currentSearchNumText.setText(getString(R.string.whats_new_content_current_search, currentPosition + 1, host.getItems().size()));
            // The document count both selects the plural form and fills the placeholder.
            totalNewItemText.setText(getResources().getQuantityString(R.plurals.whats_new_content_total_new_items, currentSearch.getNumNewDocsThisSearch(), currentSearch.getNumNewDocsThisSearch()));

            // if current position is the last item in the items change text to done (done_hint resource)
            if (host.getItems().size() - 1 == currentPosition) {
                nextButton.setText(R.string.done_hint);
            }

            // no item animations
            searchListRecyclerView.setItemAnimator(null);
            WhatsNewAllContentViewModel allContent = host.getAllContent();
            // The DocSource comes from the host's all-content model, not from the current search,
            // and is reused by every router call.
            docSource = new DocSource(allContent.getSearchName(), allContent.getSearchId(), allContent.getSourceType());
            adapter = new WhatsNewContentAdapter(docSource);
            // The adapter reports selection counts, content clicks and callbacks back to this
            // fragment.
            adapter.countListener = this;
            adapter.contentListener = this;
            adapter.callback = this;
            searchListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            searchListRecyclerView.setAdapter(adapter);
            // isCollapsed is still false here, so this only stores the title and hides the up
            // button.
            updateTitle(title);
        }

        if (presenter != null) {
            if (presenter.getInteractorInput() != null) {
                // loadDocuments calls back into presentDocuments before it returns. If
                // currentSearch was null, the adapter was never created and presentDocuments drops
                // the list.
                presenter.getInteractorInput().loadDocuments(getActivity(), host);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null && presenter.getInteractorInput() != null) {
            // Runs after the view exists, because the tooltip is attached to getView() and the
            // next button.
            presenter.getInteractorInput().checkTooltipShown();
        }
    }

    @Override
    public void onTooltipShown(String tag) {
        if (presenter != null) {
            switch (Objects.requireNonNull(tag)) {
                case "whatsNewNextButtonAssistant":
                    if (presenter.getInteractorInput() != null) {
                        presenter.getInteractorInput().markTooltipShown();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        // The getDialog checks skip a sheet that was never shown or is already closed.
        if (bottomSheet != null && bottomSheet.getDialog() != null && bottomSheet.getDialog().isShowing()) {
            bottomSheet.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                // the router opens the next search or finishes on the last one
                if (presenter != null) {
                    if (presenter.getRouter() != null) {
                        // The router marks this search as read, then opens the search after
                        // currentPosition or finishes.
                        presenter.getRouter().routeToNextSearch(currentPosition);
                    }
                }
                break;
            case R.id.enable_tagging_button:
                AnalyticsTracker.trackWhatsNew("Bulk Tag");
                // Entering selection mode clears any earlier selection and switches the buttons
                // and toolbar icon.
                setSelectionMode(true);
                break;
            case R.id.bulk_tag_add_button:
                // pass the selected documents of the adapter to the router for tagging
                if (presenter != null) {
                    // taggedDocuments is cleared whenever selection mode changes, and this button
                    // appears only after updateSelectionCount reports a selection.
                    ArrayMap<String, TaggedDocument> taggedDocuments = adapter.taggedDocuments;
                    if (presenter.getRouter() != null) {
                        // No DocSource is passed; the router implementation does not forward one
                        // for bulk tagging.
                        presenter.getRouter().routeToMultiTagging(taggedDocuments, null, this);
                    }
                }
                break;
        }
    }

    @Override
    public void onTagClick(int position) {
        // tag button is only visible for whatsnewitems
        if (presenter != null) {
            // isDocumentItem must pass before the cast, because other row types can share the
            // list.
            if (!isDocumentItem(position)) return;

            WhatsNewItem whatsNewItem = (WhatsNewItem) adapter.items.get(position);

            // tag up
            if (presenter.getRouter() != null) {
                // This fragment is passed as the listener, so the router can report the tagging
                // result back to it.
                presenter.getRouter().routeToTagging(docSource, whatsNewItem.document, position, this);
            }
        }
    }

    public void onDocumentOpened(int position) {
        // open the document as normal from the feed
        if (getActivity() == null) return;
        if (!isDocumentItem(position)) return;
        WhatsNewItem item = (WhatsNewItem) adapter.items.get(position);
        if (presenter.getRouter() != null) {
            // The same docSource is passed to every route, so opened documents share the host's
            // source details.
            presenter.getRouter().routeToDocument(docSource, item.whatsNewDocument);
        }
    }

    @Override
    public void onShareClick(int position) {
        // share this doc
        if (presenter != null) {
            if (!isDocumentItem(position)) return;
            WhatsNewItem item = ((WhatsNewItem) adapter.items.get(position));
            if (presenter.getRouter() != null) {
                // The document title is passed as the message title, and the router turns it into
                // plain text followed by a newline.
                presenter.getRouter().routeToSharing(docSource, item.whatsNewDocument, item.document.getTitle(), false);
            }
        }
    }

    @Override
    public void onTranslateClick(int position) {
        // translate document
        if (presenter != null) {
            if (!isDocumentItem(position)) return;
            WhatsNewItem item = (WhatsNewItem) adapter.items.get(position);
            if (presenter.getRouter() != null) {
                presenter.getRouter().routeToTranslatedDocument(docSource, item.whatsNewDocument);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // host stays null unless the context implements WhatsNewView.
        super.onAttach(context);
        if (context instanceof WhatsNewView) {
            host = (WhatsNewView) context;
        }
    }

    public void showDocumentOptions(int position) {
        // Builds a fresh bottom sheet for each request and overwrites the previous reference.
        if (getActivity() == null) return;
        if (!isDocumentItem(position)) return;
        WhatsNewItem item = (WhatsNewItem) adapter.items.get(position);
        // The sheet offers translation only when the document allows it.
        boolean showTranslate = item.document.allowTranslate();
        // show bottom sheet
        bottomSheet = new WhatsNewBottomSheet();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putBoolean("show_translate", showTranslate);
        bottomSheet.setArguments(arguments);
        // Setting this fragment as the target lets the sheet reach it when an option is chosen.
        bottomSheet.setTargetFragment(this, 0);
        bottomSheet.show(((AbstractSessionActivity) getActivity()).getSupportFragmentManager(), "WNBottomSheetFragment");
    }

    @Override
    public void presentDocuments(List<SelectedPosition> documents) {
        WhatsNewContentAdapter contentAdapter = adapter;
        if (contentAdapter == null) return;
        contentAdapter.items.clear();
        int imageSize = contentAdapter.imageSize;
        if (documents != null) {
            contentAdapter.items.addAll(documents);
            // collect the card images to preload
            ArrayList<String> imageUrls = new ArrayList<>();
            for (SelectedPosition document : documents) {
                if (document instanceof DocumentCardModel) {
                    DocumentCardModel card = (DocumentCardModel) document;
                    if (card.hasImage) {
                        String imageUrl = card.imageUrl;
                        if (imageUrl != null && !imageUrl.isEmpty()) {
                            imageUrls.add(imageUrl);
                        }
                    }
                }
            }
            if (!imageUrls.isEmpty()) {
                // targetWidth is a static field, so the adapter's image size also applies to any
                // later loads.
                ImageLoader.targetWidth = imageSize;
                ImageLoader.preloadImages(AppApplication.instance, imageUrls, false);
            }
        }
        // Runs even for a null list, so the cleared rows are redrawn.
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * Called with the current selection size by the adapter, and with 0 on entering selection
     * mode. The bulk-tag button and divider show only for a size of 1 or more.
     */
    public void updateSelectionCount(int size) {
        if (size > 0) {
            bulkTagAddButton.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            // updateTitle pushes this text to the action bar only when the header is collapsed;
            // the header text view is not changed.
            updateTitle(getString(R.string.whats_new_search_content_documents_selected, size));
        } else {
            bulkTagAddButton.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            updateTitle(getString(R.string.whats_new_search_content_no_documents_selected));
        }
    }

    /**
     * In selection mode, back first leaves selection mode. Otherwise the router clears the host's
     * selection.
     */
    public void handleBack() {
        if (adapter != null && adapter.selectionMode) {
            setSelectionMode(false);
        } else {
            if (presenter != null && presenter.getRouter() != null) {
                presenter.getRouter().routeBack();
            }
        }
    }

    @Override
    public void onDocumentsLoaded(ArrayMap<String, TaggedDocument> documents) {

        if (documents != null && documents.size() > 0) {
            if (documents.size() > 1) {
                GuiHelper.makeSnackbar(getView(), getString(R.string.whats_new_multi_tag_document_result_message, documents.size()), 0, 2, 0, null).show();
            } else {
                GuiHelper.makeSnackbar(getView(), getString(R.string.whats_new_single_tag_document_result_message, 1), 0, 2, 0, null).show();
            }

            // update the tags of the tagged documents in the list
            if (adapter != null && !documents.isEmpty()) {
                List<SelectedPosition> items = adapter.items;
                if (items != null && !items.isEmpty()) {
                    for (Map.Entry<String, TaggedDocument> entry : documents.entrySet()) {
                        TaggedDocument taggedDocument = entry.getValue();
                        String docId = taggedDocument.getDocId();
                        int positionInList = taggedDocument.getPositionInList();
                        HashSet<String> tags = taggedDocument.getTags();
                        // Each document is matched by its stored list position. The size check
                        // skips positions past the end, and the id check skips rows that now hold
                        // a different document.
                        if (positionInList < adapter.items.size()) {
                            SelectedPosition item = adapter.items.get(positionInList);
                            if (item instanceof WhatsNewItem) {
                                Document document = ((WhatsNewItem) item).whatsNewDocument;
                                if (document != null && document.getDocumentId().equals(docId) && tags != null && !tags.isEmpty()) {
                                    // Tags are copied into a new list in the set's iteration
                                    // order; an empty or null tag set leaves the row unchanged.
                                    document.setTags(new ArrayList<>(tags));
                                }
                            }
                        }
                    }
                }
            }
        }
        // Always leaves selection mode, even for a null or empty result. That clears the selection
        // and redraws the rows with their new tags.
        setSelectionMode(false);
    }

    /**
     * Returns false when there is no adapter or list, or when the position is at or past the end.
     * For example, with five rows, position 5 is rejected without reading the list.
     */
    public final boolean isDocumentItem(int position) {
        return !(adapter == null || adapter.items == null || adapter.items.size() <= position) && adapter.items.get(position) instanceof WhatsNewItem;
    }

    /**
     * Called when a single tag is completed, updates the tags of the matching document
     *
     * @param filterOptions the tagging result with the document id and its tags
     */
    @Override
    public void showDocument(FilterOptions filterOptions) {
        // A null context means the fragment is detached, so no message is shown.
        if (getContext() == null) return;

        //Show the tag success message
        GuiHelper.makeSnackbar(getView(), getString(R.string.whats_new_single_tag_document_result_message, 1), 0, 2, 0, null).show();
        // The success message appears even when filterOptions is not enabled; in that case no tags
        // are applied.
        if (adapter == null || !filterOptions.enabled) return;

        //Update the single tag
        List<SelectedPosition> documents = adapter.items;
        boolean edited = false;
        if (documents == null || documents.isEmpty()) return;
        // Linear scan for the row whose document id equals filterOptions.label. Only the first
        // match with non-empty values is updated; otherwise the error is logged.
        for (SelectedPosition doc : documents) {
            if (!(doc instanceof WhatsNewItem)) continue;
            Document document = ((WhatsNewItem) doc).whatsNewDocument;
            if (!document.getDocumentId().equals(filterOptions.label)) continue;
            if (filterOptions.values == null || filterOptions.values.isEmpty()) continue;
            document.setTags(filterOptions.values);
            edited = true;
            break;
        }
        if (!edited) {
            Log.e("WNSearchContentAdapter", "Doc was not found for tagging");
        }
    }

    @Override
    public void showNextButtonTooltip(boolean hasNotSeenNextButtonTooltip) {
        // will show the tooltip attached to the next button
        // delay it so it shows 1 second after screen open
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean onLastItem = false;
                if (host != null) {
                    // No tooltip appears on the last search, where the next button reads done.
                    if (host.getItems() != null && currentPosition == host.getItems().size() - 1) {
                        // no tooltip on the last search
                        onLastItem = true;
                    }
                }
                if (!onLastItem && nextButton != null && nextButton.getVisibility() == View.VISIBLE) {
                    // hasNotSeenNextButtonTooltip comes from the interactor's check of the seen
                    // flag.
                    if (getActivity() != null && hasNotSeenNextButtonTooltip) {

                        //show tooltip for the next button
                        WhatsNewTooltip tooltip = new WhatsNewTooltip(
                                getActivity(),
                                (ViewGroup) getView(),
                                nextButton,
                                1,
                                0,
                                R.drawable.whats_new_tooltip_background,
                                R.color.tooltipPrimaryColor,
                                R.string.whats_new_next_button_tooltip_content,
                                true,
                                "whatsNewNextButtonAssistant",
                                WhatsNewSearchContentFragment.this
                        );

                        // show the tooltip
                        if (!tooltip.shown && tooltip.isReady()) {
                            ImageView hintPosition = (ImageView) tooltip.contentView.findViewById(R.id.hint_position_imageview);
                            ((TextView) tooltip.contentView.findViewById(R.id.message_textview)).setText(tooltip.message);
                            Cancelable.Builder builder = new Cancelable.Builder(tooltip.context);
                            builder.anchor = tooltip.anchor;
                            builder.position = tooltip.position;
                            builder.arrowColor = tooltip.backgroundColor;
                            builder.dismissOnInsideTouch = true;
                            builder.dismissOnOutsideTouch = true;
                            builder.view = tooltip.contentView;
                            builder.background = tooltip.background;
                            builder.modal = true;
                            builder.animated = false;
                            builder.dismissListener = new DismissCallbackWrapper(tooltip, null);
                            // In the position-1 branch, the hint arrow sits a quarter of the
                            // anchor width from its start or end. For example, a 200 px button
                            // gives a 50 px margin. Any other alignment hides the arrow and
                            // applies the tooltip's margins instead.
                            if (tooltip.position == 1) {
                                // place the hint arrow at the start or end of the anchor, else hide it
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                if (tooltip.alignment == 0) {
                                    params.gravity = Gravity.START;
                                    params.setMarginStart(tooltip.anchor.getWidth() / 4);
                                    hintPosition.setLayoutParams(params);
                                } else if (tooltip.alignment == 2) {
                                    params.gravity = Gravity.END;
                                    params.setMarginEnd(tooltip.anchor.getWidth() / 4);
                                    hintPosition.setLayoutParams(params);
                                } else {
                                    hintPosition.setVisibility(View.GONE);
                                    builder.margins = new Cancelable.Margins(tooltip.marginLeft, tooltip.marginTop, tooltip.marginRight, tooltip.marginBottom);
                                }
                            } else {
                                // For positions other than 1 and 3, the method returns without
                                // building anything. The listener is not called, so the tooltip is
                                // not recorded as seen.
                                if (tooltip.position != 3) {
                                    return;
                                }
                                hintPosition.setVisibility(View.GONE);
                                builder.margins = new Cancelable.Margins(tooltip.marginLeft, tooltip.marginTop, tooltip.marginRight, tooltip.marginBottom);
                            }
                            // The built tooltip is stored on the wrapper.
                            tooltip.tooltip = builder.build();
                            if (tooltip.listener != null) {
                                // The listener here is this fragment, so onTooltipShown records
                                // the tooltip as seen.
                                tooltip.listener.onTooltipShown(tooltip.tag);
                            }
                        }
                    }
                }
            }
        }, 1000);
    }

    /**
     * Set the selection mode with a boolean
     *
     * @param enabled sets selection mode when true
     */
    public final void setSelectionMode(boolean enabled) {

        // Without an adapter, nothing changes: buttons, title and toolbar keep their state.
        if (adapter == null) {
            return;
        }

        adapter.selectionMode = enabled;
        // The selection and count are reset on both enter and exit, and the list is redrawn so row
        // checkmarks match.
        adapter.taggedDocuments = null;
        adapter.taggedCount = 0;
        adapter.notifyDataSetChanged();
        if (enabled) {

            //selection mode!
            updateSelectionCount(0);
            enableTaggingButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            // The close icon signals that navigation, through handleBack, will leave selection
            // mode.
            toolbar.setNavigationIcon(R.drawable.close_24px);
            adapter.setSelectionMode(true);

        } else {

            //NOT selection mode!
            bottomDivider.setVisibility(View.VISIBLE);
            enableTaggingButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            bulkTagAddButton.setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.drawable.arrow_back_24px);
            adapter.setSelectionMode(false);
            // Leaving selection mode restores the search name as the title, or a single space when
            // there is no search.
            updateTitle(currentSearch != null ? currentSearch.getSearchName() : " ");
        }
    }

    /**
     * The title is stored even while expanded, so the offset listener can pass it back here when
     * the header collapses. Only the collapsed branch writes it to the activity.
     */
    public final void updateTitle(String title) {

        //set new filter title
        this.title = title;

        if (isCollapsed) {
            setHomeButtonEnabled(true);
            if (getActivity() != null) {
                getActivity().setTitle(title);
            }
        } else {
            setHomeButtonEnabled(false);
        }
    }

    public final void setHomeButtonEnabled(boolean enable) {
        // Does nothing when the fragment is detached or the activity has no support action bar.
        if (getActivity() != null && ((AbstractSessionActivity) getActivity()).getSupportActionBar() != null) {
            ((AbstractSessionActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(enable);
        }
    }
}
