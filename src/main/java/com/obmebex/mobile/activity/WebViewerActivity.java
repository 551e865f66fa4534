/*
 * Shows a web page in a BaseWebViewFragment, with toolbar actions for tagging, sharing and, when a
 * source language is given, translating. onCreate reads the intent's "extra" bundle into public
 * fields (URLs, titles, keywords, translate and share flags), finds the fragment in the layout,
 * loads the original or translated URL, sets up the action bar and finally handles any pending
 * deep link in AppCache.userSession. The translate menu item and toggleTranslate switch between
 * mUrl and mTranslateUrl. A translate analytics event is sent at most once per activity, and not
 * at all if the page opened already translated. getContentViewId and getFragmentResource are
 * overridable hooks for the layout and fragment id.
 */
package com.obmebex.mobile.activity;

import android.app.NotificationManager;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.analytics2.AnalyticsSettings;
import app.analytics2.AnalyticsTracker;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.deeplink.DeepLink;
import app.gui.IntentHelper;
import app.gui.NotificationUtils;
import app.ui2.SearchParamsActivity;
import app.callback2.EnabledCallback;
import encoding.IdEncoder;

import com.obmebex.mobile.R;
import com.obmebex.mobile.fragment.BaseWebViewFragment;
import com.obmebex.mobile.model.Document;

import java.util.ArrayList;

public class WebViewerActivity extends SearchParamsActivity
{

    /**
     * Looked up in onCreate and null before that; the translate action, toggleTranslate and
     * initFragmentContent's URL loading expect it to be set.
     */
    public BaseWebViewFragment mFragment;
    /**
     * Empty spans rather than null, so initActionBar can always set a title and subtitle even when
     * the bundle has none.
     */
    public Spanned mTitle = new SpannedString("");
    public Spanned mSubTitle = new SpannedString("");
    public String mUrl = null;
    public String mTranslateUrl = null;
    public String mTranslateFromLanguage = null;
    private String contentUrl;
    public String documentID;
    /**
     * Applied in onCreate only when positive. mAnimIn and mAnimOut are the enter transition, and
     * mMenu is the menu resource, which initTranslateUrl switches to the translate variant.
     */
    public int mTheme = R.style.BaseWebViewActionBar;
    public int mAnimIn = R.anim.fade_in_slide_up;
    public int mAnimOut = R.anim.no_anim;
    public int mMenu = R.menu.tag_share_menu;
    /**
     * mTranslated tells which URL is showing (true means mTranslateUrl). mDoTranslate and mDoShare
     * come from the bundle and decide the first URL and whether the share item stays visible.
     */
    public boolean mTranslated;
    public boolean mDoTranslate;
    public boolean mDoShare;
    public int mPositionInDocList;
    public ArrayList<String> keywords;
    public String mDeepLinkCommand = null;

    /**
     * Guards trackTranslate so only one event is sent; initFragmentContent also sets it when the
     * page opens already translated.
     */
    private boolean trackedTranslated;

    /**
     * Nothing is sent and the flag stays false while AppCache.currentDocument is null, so a later
     * call can still send the event.
     */
    private void trackTranslate()
    {
        if (!trackedTranslated)
        {
            if (AppCache.currentDocument != null)
            {
                AnalyticsTracker.trackTranslate(AppCache.currentDocument, getAnalyticsDataContext().defaultValue, null, mSearchId, mSearchName, getStatSearchType());
                trackedTranslated = true;
            }
        }
    }

    @Override
    public void initActionBar()
    {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(mTitle);
            actionBar.setSubtitle(mSubTitle);
        }
    }

    /**
     * Must run after mUrl and contentUrl are set, because it ends in initTranslateUrl, which
     * derives the translate URL from them. A missing "index" becomes 0.
     */
    public void initCommonParams(Bundle params)
    {
        mPositionInDocList = params.getInt("index");
        readBundle(params);
        CharSequence title = params.getCharSequence("title");
        if (title != null)
            mTitle = new SpannedString(title);
        CharSequence subTitle = params.getCharSequence("subtitle");
        if (subTitle != null)
            mSubTitle = new SpannedString(subTitle);
        keywords = params.getStringArrayList("keywords");
        mTranslateFromLanguage = params.getString("translatefromlanguage");
        mDoTranslate = params.getBoolean("dotranslate");
        mDoShare = params.getBoolean("doshare");
        initTranslateUrl();
    }

    /**
     * Picks the first URL to load. Opening already translated counts as the tracked translation,
     * so toggling later sends no event.
     */
    public void initFragmentContent()
    {
        if (keywords != null && !keywords.isEmpty() && mFragment != null)
            mFragment.setTags(keywords);

        if (mDoTranslate)
        {
            mFragment.setUrl(mTranslateUrl);
            mTranslated = true;
            trackedTranslated = true;
        }
        else
        {
            mFragment.setUrl(mUrl);
        }
    }

    /**
     * Reads the page URL, content URL and document id, then the common parameters.
     */
    public void initParameterBasedDataMembers(Bundle params)
    {
        mUrl = params.getString("url");
        contentUrl = params.getString("c_url");
        documentID = params.getString("docid");
        // URLs containing "/mwTransition" get "&viewInBrowser" appended, for example
        // "a/mwTransition?id=1" becomes "a/mwTransition?id=1&viewInBrowser".
        if (mUrl != null && mUrl.contains("/mwTransition"))
            mUrl += "&viewInBrowser";
        initCommonParams(params);
    }


    /**
     * Created once with the default value "WebView" and then reused by every share, tag and
     * translate analytics call.
     */
    public AnalyticsSettings getAnalyticsDataContext()
    {
        if (analyticsDataContext == null)
        {
            analyticsDataContext = new AnalyticsSettings();
            analyticsDataContext.defaultValue = "WebView";
        }
        return analyticsDataContext;
    }

    private AnalyticsSettings analyticsDataContext;

    /**
     * Maps the inherited searchTypeString to an empty string when it is null.
     */
    public String getStatSearchType()
    {
        return searchTypeString == null ? "" : searchTypeString;
    }

    /**
     * Does nothing without a source language. With one, the translate menu is chosen even if mUrl
     * is null, but mTranslateUrl is built only when mUrl is set. contentUrl falls back to mUrl,
     * and when contentUrl already points at the translation service, mUrl is encoded instead.
     */
    public void initTranslateUrl()
    {
        if (mTranslateFromLanguage != null)
        {
            mMenu = R.menu.tag_share_translate_menu;
            if (mUrl != null)
            {
                if (contentUrl == null)
                {
                    contentUrl = mUrl;
                }
                if (!contentUrl.contains("http://translate.google.com"))
                {
                    mTranslateUrl = IdEncoder.encode(contentUrl, mTranslateFromLanguage);
                }
                else
                {
                    mTranslateUrl = IdEncoder.encode(mUrl, mTranslateFromLanguage);
                }
            }
        }
    }

    public boolean isTranslated()
    {
        return mTranslated;
    }

    /**
     * An "explore" deep link (in any letter case) sends back to the home screen instead of the
     * normal back. Otherwise the normal back runs with a slide-down exit animation.
     */
    @Override
    public void onBackPressed()
    {
        if (mDeepLinkCommand != null && mDeepLinkCommand.equalsIgnoreCase("explore"))
        {
            IntentHelper.openHomeScreen(this, true, 2);
        }
        else
        {
            super.onBackPressed();
            overridePendingTransition(R.anim.no_anim, R.anim.fade_out_slide_down);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When isCreationAllowed returns false, nothing after super.onCreate runs: no content
        // view, fragment or deep-link handling.
        if (isCreationAllowed())
        {
            // The transition and theme are set before setContentView, so the inflated views pick
            // up the theme.
            overridePendingTransition(mAnimIn, mAnimOut);
            if (mTheme > 0) setTheme(mTheme);
            setContentView(getContentViewId());

            Bundle parameters = getIntent().getBundleExtra("extra");
            // Without the "extra" bundle, all URLs stay null and the fragment is given a null URL.
            if (parameters != null)
            {
                initParameterBasedDataMembers(parameters);
            }

            // The fragment must be found before initFragmentContent uses it, and the deep link is
            // handled last, once the screen is fully set up.
            mFragment = (BaseWebViewFragment) getSupportFragmentManager().findFragmentById(getFragmentResource());
            initFragmentContent();
            initActionBar();
            processDeepLink();
        }
    }

    public int getFragmentResource()
    {
        return R.id.baseWebViewFragment;
    }

    public int getContentViewId()
    {
        return R.layout.activity_base_web_view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(mMenu, menu);
        // The share item is hidden unless the bundle asked for sharing; the lookup is null-checked
        // because the menu resource can vary.
        if (!mDoShare)
        {
            MenuItem item = menu.findItem(R.id.action__share);
            if (item != null)
            {
                item.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns false for every item, including those handled here.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home)
        {
            onBackPressed();
        }
        else if (itemId == R.id.action__tag)
        {
            performTag();
        }
        else if (itemId == R.id.action__share)
        {
            performShare();
        }
        else if (itemId == R.id.action__translate)
        {
            // The translate item flips between the original and translated URL; only the switch to
            // the translation is tracked.
            if (mTranslated)
            {
                mFragment.loadUrl(mUrl);
            }
            else
            {
                mFragment.loadUrl(mTranslateUrl);
                trackTranslate();
            }
            mTranslated = !mTranslated;
        }
        return false;
    }

    public void performShare()
    {
        new Document().setDocumentId(documentID);
        // The pending callback installed before sharing does nothing when called.
        IntentHelper.pendingCallback = new EnabledCallback()
        {
            @Override
            public void onEnabledChanged(boolean pressOk)
            {
            }
        };
        // Shares the title plus a newline together with the cached current document and the search
        // context.
        IntentHelper.shareDocumentLinkWithCopy(this, mTitle + "\n", AppCache.currentDocument, getAnalyticsDataContext(), mSearchId, mSearchName, getStatSearchType());
    }

    public void performTag()
    {
        IntentHelper.tagEntitledDocument(
                this, AppCache.currentDocument, mPositionInDocList,
                getAnalyticsDataContext(),
                mSearchId,
                mSearchName,
                getStatSearchType(), null);
    }

    /**
     * Handles the pending deep link stored in AppCache.userSession. Every action clears it so it
     * is handled once, and tabNames key 1 is emptied first.
     */
    public void processDeepLink()
    {
        DeepLink tempDeepLink = AppCache.userSession;
        if (tempDeepLink != null)
        {
            AnalyticsTracker.tabNames.put(1, "");
            mDeepLinkCommand = tempDeepLink.type;
            switch (tempDeepLink.action)
            {
                case "tag_document":
                    performTag();
                    //empty deep link command
                    AppCache.userSession = null;
                    break;
                case "share_document":
                    // For sharing, a missing page URL is filled from the deep link document's
                    // source URL.
                    if (mUrl == null && tempDeepLink.document != null)
                    {
                        mUrl = tempDeepLink.document.getSourceUrl();
                    }
                    performShare();
                    //empty deep link command
                    AppCache.userSession = null;
                    break;
                default:
                    AppCache.userSession = null;
                    break;
            }

            // An exact "explore" type also cancels the explore notification, which is identified
            // by its title string used as the tag.
            if (mDeepLinkCommand != null && mDeepLinkCommand.equals("explore"))
            {
                String notificationTag = AppApplication.getAppString(R.string.explore_notifications_title);
                NotificationUtils.cancelSingleNotification((NotificationManager) getSystemService(NOTIFICATION_SERVICE), notificationTag);
            }
        }
    }

    /**
     * Stops loading and, when canNavigateBack reports false, clears the web view history and
     * resets the fragment's URL tracking so the reloaded page becomes the start. forceSame skips
     * webView.reload() but keeps the reset. The PDF reload flag and the progress bar reset to 0
     * apply even without a web view.
     */
    public void reload(boolean forceSame)
    {
        if (mFragment != null)
        {
            boolean reloadNeeded = false;
            if (mFragment.webView != null)
            {
                reloadNeeded = !mFragment.canNavigateBack();
                mFragment.webView.stopLoading();
                if (reloadNeeded)
                {
                    mFragment.webView.clearHistory();

                    mFragment.historyPending = true;
                    mFragment.lastUrl = mFragment.initialUrl;
                    mFragment.initialUrl = null;
                    mFragment.currentUrl = null;
                }
                if (!forceSame)
                {
                    mFragment.webView.reload();
                }
                if (mFragment.listener != null && reloadNeeded && mFragment.listener.isReady())
                {
                    // Checks whether two back steps of history exist; if not, initialUrl is
                    // cleared once the listener reports ready.
                    if (!mFragment.webView.canGoBackOrForward(-2))
                    {
                        mFragment.initialUrl = null;
                    }
                }
            }
            mFragment.pdfReloadPending = true;
            if (mFragment.progressBar != null)
            {
                mFragment.progressBar.setVisibility(View.VISIBLE);
                mFragment.progressBar.setProgress(0);
            }
        }
    }

    /**
     * Ignored while the fragment does not exist, that is, before onCreate finds it.
     */
    public void setPageListener(BaseWebViewFragment.WebViewCallbacks listener)
    {
        if (mFragment == null)
            return;
        mFragment.listener = listener;
    }

    /**
     * Does nothing when no translate URL was built. Each call flips mTranslated, drops the cached
     * HTML, marks history pending and loads the new target. trackTranslate runs in both directions
     * but sends only once.
     */
    public void toggleTranslate()
    {
        if (mTranslateUrl == null)
            return;

        boolean translated = !mTranslated;
        mTranslated = translated;
        if (translated)
        {
            mFragment.historyPending = true;
            mFragment.pageHtml = null;
            mFragment.pageUrl = mTranslateUrl;
            mFragment.loadContent();
        }
        else
        {
            mFragment.historyPending = true;
            mFragment.pageHtml = null;
            mFragment.pageUrl = mUrl;
            mFragment.loadContent();
        }
        trackTranslate();
    }

    public void updateSubTitle(Spanned subTitle)
    {
        // Stored even when there is no action bar, so a later initActionBar still shows it.
        mSubTitle = subTitle;
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setSubtitle(mSubTitle);
    }
}
