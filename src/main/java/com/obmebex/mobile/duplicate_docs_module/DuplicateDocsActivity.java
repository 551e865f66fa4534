/*
 * Lists the documents found as duplicates of one parent document and lets the user hide one, with
 * an undo snackbar. onCreate reads its inputs from intent extras and links presenter, interactor,
 * router and this view. With 20 or fewer duplicates it asks the interactor to load them; with more
 * it shows placeholder rows and starts a duplicate search itself. The SelriTecViewContract
 * callbacks then fill the adapter rows: a label at position 2, the first document at 3, a count
 * row at 4 and the rest after. A document hidden through request 3001 is removed from adapter and
 * presenter, and finish() returns its id.
 */
package com.obmebex.mobile.duplicate_docs_module;

import app.document.ListItemType;

import app.categories.AppApplication;

import app.selritec.ActivityDocRouter;
import app.selritec.DocItemClickListener;
import app.selritec.SelriTecInteractor;
import app.selritec.SelriTecInteractorContract;
import app.selritec.SelriTecPresenter;
import app.selritec.SelriTecPresenterContract;
import app.selritec.SelriTecViewContract;
import app.selritec.DuplicatesAdapter;
import app.selritec.ReloadClickListener;
import app.selritec.SnackbarDismissCallback;

import app.feed.GestureItemListener;

import app.gui.DateHelper;
import app.gui.GuiHelper;

import app.list.DocumentRow;
import app.list.FooterRow;
import app.list.HeaderRow;
import app.list.SentimentSummary;
import app.list.TypedRow;

import app.ui2.BaseToolbarActivity;

import androidx.appcompat.app.ActionBar;

import document.DocumentUtils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.DupDocumentQuery;
import com.obmebex.mobile.model.FilteredDocumentSearchParameters;
import com.obmebex.mobile.model.enumerators.InformationType;
import com.obmebex.mobile.monitor.common.DocSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DuplicateDocsActivity extends BaseToolbarActivity implements SelriTecViewContract {

    public DuplicatesAdapter adapter;

    public SelriTecPresenter presenter;
    public Snackbar snackbar;

    /**
     * Kept from the last showDupCount call so the title can be rebuilt after a hide.
     */
    public InformationType infoType;

    public DocSource docSource;
    public View snackbarAnchor;

    /**
     * Number shown in the title, lowered by one for each hidden document.
     */
    public int dupCount;

    /**
     * Id of the most recently hidden document; when set, finish() removes it through the presenter
     * and returns it as the result.
     */
    public String hiddenDocId;
    /**
     * Kept so finish() can detach it from the snackbar before removing the duplicate directly.
     */
    public BaseTransientBottomBar.BaseCallback<Snackbar> snackbarCallback;

    /**
     * Returning false shows no options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();

        setContentView(R.layout.activity_duplicate_docs);

        snackbarAnchor = findViewById(R.id.snackbar_anchor);

        Intent intent = getIntent();
        RecyclerView dupsRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_dups);

        docSource = intent.getParcelableExtra("dup_doc_source");
        // Both numeric extras default to -1 when absent; a dup_count of -1 counts as 20 or fewer
        // below.
        long lastUpdated = intent.getLongExtra("createdAt", -1);
        int pendingRemovals = intent.getIntExtra("dup_count", -1);
        String searchText = intent.getStringExtra("filtered_search_data");
        ArrayList<String> docIds = intent.getStringArrayListExtra("dup_rem_doc_list");

        // The presenter and interactor reference each other, so both setters run before any
        // interactor call.
        ActivityDocRouter router = new ActivityDocRouter(this);
        SelriTecPresenter presenter = new SelriTecPresenter(docSource);
        SelriTecInteractor selriTecInteractor = new SelriTecInteractor();
        presenter.setRouter(router);
        presenter.setInteractor(selriTecInteractor);
        selriTecInteractor.setPresenter(presenter);

        this.presenter = presenter;
        presenter.remainingDupIds = docIds;
        presenter.searchText = searchText;
        presenter.pendingRemovals = pendingRemovals;
        // totalDups starts equal to pendingRemovals and is lowered on its own for each hide.
        presenter.totalDups = pendingRemovals;
        presenter.lastUpdated = lastUpdated;

        // Attached before any of the interactor calls below.
        presenter.attachView(this);

        adapter = new DuplicatesAdapter(this, docSource, pendingRemovals);

        dupsRecyclerView.getContext();
        // Vertical (1), not reversed.
        dupsRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        dupsRecyclerView.setAdapter(adapter);

        // Taps on rows are routed to DocItemClickListener.
        GestureItemListener itemTouchListener = new GestureItemListener(this, dupsRecyclerView, new DocItemClickListener(this));

        dupsRecyclerView.addOnItemTouchListener(itemTouchListener);

        SelriTecInteractorContract interactor = presenter.getInteractorInput();

        if (interactor != null) {
            interactor.presentParentDoc();

            // Up to 20 pending duplicates are loaded by the interactor; above 20 this method shows
            // placeholder rows and builds the query itself. For example, 25 skips loadInitialDups
            // and goes on to the query.
            if (presenter.pendingRemovals <= 20) {
                interactor.loadInitialDups();
            }

            SelriTecViewContract view1 = presenter.getView();

            if (view1 != null && presenter.pendingRemovals > 20) {
                view1.setLoading(true);

                if (!DocSource.isBlank(presenter.docSource) && presenter.docSource != null) {
                    DupDocumentQuery documentQuery = new DupDocumentQuery();
                    if (presenter.searchText != null && !presenter.searchText.isEmpty()) {
                        // Filter text that does not parse returns from onCreate without sending a
                        // search.
                        FilteredDocumentSearchParameters parameters = FilteredDocumentSearchParameters.fromJsonString(presenter.searchText);

                        if (parameters == null) {
                            return;
                        }

                        documentQuery.setAgents(parameters.getAgents());
                        documentQuery.setTags(parameters.getTags());
                        documentQuery.setRssFeeds(parameters.getRssFeeds());
                    } else {
                        // Without filter text, the url of the source is the single id, sent as a
                        // tag, as an RSS feed or, for any other category, as an agent.
                        ArrayList<String> docSourceId = new ArrayList<>();
                        docSourceId.add(presenter.docSource.url);

                        switch (presenter.docSource.infoType.category) {
                            case "tag":
                                documentQuery.setTags(docSourceId);
                                break;
                            case "rss":
                                documentQuery.setRssFeeds(docSourceId);

                                break;
                            default:
                                documentQuery.setAgents(docSourceId);
                        }
                    }

                    // The search window ends at lastUpdated and starts 14 days before it, both as
                    // ISO UTC strings.
                    documentQuery.setDateEnd(DateHelper.formatIsoUtc(new Date(presenter.lastUpdated)));
                    documentQuery.setDateStart(DateHelper.formatIsoUtc(DateHelper.minusDays(new Date(presenter.lastUpdated), 14)));
                    documentQuery.setDocumentIds(presenter.remainingDupIds);
                    // The page size equals the number of remaining ids, so one page can hold them
                    // all; 30 ids give "30".
                    documentQuery.setPageSize(Integer.toString(presenter.remainingDupIds.size()));

                    if (presenter.getInteractorInput() != null) {
                        presenter.getInteractorInput().searchDuplicates(documentQuery);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        // 3001 is the request whose result can carry the id of a document hidden in the child
        // screen.
        if (requestCode == 3001) {
            this.hiddenDocId = data.getStringExtra("INTENT_EXTRA_MAIN_HIDDEN_DOC");
            if (this.hiddenDocId != null) {
                if (hiddenDocId == null) {
                    Log.e("MW", "null id on hideDoc");
                } else {
                    // Take the hidden document out of the list; the first document position is 3
                    adapter.pendingDoc = null;
                    int lastIndex = adapter.items.size() - 1;
                    // Scans document rows (type 1) from the first-document slot on. The first
                    // match is taken out and kept in pendingDoc and insertPosition.
                    for (int position = 3; position <= lastIndex; position++) {
                        ListItemType item = adapter.items.get(position);
                        if (item.getType() == 1) {
                            DocumentRow row = (DocumentRow) item;
                            if (hiddenDocId.equals(row.document.getDocumentId())) {
                                adapter.pendingDoc = row;
                                adapter.items.remove(item);
                                adapter.insertPosition = position;
                                adapter.notifyItemRemoved(position);
                                // pendingReorder is true only when the removed row was the first
                                // document at position 3.
                                adapter.pendingReorder = adapter.insertPosition == 3;
                                // updateMoreCount(-1) runs before moreCount is read below.
                                adapter.updateMoreCount(-1);
                                if (adapter.pendingReorder) {
                                    // Example: rows [2 label, 3 docA, 4 count row, 5 docB, 6
                                    // docC]. Removing docA slides the count row up to 3, so docB,
                                    // now at 4, moves up to 3, giving [label, docB, count row,
                                    // docC]; rows from 5 on are then refreshed.
                                    if (adapter.moreCount > 0) {
                                        // Move the next duplicate up into the first document slot
                                        int nextPosition = adapter.insertPosition + 1;
                                        ListItemType next = adapter.items.get(nextPosition);
                                        if (next.getType() == 1) {
                                            adapter.items.remove(nextPosition);
                                            adapter.items.add(adapter.insertPosition, next);
                                            adapter.notifyItemMoved(nextPosition, adapter.insertPosition);
                                            adapter.notifyItemRangeChanged(5, adapter.moreCount);
                                        }
                                        break;
                                    }
                                    // No further duplicates remain, so only slot 3 is refreshed.
                                    adapter.notifyItemChanged(adapter.insertPosition);
                                    break;
                                }
                                // Elsewhere, every row from the removed slot to the end has
                                // shifted up by one; with 7 rows left and insertPosition 5, rows 5
                                // and 6 are refreshed.
                                int changedCount = adapter.items.size() - adapter.insertPosition;
                                if (changedCount > 0) {
                                    adapter.notifyItemRangeChanged(adapter.insertPosition, changedCount);
                                }
                                break;
                            }
                        }
                    }
                }
                snackbarAnchor.setVisibility(View.VISIBLE);
                // The dismiss callback is bound to the hidden document id.
                snackbarCallback = new SnackbarDismissCallback(this, this.hiddenDocId);
                @StringRes int snackbarText;
                // The message wording follows the source category: social gives post_hidden,
                // broadcast gives media_hidden and anything else gives article_hidden.
                if (docSource.infoType.category.equals("social")) {
                    snackbarText = R.string.post_hidden;
                } else if (docSource.infoType.category.equals("broadcast")) {
                    snackbarText = R.string.media_hidden;
                } else {
                    snackbarText = R.string.article_hidden;
                }
                // The undo action is handled by ReloadClickListener.
                snackbar = GuiHelper.makeSnackbarWithAction(
                        snackbarAnchor, snackbarText, 0, 3, R.string.undo, new ReloadClickListener(this));

                snackbar.addCallback(snackbarCallback);

                // The total of the presenter drops by one for the hidden document.
                presenter.totalDups--;
                int index = presenter.selriTec.size();
                // Scans from the end and stops at the first match, so only one Document with that
                // id moves from selriTec to removedDoc before the refresh.
                while (--index >= 0) {
                    Document document = presenter.selriTec.get(index);
                    if (hiddenDocId.equals(document.getDocumentId())) {
                        presenter.currentDoc = document;
                        presenter.selriTec.remove(document);
                        presenter.updateSummary(presenter.selriTec);
                        break;
                    }
                }

                snackbar.show();

                dupCount--;

                // Rebuilds the title from the lowered count and the infoType saved by the last
                // showDupCount.
                showDupCount(dupCount, infoType);
            }
        }
    }

    @Override
    public void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            GuiHelper.inflateActionBar(actionBar, R.layout.action_bar_duplicate_docs, this);
        }
    }

    /**
     * Puts a non-empty title at the front of the list as a TypedRow; a null or empty title, or a
     * missing adapter, changes nothing.
     */
    @Override
    public void setTitle(String title) {
        if (adapter != null) {
            if (title != null && !title.isEmpty()) {
                TypedRow titleRow = new TypedRow();
                titleRow.label = title;
                if (adapter.items.size() == 0) {
                    adapter.items.addFirst(titleRow);
                } else {
                    ListItemType first = adapter.items.getFirst();
                    // An existing first row whose getCount() is 0 is replaced instead of being
                    // kept under the new title.
                    if (first != null && first.getCount() == 0) {
                        adapter.items.removeFirst();
                    }
                    adapter.items.addFirst(titleRow);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When showNetworkFailure returns true it has handled the response; otherwise the message is
     * logged and a generic server error toast is shown. Any Exception thrown here is caught and
     * printed.
     */
    @Override
    public void showError(String logMessage, Object networkResponse) {
        try {
            if (GuiHelper.showNetworkFailure(networkResponse, this, null)) {
                return;
            }
            Log.e("MW", logMessage);
            GuiHelper.showToast(R.string.server_error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // If a document was hidden and the snackbar exists, its callback is removed before
        // removeDuplicate is called directly. The id is returned with RESULT_OK whenever one was
        // hidden, even without a snackbar.
        setFinishResult = false;
        if (hiddenDocId != null) {
            if (snackbar != null) {
                snackbar.removeCallback(snackbarCallback);
                presenter.removeDuplicate(hiddenDocId);
            }

            Intent intent = new Intent();
            intent.putExtra("INTENT_EXTRA_WEBVIEW_HID_DOC_ID", hiddenDocId);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Loading adds placeholder rows without notifying the adapter: a first-document label, a
     * footer, a count row and four more footers. The count shown is limit - 1 when limit is above
     * 1 and limit itself otherwise, so 10 gives 9 and 1 gives 1.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (adapter != null) {
            if (isLoading) {
                adapter.setMetricsExpanded(true);

                TypedRow firstDoc = new TypedRow(2);
                firstDoc.label = AppApplication.getAppString(R.string.first_doc_identified);
                adapter.items.add(firstDoc);
                adapter.items.add(new FooterRow());
                TypedRow moreRow = new TypedRow(2);
                int moreCount = (adapter.limit > 1) ? (adapter.limit - 1) : adapter.limit;
                moreRow.label = AppApplication.formatAppString(R.string.more, moreCount);
                adapter.items.add(moreRow);

                for (int i = 0; i < 4; i++) {
                    adapter.items.add(new FooterRow());
                }
            } else {
                // Finishing removes each selected HeaderRow and every FooterRow through the
                // iterator, which allows removal during the walk, then redraws.
                Iterator<ListItemType> iter = adapter.items.iterator();
                while (iter.hasNext()) {
                    ListItemType item = iter.next();
                    if (item instanceof HeaderRow) {
                        if (((HeaderRow) item).selected) {
                            iter.remove();
                        }
                    } else if (item instanceof FooterRow) {
                        iter.remove();
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Puts the row held in pendingDoc back into the list and shows the server error toast.
     */
    @Override
    public void notifyDataChanged() {
        adapter.insertPendingDoc();
        GuiHelper.showToast(R.string.server_error);
    }


    /**
     * The type label is requested in its plural form (10) above one and in its singular form (1)
     * otherwise. The {number} and {article_s} placeholders in the similar string are then
     * replaced; the braces are escaped because replaceAll takes a regex. With count 3, {number}
     * becomes 3.
     */
    @Override
    public void showDupCount(int count, InformationType infoType) {
        dupCount = count;
        this.infoType = infoType;

        String articleS = DocumentUtils.getTypeLabel(infoType, count > 1 ? 10 : 1);
        String pluralizedString = AppApplication.getAppString(R.string.similar);

        Map<String, Object> mapping = new LinkedHashMap<>();
        mapping.put("\\{" + "number" + "\\}", count);
        mapping.put("\\{" + "article_s" + "\\}", articleS);
        for (Map.Entry<String, Object> entry : mapping.entrySet()) {
            pluralizedString = pluralizedString.replaceAll(entry.getKey(), entry.getValue().toString());
        }

        setTitleOnActionBar(pluralizedString);
    }

    /**
     * Stores the summary, collapses the metrics section and redraws.
     */
    @Override
    public void showSummary(SentimentSummary summary) {
        adapter.metrics = summary;
        adapter.setMetricsExpanded(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * An empty list or a missing adapter leaves the rows unchanged.
     */
    @Override
    public void showDupList(List<Document> selriTec) {
        if (adapter != null && selriTec.size() != 0) {
            // The label goes into slot 2 and replaces a TypedRow already there; with two rows or
            // fewer it is appended.
            adapter.moreItem = new TypedRow(2);
            adapter.moreItem.label = AppApplication.getAppString(R.string.first_doc_identified);
            if (adapter.items.size() <= 2) {
                adapter.items.add(adapter.moreItem);
            } else {
                if (adapter.items.get(2) instanceof TypedRow) {
                    adapter.items.remove(2);
                }
                adapter.items.add(2, adapter.moreItem);
            }

            // The first document is inserted at slot 3, or appended if the list is shorter,
            // without replacing what was there.
            Document firstDoc = selriTec.get(0);
            if (firstDoc != null) {
                DocumentRow firstRow = new DocumentRow(adapter.context, firstDoc, adapter.docSource);
                if (adapter.items.size() <= 3) {
                    adapter.items.add(firstRow);
                } else {
                    adapter.items.add(3, firstRow);
                }
            }

            // With more than one document, a count row of size - 1 goes into slot 4 and replaces a
            // TypedRow there; 4 documents give 3.
            if (selriTec.size() > 1) {
                int moreCount = adapter.moreCount = selriTec.size() - 1;
                TypedRow moreRow = new TypedRow(2);
                moreRow.label = AppApplication.formatAppString(R.string.more, moreCount);
                if (adapter.items.size() <= 4) {
                    adapter.items.add(moreRow);
                } else {
                    if (adapter.items.get(4) instanceof TypedRow) {
                        adapter.items.remove(4);
                    }
                    adapter.items.add(4, moreRow);
                }
            }

            // The remaining documents are appended after all existing rows.
            if (selriTec.size() > 1) {
                for (int i = 1; i < selriTec.size(); i++) {
                    DocumentRow row = new DocumentRow(adapter.context, selriTec.get(i), adapter.docSource);
                    adapter.items.add(row);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

}
