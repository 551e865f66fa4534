/*
 * Shows one document in a web viewer screen, with a data tray (sentiment, duplicates, reach,
 * keywords, social echoes), an optional banner and an action card for tags, translation and
 * sharing. readIntentExtras, called from initParameterBasedDataMembers, fills the fields from the
 * launching extras and binds those views. onCreate wires a router, presenter and interactor
 * together and attaches this activity as the presenter's view. Most action card callbacks go to
 * the presenter, which calls back into DocView methods such as showDocument, updateSentiment and
 * showError. Web page callbacks switch the title between mTitle and the page host and hide the
 * premium header while loading. finish packs tag, sentiment and close changes into a result Intent
 * and copies them onto AppCache.currentDocument.
 */
package app.doclist;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.WebViewerActivity;
import com.obmebex.mobile.fragment.BaseWebViewFragment;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocBannerData;
import com.obmebex.mobile.monitor.common.DocModel;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.restful.response.DocumentGetByIdResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.callback2.DocumentsListener;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.document.FilterOptions;
import app.document.ItemCallbacks;
import app.document.WeakPresenterHolder;
import app.feed.SentimentDialog;
import app.feed.card.DocumentCard;
import app.gui.GuiHelper;
import app.gui.IntentHelper;
import app.gui.TextHighlighter;
import app.gui.UrlHelper;
import document.DocBannerView;
import document.DocumentMenuBinder;
import document.DocumentRowViews;
import document.DocumentUtils;

public class DocViewActivity extends WebViewerActivity implements DocView, BaseWebViewFragment.WebViewCallbacks, ItemCallbacks<DocModel>, DocumentsListener {
    /**
     * Title from the "docTitle" extra; once readIntentExtras has run it is never null, since a
     * missing extra becomes an empty SpannedString.
     */
    public Spanned docTitle;
    /**
     * Document being shown, read from the INTENT_EXTRA_DOC_WEBVIEW_DATA_MODEL extra;
     * onNavigationState, onPageUrlChanged, reload and finish dereference it without a null check,
     * so they need that extra to be present.
     */
    public DocModel doc;
    /**
     * First duplicate of doc, from INTENT_EXTRA_FIRST_DUP_DOC_MODEL; null when that extra is
     * absent.
     */
    public DocModel firstDupDoc;
    public boolean hasError;
    public TextView titleView;
    /**
     * sentimentModified and tagsUpdated are two of the three flags finish checks before it builds
     * a result Intent.
     */
    public boolean sentimentModified;
    public boolean tagsUpdated;
    /**
     * Latest tag values from showDocument; finish returns them as "tag_list" and writes them onto
     * the cached document.
     */
    public ArrayList<String> tagList;
    /**
     * True only when the source's info type category equals "broadcast"; isReady returns this
     * value.
     */
    public boolean isBroadcast;
    public DocBannerView bannerView;

    /**
     * Both refresh drawables are loaded in onCreate; onPageUrlChanged puts refreshDrawable on
     * refreshButton.
     */
    public Drawable refreshDrawable;
    public Drawable refreshDrawableLight;

    /**
     * Set by showError just before finish, so finish adds the hidden-doc and duplicate ids to the
     * result.
     */
    public boolean closeRequested = false;

    public DocumentRowViews dataTray;
    public TextView premiumHeaderView;
    public DocumentMenuBinder actionCard;
    public ImageButton refreshButton;
    /**
     * True while no page is loading; updateTitle then shows mTitle instead of the page host.
     */
    public boolean showDefaultTitle;
    public DocViewPresenter presenter;

    @Override
    public void onNavigationState(boolean loading, String url) {
        updateLoadingState(loading, url);

        if (doc.starred) {
            if (loading) {
                premiumHeaderView.setVisibility(View.GONE);
            } else {
                premiumHeaderView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClicked(DocModel callbackModel, int position) {
        // Translation is toggled first, then mDoTranslate copies the new mTranslated state and the
        // menu is rebound so its translate state matches the page.
        toggleTranslate();
        mDoTranslate = mTranslated;
        actionCard.bindMenu(-1, mDoTranslate);
    }

    @Override
    public void onItemInserted(DocModel callbackModel, int position) {
        // The presenter treats an insert as a close request and calls showError, which finishes
        // this activity.
        presenter.onItemInserted(callbackModel, position);

    }

    @Override
    public void onItemRemoved(DocModel callbackModel) {
        // The presenter opens the duplicate-docs screen only when the model matches the cached
        // current document.
        presenter.onItemRemoved(callbackModel);

    }

    @Override
    public void onDocumentsLoaded(ArrayMap<String, TaggedDocument> taggedDocsMap) {

    }

    @Override
    public void onItemUpdated(DocModel callbackModel, int position) {
        // The presenter asks the router to launch the document at this position.
        presenter.onItemUpdated(callbackModel, position);
    }

    @Override
    public void onItemMoved(DocModel callbackModel, int position) {
        // Handled here rather than forwarded, since the presenter's onItemMoved is empty; the
        // dialog is given a DuplicateDocCallback bound to this activity and the list position.
        SentimentDialog dialog = new SentimentDialog(this, callbackModel, new DuplicateDocCallback(this), position);
        dialog.show();
    }

    @Override
    public void onItemSelected(DocModel callbackModel) {
        // The presenter routes the model to sharing, together with the presenter's copy of
        // docTitle.
        presenter.onItemSelected(callbackModel);
    }

    @Override
    public void showError() {
        // closeRequested makes finish build a result even when neither tags nor sentiment changed.
        closeRequested = true;
        finish();
    }

    @Override
    public void onItemChanged(Object item, int responseCode) {
        // When showNetworkFailure returns true the method ends here; otherwise a generic server
        // error toast is shown.
        if (GuiHelper.showNetworkFailure(item, this, null)) {
            return;
        }
        GuiHelper.showToast(R.string.server_error);
    }

    @Override
    public void onPageStarted() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being displayed.
        return false;
    }

    public void bindActionBarViews(View actionBarView) {
        // Views are looked up in the inflated action bar view when one is given and in the
        // activity layout otherwise, so close_button, title and refreshIcon must exist in
        // whichever layout is in use. This activity is also registered as the page listener.
        setPageListener(this);
        ImageButton closeButton;
        if (actionBarView != null) {
            closeButton = (ImageButton) actionBarView.findViewById(R.id.close_button);
        } else {
            closeButton = (ImageButton) findViewById(R.id.close_button);
        }
        closeButton.setOnClickListener(new DocMenuClickListener(this, 0));

        if (actionBarView != null) {
            titleView = (TextView) actionBarView.findViewById(R.id.title);
        } else {
            titleView = (TextView) findViewById(R.id.title);
        }

        // Starts with mTitle; updateTitle later swaps in the page host while a page loads.
        titleView.setText(mTitle);
        titleView.setOnLongClickListener(new DocLongClickListener(this));

        if (actionBarView != null) {
            refreshButton = (ImageButton) actionBarView.findViewById(R.id.refreshIcon);
        } else {
            refreshButton = (ImageButton) findViewById(R.id.refreshIcon);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_monitor_doc_view;
    }

    @Override
    public void initParameterBasedDataMembers(Bundle intentExtras) {
        // After the base class has read its own members, readIntentExtras binds views and fills
        // doc, and isBroadcast is then derived from doc.source; that step is skipped when doc is
        // null or its source is blank.
        super.initParameterBasedDataMembers(intentExtras);

        readIntentExtras(intentExtras);

        if (doc != null && !DocSource.isBlank(doc.source)) {
            String category = doc.source.infoType.category;
            isBroadcast = category.equals("broadcast");
        }
    }

    public void showPremiumHeader() {
        // premiumHeaderView is assigned only for starred docs, which is why every other use of it
        // first checks doc.starred.
        if (doc.starred) {
            premiumHeaderView = findViewById(R.id.webViewHeader);
            premiumHeaderView.setText(AppApplication.getAppString(R.string.premium_content));
        }
    }

    /**
     * Reads the display data from the extras and binds the data tray, banner and action card
     * through findViewById, so it has to run after the content view is set.
     */
    public void readIntentExtras(Bundle intentExtras) {
        CharSequence mainTitle = intentExtras.getCharSequence("docTitle");
        if (mainTitle != null) {
            docTitle = new SpannedString(mainTitle);
        } else {
            docTitle = new SpannedString("");
        }

        doc = intentExtras.getParcelable("INTENT_EXTRA_DOC_WEBVIEW_DATA_MODEL");
        firstDupDoc = intentExtras.getParcelable("INTENT_EXTRA_FIRST_DUP_DOC_MODEL");
        showPremiumHeader();
        View dataTrayRoot = findViewById(R.id.scrollable_parent_data_tray);

        dataTray = new DocumentRowViews(dataTrayRoot);

        dataTray.sentimentRoot.setOnClickListener(new DocActionClickListener(this, 0));

        dataTray.dupesRoot.setOnClickListener(new DocMenuClickListener(this, 1));

        Drawable initialBackground = getDrawable(R.drawable.top_black6_line_on_white);
        dataTrayRoot.setBackground(initialBackground);

        // Social echo scores are parsed from doc.author; the wrapper is cleared and set GONE
        // before TextHighlighter.addSocialEchoes gets it, and is left untouched when parsing
        // yields null or no entries.
        if (doc != null && doc.author != null && !doc.author.isEmpty()) {
            LinkedHashMap<String, Long> score = DocumentUtils.parseScores(doc.author);
            if (score != null && !score.isEmpty()) {
                dataTray.echoWrapper.removeAllViews();
                dataTray.echoWrapper.setVisibility(View.GONE);
                TextHighlighter.addSocialEchoes(score, dataTray.echoWrapper);
            }
        }

        // The duplicates row shows only for a non-empty INTENT_EXTRA_DUPE_TEXT; the empty default
        // hides it.
        String dupeText = intentExtras.getString("INTENT_EXTRA_DUPE_TEXT", "");
        if (dupeText.length() > 0) {
            dataTray.dupesText.setText(dupeText);
            dataTray.dupesRoot.setVisibility(View.VISIBLE);
        } else {
            dataTray.dupesRoot.setVisibility(View.GONE);
        }

        String reachText = intentExtras.getString("INTENT_EXTRA_REACH_TEXT", "");
        if (reachText.length() > 0) {
            dataTray.reachRoot.setVisibility(View.VISIBLE);
            dataTray.reachText.setText(reachText);
            long reach = intentExtras.getLong("INTENT_EXTRA_REACH", 0);
            // The test is strictly greater than: a reach of 1,000,001 gets the icon, orange
            // background and hot text color, while exactly 1,000,000, 999,999 or a missing extra
            // (default 0) gets the gray look.
            if (reach > 1000000) { // 1M + is classed as hot
                dataTray.reachIcon.setVisibility(View.VISIBLE);
                dataTray.reachRoot.setBackground(ContextCompat.getDrawable(this, R.drawable.reach_rect_orange));
                dataTray.reachText.setTextColor(ContextCompat.getColor(this, R.color.reach_hot_text));
            } else {
                dataTray.reachIcon.setVisibility(View.GONE);
                dataTray.reachRoot.setBackground(ContextCompat.getDrawable(this, R.drawable.reach_rect_gray));
                dataTray.reachText.setTextColor(ContextCompat.getColor(this, R.color.black_87_eighty_seven_percent_opacity));
            }
        } else {
            dataTray.reachRoot.setVisibility(View.GONE);
        }

        // The icon index defaults to 3 when the extra is absent; an empty sentiment text makes
        // setSentimentView hide the whole sentiment row.
        setSentimentView(intentExtras.getString("INTENT_EXTRA_SENTIMENT_TEXT", ""),
                DocumentCard.getSentimentIcon(intentExtras.getBoolean("INTENT_EXTRA_SENTIMENT_MODIFIED", false),
                        intentExtras.getInt("INTENT_EXTRA_SENTIMENT_ICON_IDX", 3)));

        // keywords comes from the base class; the row shows only when
        // TextHighlighter.dedupeCapitalized returns a non-empty list, joined with ", " so [a, b]
        // displays as "a, b".
        if (keywords == null || keywords.isEmpty()) {
            dataTray.keywordsText.setVisibility(View.GONE);
        } else {
            dataTray.keywordsText.setVisibility(View.VISIBLE);
            List<String> dedupedKeywords = TextHighlighter.dedupeCapitalized(keywords);
            if (dedupedKeywords != null && dedupedKeywords.size() > 0) {
                String keywordsString = TextUtils.join(", ", dedupedKeywords);
                dataTray.keywordsText.setText(keywordsString);
            } else {
                dataTray.keywordsText.setVisibility(View.GONE);
            }
        }

        // Banner data is read from getIntent() rather than intentExtras. With no container in the
        // layout nothing changes; otherwise the container is hidden unless DocBannerData is
        // present.
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.documentViewerBannerContainer);
        if (bannerContainer != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                DocBannerData bannerData = extras.getParcelable("INTENT_EXTRA_DOCUMENT_BANNER_DATA");

                if (bannerData != null) {
                    bannerView = new DocBannerView(this, bannerContainer, bannerData);
                    bannerView.setVisible(true);
                } else {
                    bannerContainer.setVisibility(View.GONE);
                }
            } else {
                bannerContainer.setVisibility(View.GONE);
            }
        }

        View actionCardRoot = findViewById(R.id.action_card_bar);
        View tagTapContainer = actionCardRoot.findViewById(R.id.linear_root_tags);
        tagTapContainer.setOnClickListener(new DocTapListener(this));

        actionCard = new DocumentMenuBinder(actionCardRoot);
        // Everything that needs doc, including the model binding, callback and share listener, is
        // skipped when doc is null, so actionCard.model stays unset in that case.
        if (doc != null) {
            List<String> tags = doc.tags;
            updateTags(tags != null && !tags.isEmpty(), tags);

            actionCard.model = doc;

            actionCard.bindMenu(-1, mDoTranslate);

            boolean shareHidden = !doc.shareable;
            if (actionCard.shareIcon != null) {
                if (shareHidden) {
                    actionCard.shareIcon.setVisibility(View.GONE);
                } else {
                    actionCard.shareIcon.setVisibility(View.VISIBLE);
                }
            }

            actionCard.modelCallback = this;
            // Share taps go to DocLongActionListener; its visibility was set just above from
            // doc.shareable.
            actionCard.shareIcon.setOnClickListener(new DocLongActionListener(this));
        }
    }

    public final void updateTags(boolean hasTags, List<String> tags) {
        // Tags present give the filled icon and the tag text; otherwise the outline icon and the
        // add-tag prompt are shown.
        if (hasTags) {
            actionCard.iconTag.setImageResource(R.drawable.tag_source_filled);
            actionCard.tagsView.setTextTags(tags);
        } else {
            actionCard.iconTag.setImageResource(R.drawable.tag_source);
            actionCard.tagsView.setText(R.string.duplicates_actions_add_tag);
        }
    }

    @Override
    public void initActionBar() {
        ActionBar actionBar = getSupportActionBar();

        // Without a support action bar nothing is bound, so titleView and refreshButton stay null,
        // which updateTitle and onPageUrlChanged guard against.
        if (actionBar != null) {
            View actionBarView = GuiHelper.inflateActionBar(actionBar, R.layout.actionbar_doc_view, this);
            bindActionBarViews(actionBarView);
        }
    }

    public void updateLoadingState(boolean loading, String url) {
        // The data tray, banner and action card are all hidden while a page loads and shown when
        // it stops; showLoading holds the inverse of loading and is passed for both flags to the
        // presenter's view, which is this activity once attached.
        showDefaultTitle = !loading;
        updateTitle(url);
        if (presenter.getView() != null) {
            presenter.showLoading = !loading;
            DocView view = (DocView) presenter.getView();
            view.setActionsEnabled(presenter.showLoading, presenter.showLoading);
        }
    }

    @Override
    public void hideProgress() {
        // Tries the baseWebViewFragment id first and falls back to monitorWebViewFragment; when
        // neither is found, or the web view or its URL is null, nothing is copied.
        BaseWebViewFragment webViewFragment = (BaseWebViewFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.baseWebViewFragment);

        if (webViewFragment == null)
            webViewFragment = (BaseWebViewFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.monitorWebViewFragment);

        if (webViewFragment == null) {
            return;
        }

        // Copies the current URL to the clipboard
        String url = webViewFragment.webView != null ? webViewFragment.webView.getUrl() : null;

        if (url != null) {
            GuiHelper.copyToClipboard(null, url, AppApplication.getAppString(R.string.copied_to_clipboard));
        }
    }

    @Override
    public void setActionsEnabled(boolean dataTrayEnabled, boolean menuBarEnabled) {
        // dataTrayEnabled drives the tray root and the banner together, and menuBarEnabled drives
        // the action card view; views that are null are skipped.
        if (dataTrayEnabled) {
            if (dataTray.root != null) {
                dataTray.root.setVisibility(View.VISIBLE);
            }

            if (bannerView != null) {
                bannerView.setVisible(true);
            }
        } else {
            if (dataTray.root != null) {
                dataTray.root.setVisibility(View.GONE);
            }

            if (bannerView != null) {
                bannerView.setVisible(false);
            }
        }

        if (menuBarEnabled) {
            if (actionCard.view != null) {
                actionCard.view.setVisibility(View.VISIBLE);
            }
        } else {
            if (actionCard.view != null) {
                actionCard.view.setVisibility(View.GONE);
            }
        }
    }

    public final void setSentimentView(String sentimentText, Drawable icon) {
        // Null or empty text hides the whole sentiment row and leaves the previous icon in place.
        if (sentimentText != null && sentimentText.length() > 0) {
            dataTray.sentimentText.setText(sentimentText);
            dataTray.sentimentIcon.setImageDrawable(icon);
            dataTray.sentimentRoot.setVisibility(View.VISIBLE);
        } else {
            dataTray.sentimentRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageUrlChanged(String url) {
        // For starred docs the premium header follows showDefaultTitle, so it is visible only when
        // no page is loading. Each URL change gives the refresh button the normal drawable and a
        // new DocActionClickListener.
        updateTitle(url);

        if (doc.starred) {
            if (showDefaultTitle) {
                premiumHeaderView.setVisibility(View.VISIBLE);
            } else {
                premiumHeaderView.setVisibility(View.GONE);
            }
        }

        if (refreshButton != null) {
            refreshButton.setImageDrawable(refreshDrawable);
            refreshButton.setClickable(true);
            refreshButton.setOnClickListener(new DocActionClickListener(this, 1));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mTheme is assigned before super.onCreate and setFinishResult after it, so the base class
        // sees the theme during its own onCreate but not the setFinishResult value.
        mTheme = 0;
        super.onCreate(savedInstanceState);
        setFinishResult = false;

        // The presenter gets the interactor and router, the interactor gets a back reference to
        // the presenter, and this activity is attached as the view, so results can travel
        // interactor to presenter to activity.
        DocViewRouterImpl router = new DocViewRouterImpl(this);
        DocViewPresenter docViewPresenter = new DocViewPresenter();
        DocViewInteractor interactor = new DocViewInteractor();
        docViewPresenter.setInteractor(interactor);
        docViewPresenter.setRouter(router);
        interactor.setPresenter(docViewPresenter);
        presenter = docViewPresenter;
        docViewPresenter.attachActivityView(this);
        // Copies the reference held at this point; if docTitle is reassigned later, the presenter
        // keeps the earlier value.
        presenter.docTitle = docTitle;

        refreshDrawable = getDrawable(R.drawable.refresh_24px);
        refreshDrawableLight = getDrawable(R.drawable.refresh_24px_light);
    }

    @Override
    public boolean isReady() {
        // Readiness is reported only for broadcast documents.
        return this.isBroadcast;
    }

    public final void updateTitle(String url) {
        // A null url leaves the title unchanged; otherwise mTitle is shown when not loading and
        // the host from UrlHelper.getHostName while loading.
        if (url != null) {
            if (showDefaultTitle) {
                if (titleView != null) {
                    titleView.setText(mTitle);
                }
            } else {
                if (titleView != null) {
                    String host = UrlHelper.getHostName(url);
                    titleView.setText(host);
                }
            }
        }
    }

    @Override
    public void onDocumentLoaded(DocumentGetByIdResponse documentGetByIdResponse) {

    }

    @Override
    public void finish() {
        // Set result if required
        if (tagsUpdated || sentimentModified || closeRequested) {
            Intent intent = new Intent();

            intent.putExtra("index", mPositionInDocList);
            intent.putExtra("docid", doc.excerpt);

            if (tagsUpdated) {
                intent.putExtra("tags_updated", true);

                if (tagList != null) {
                    intent.putStringArrayListExtra("tag_list", tagList);
                }
            }

            if (sentimentModified) {
                intent.putExtra("INTENT_EXTRA_SENTIMENT_TEXT", doc.sentiment.toApiString());
                intent.putExtra("INTENT_EXTRA_SENTIMENT_MODIFIED", doc.sentimentModified);
            }

            // For a close, doc.keywords is returned as the duplicate ids and doc.hashtags as the
            // remaining duplicate ids, each copied into a new ArrayList, and both only when
            // keywords is non-empty.
            if (closeRequested && doc != null) {
                intent.putExtra("INTENT_EXTRA_MAIN_HIDDEN_DOC", doc.excerpt);
                List<String> kids = doc.keywords;
                if (kids != null && kids.size() > 0) {
                    intent.putStringArrayListExtra("INTENT_EXTRA_DUP_DOC_IDS",
                            doc.keywords != null ? new ArrayList<>(doc.keywords) : null);
                    intent.putStringArrayListExtra("INTENT_EXTRA_REMAINING_DUP_DOC_IDS",
                            doc.hashtags != null ? new ArrayList<>(doc.hashtags) : null);
                }
            }

            // Apply the changed sentiment and tags to the currently cached document
            DocModel sentimentDoc = sentimentModified ? doc : null;
            // Sentiment is copied only when the cached document's id equals doc.excerpt, while
            // tags are written whenever tagsUpdated is set, with no id check.
            Document currentDocument = AppCache.currentDocument;
            if (currentDocument != null) {
                if (sentimentDoc != null && currentDocument.getDocumentId().equals(sentimentDoc.excerpt)) {
                    currentDocument.setIsSentimentModified(sentimentDoc.sentimentModified);
                    currentDocument.setSentiment(sentimentDoc.sentiment);
                }
                if (tagsUpdated) {
                    currentDocument.setTags(tagList);
                }
            }

            // RESULT_OK carries the index, docid and whichever of the tag, sentiment and close
            // extras were added above.
            setResult(RESULT_OK, intent);
        }

        super.finish();
    }

    @Override
    public void showDocument(FilterOptions modalPresentationStyle) {
        // Once true, tagsUpdated stays true across calls; each call replaces tagList with the new
        // values, which must be non-null because isEmpty is called on them.
        tagsUpdated = tagsUpdated || modalPresentationStyle.enabled;
        tagList = modalPresentationStyle.values;

        boolean hasTags = !tagList.isEmpty();

        updateTags(hasTags, tagList);
    }

    @Override
    public void performTag() {
        // Tags the cached AppCache.currentDocument rather than doc and does nothing when no
        // document is cached; this activity is passed as the listener.
        Document doc = AppCache.currentDocument;
        if (doc == null) {
            return;
        }
        IntentHelper.tagEntitledDocument(this, doc, mPositionInDocList, getAnalyticsDataContext(), mSearchId, mSearchName, getStatSearchType(), this);

    }

    @Override
    public void reload(boolean isRetry) {
        super.reload(isRetry);
        // For starred docs the header is hidden on reload, and onNavigationState shows it again
        // when loading ends.
        if (doc.starred) {
            premiumHeaderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSentiment(Sentiment newSentiment, DocModel model, boolean isModified,
                                Sentiment oldSentiment, boolean wasModified) {
        // Reached when a sentiment edit request fails: sentimentModified is cleared so finish does
        // not report the change, the passed sentiment (the saved old one) is put back on the model
        // and the sentiment row, and an error alert is shown.
        sentimentModified = false;

        if (model == null) {
            return;
        }

        applySentiment(newSentiment, model, isModified, oldSentiment, wasModified);

        GuiHelper.showSimpleAlert(this, AppApplication.getAppString(R.string.error_message),
                AppApplication.getAppString(R.string.error_set_sentiment));
    }

    public final void applySentiment(Sentiment newSentiment, DocModel docModel, boolean isModified, Sentiment oldSentiment, boolean wasModified) {
        // The third argument is true only for a change from unmodified to modified; the row is
        // then redrawn from the new sentiment's label and its icon index.
        Sentiment.updateDocModelSentiment(docModel, newSentiment, !wasModified && isModified, oldSentiment);
        setSentimentView(GuiHelper.getSentimentLabel(newSentiment), DocumentCard.getSentimentIcon(isModified, DocumentCard.sentimentToIndex(newSentiment)));
    }

    @Override
    public void onDestroy() {
        // Detaching before super means callbacks that arrive later find a null view, which the
        // presenter checks for before each call.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Puts the presenter's document, set in its onItemRemoved, back into AppCache so code
        // reading AppCache.currentDocument sees this screen's document again.
        if (presenter.document != null) {
            AppCache.setCurrentDocument(presenter.document);
        }
    }
}
