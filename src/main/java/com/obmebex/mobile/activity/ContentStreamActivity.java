/*
 * Screen that resolves its source from the intent, adds the stream fragment once, and drives that
 * fragment's adapter for bulk tagging. The tagging button, the back key and onToggled all share
 * the adapter's selectionMode and selectedDocuments, and updateSelectionCount keeps the button
 * label in step with them. The fragment field must be set before any click or result arrives,
 * which onCreate ensures by committing the fragment synchronously. Every handler still checks the
 * adapter first, because it may not exist yet.
 */
package com.obmebex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.obmebex.mobile.R;
import com.obmebex.mobile.common.InboxInfoType;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocSource;

import java.util.ArrayList;

import app.auth.AbstractSessionActivity;
import app.callback2.ToggleListener;
import app.contentstream.ContentStreamFragment;
import app.document.FilterOptions;
import app.feed.card.DocumentCard;
import app.gui.IntentHelper;
import app.ui2.ContentStreamOffsetListener;

/**
 * The content stream of one source (search, RSS feed or tag): a title, the date-range button and
 * the bulk-tagging button above a ContentStreamFragment. Results of the screens the stream opens
 * (document view 3001, duplicates 3002, full-screen video 3000) are applied to its list here.
 */
public class ContentStreamActivity extends AbstractSessionActivity implements ToggleListener {

    public View selectDatesLayout;
    public TextView titleTextView;
    public boolean homeAsUpEnabled;
    public Button selectDatesButton;
    public Button multiTaggingButton;
    public ContentStreamFragment fragment;
    public DocSource docSource;
    public String fromActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_stream);

        // Falls back to an empty Bundle so that the reads below return null, false or 0 instead of
        // throwing when the intent has no extras.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        fromActivity = extras.getString("from_activity");
        docSource = extras.getParcelable("doc_source");
        // A parcelled doc_source wins; the id-based source is built only when none was sent and
        // search_id is present, otherwise docSource stays null and the title is left unset.
        if (docSource == null && extras.getString("search_id") != null) {
            // Deep links and the start-up intent name the source by id, name and type. The type
            // is an InfoType, or its category string from a search link.
            Object type = extras.get("search_type");
            InfoType infoType;
            if (type instanceof InfoType) {
                infoType = (InfoType) type;
            } else {
                // Example: a search_type of "News" becomes InboxInfoType("news"), and a missing
                // search_type also gives "news".
                infoType = new InboxInfoType(type != null ? type.toString().toLowerCase() : "news");
            }
            docSource = new DocSource(extras.getString("search_name"), extras.getString("search_id"), infoType);
        }

        titleTextView = findViewById(R.id.content_stream_title);
        selectDatesLayout = findViewById(R.id.select_dates_layout);
        selectDatesButton = findViewById(R.id.select_dates_button);
        multiTaggingButton = findViewById(R.id.enable_multi_tagging_button);
        if (docSource != null) {
            titleTextView.setText(docSource.name);
            setTitleOnActionBar(docSource.name);
        }
        ((AppBarLayout) findViewById(R.id.content_stream_app_bar)).addOnOffsetChangedListener(new ContentStreamOffsetListener(this));

        // The lookup by tag lets a recreated activity reuse the restored fragment, which keeps the
        // arguments it was first given, so the extras below are packed only on first creation.
        fragment = (ContentStreamFragment) getSupportFragmentManager().findFragmentByTag("contentStream");
        if (fragment == null) {
            Bundle args = new Bundle();
            args.putParcelable("doc_source", docSource);
            args.putString("search_unavailable", extras.getString("search_unavailable"));
            // Missing extras become null, false or 0 here, so the fragment always finds every key.
            args.putBoolean("from_deeplink", extras.getBoolean("from_deeplink", false));
            args.putLong("start_date", extras.getLong("start_date", 0));
            args.putLong("end_date", extras.getLong("end_date", 0));
            fragment = new ContentStreamFragment();
            fragment.setArguments(args);
            // commitNow adds the fragment before onCreate returns, so the click listeners below
            // and onActivityResult find it attached.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_stream_container, fragment, "contentStream")
                    .commitNow();
        }

        selectDatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.reloadPresenterView();
            }
        });
        multiTaggingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the fragment has built its adapter and its presenter.
                if (fragment.adapter == null || fragment.presenter == null) {
                    return;
                }
                // The button has three outcomes: the first tap enters selection mode with a count
                // of zero; a tap with cards selected opens multi-tagging for them through the
                // presenter's router; a tap with nothing selected, or with no router, leaves
                // selection mode.
                if (!fragment.adapter.selectionMode) {
                    fragment.adapter.selectionMode = true;
                    fragment.adapter.notifyDataSetChanged();
                    updateSelectionCount(0);
                } else if (fragment.adapter.selectedDocuments != null && !fragment.adapter.selectedDocuments.isEmpty()
                        && fragment.presenter.getRouter() != null) {
                    fragment.presenter.getRouter().routeToMultiTagging(fragment.adapter.selectedDocuments,
                            fragment.presenter.docSource, fragment.presenter);
                } else {
                    onToggled(false);
                }
            }
        });
    }

    /** Shows how many cards are selected for bulk tagging on the tagging button. */
    public void updateSelectionCount(int count) {
        // Does nothing when the button is not bound yet.
        if (multiTaggingButton == null) {
            return;
        }
        // Example: 3 selected cards give the content_stream_selected_count text formatted with 3,
        // and 0 gives the plain select label.
        multiTaggingButton.setText(count > 0
                ? getString(R.string.content_stream_selected_count, count)
                : getString(R.string.content_stream_select));
    }

    /** Leaves selection mode (after a bulk tag, or when nothing was selected). */
    @Override
    public void onToggled(boolean isToggled) {
        if (fragment == null || fragment.adapter == null) {
            return;
        }
        fragment.adapter.selectionMode = isToggled;
        // Only leaving selection mode clears the selection; entering it keeps whatever was already
        // selected.
        if (!isToggled && fragment.adapter.selectedDocuments != null) {
            fragment.adapter.selectedDocuments.clear();
        }
        // Rebinds every card so that each one shows or hides its selection state, then resets the
        // label to zero, even when entering selection mode.
        fragment.adapter.notifyDataSetChanged();
        updateSelectionCount(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it first leaves selection mode and sends a
        // stream opened from a link back home, just like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While cards are being selected, back only leaves selection mode and the screen stays
        // open.
        if (fragment != null && fragment.adapter != null && fragment.adapter.selectionMode) {
            onToggled(false);
            return;
        }
        // A stream opened from a link has no screen below it, so back goes home.
        if (fromActivity != null && fromActivity.equalsIgnoreCase("DeepLink")) {
            IntentHelper.openHomeScreen(this, true, 0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results, results without data, and results that arrive before the list is ready
        // are all dropped.
        if (resultCode != RESULT_OK || data == null || fragment == null || fragment.adapter == null) {
            return;
        }
        if (requestCode == 3001) {
            onDocumentViewResult(data);
        } else if (requestCode == 3002) {
            // A duplicate hidden on the duplicates screen leaves the stream as well; the hide was
            // already sent from there.
            String hiddenId = data.getStringExtra("INTENT_EXTRA_WEBVIEW_HID_DOC_ID");
            // A negative index means the document is no longer in the list, so nothing is removed.
            int index = fragment.adapter.indexOfDocument(hiddenId);
            if (index >= 0) {
                // Removing the item from items before calling notifyItemRemoved keeps the
                // adapter's count and the RecyclerView in step, and only that row is animated.
                fragment.adapter.items.remove(index);
                fragment.adapter.notifyItemRemoved(index);
            }
        } else if (requestCode == 3000) {
            // Back from full screen: rebind so the inline player shows its card again.
            fragment.adapter.notifyDataSetChanged();
        }
    }

    private void onDocumentViewResult(Intent data) {
        // The index stays -1 when the document view sent none; a result without a docid is ignored
        // entirely.
        int index = data.getIntExtra("index", -1);
        String docId = data.getStringExtra("docid");
        if (docId == null) {
            return;
        }
        // Changed tags reach the fragment as a FilterOptions whose label is the document id and
        // whose values are the new tags, or an empty list when none were sent.
        if (data.getBooleanExtra("tags_updated", false)) {
            FilterOptions options = new FilterOptions();
            options.label = docId;
            options.enabled = true;
            ArrayList<String> tags = data.getStringArrayListExtra("tag_list");
            options.values = tags != null ? tags : new ArrayList<String>();
            fragment.showRouted(options, index);
        }
        String sentiment = data.getStringExtra("INTENT_EXTRA_SENTIMENT_TEXT");
        if (sentiment != null) {
            // The card is found by index and id; when no card is returned, the sentiment change is
            // skipped.
            DocumentCard card = fragment.findDocumentItem(index, fragment.adapter.items, docId);
            if (card != null) {
                // updateSentimentInList sets its first sentiment and keeps the original one.
                fragment.updateSentimentInList(Sentiment.getFromValue(sentiment), card.document,
                        data.getBooleanExtra("INTENT_EXTRA_SENTIMENT_MODIFIED", false), null, false, index);
            }
        }
        String hiddenId = data.getStringExtra("INTENT_EXTRA_MAIN_HIDDEN_DOC");
        // A hidden main document passes the duplicate ids and the remaining ones to
        // showDuplicates, labelled as coming from the document view; this runs after the tag and
        // sentiment updates of the same result.
        if (hiddenId != null) {
            fragment.showDuplicates(hiddenId, data.getStringArrayListExtra("INTENT_EXTRA_DUP_DOC_IDS"),
                    data.getStringArrayListExtra("INTENT_EXTRA_REMAINING_DUP_DOC_IDS"), "Document View");
        }
    }

    @Override
    public void cancelRequest() {
    }
}
