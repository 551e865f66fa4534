/*
 * Shows web content in a WebView, either a URL or wrapped HTML text, and keeps back/forward state
 * in sync with the activity's navigation buttons and a WebViewCallbacks listener.
 * PageWebViewClient.shouldInterceptRequest runs off the main thread, detects PDF responses and
 * posts the URL through messageHandler. The handler then starts a DownloadPDFTask, which reports
 * back through onSizeChanged and onFileReady; onFileReady opens the file in an external viewer or
 * in the bundled pdf.js page. pdfFile is shared between these threads and guarded by fileLock.
 * onActivityCreated must run after onCreateView, because it wires both clients onto the inflated
 * views and starts the first load.
 */
package com.obmebex.mobile.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.WebViewerActivity;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.task.DownloadPDFTask;

import app.callback2.FileCallback;
import app.callback2.InputDialogCallback;
import app.callback2.UrlLoadingListener;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.crashlytics2.CrashlyticsWrapper;
import app.deeplink.UrlDeepLink;
import app.gui.GuiHelper;
import app.gui.InputDialogCancelListener;
import app.gui.InputDialogConfirmListener;
import app.gui.UrlHelper;
import app.login.BackKeyListener;
import app.runnable.ScriptRunnable;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseWebViewFragment extends Fragment implements FileCallback {

    /**
     * Cleared by shouldOverrideUrlLoading. Set back to true by onPageFinished when that finish is
     * not skipped, and by the chrome client when it records initialUrl. Together with
     * skipNextNavigation it decides whether a finish updates listeners and history.
     */
    public boolean firstLoad = true;
    /**
     * Gate for injecting the page-load hook and running ScriptRunnable only once.
     * onPageFullyLoaded clears it. onPageFinished recomputes it as firstLoad &&
     * !canNavigateBack(). The chrome client narrows it with firstLoad when a new load starts. It
     * also decides whether onActivityCreated reads the asset scripts.
     */
    public boolean pageScriptPending = true;

    public TextView downloadingText;
    public TextView downloadTimeText;
    public LinearLayout downloadingLayout;
    public FrameLayout.LayoutParams webViewLayoutParams;
    public WebViewCallbacks listener;
    public Drawable navBackEnabledIcon;
    public Drawable navBackDisabledIcon;
    public ImageView navBackButton;
    public Drawable navForwardEnabledIcon;
    public Drawable navForwardDisabledIcon;
    public ImageView navForwardButton;
    public PageWebViewClient webViewClient;
    public String currentUrl;
    public String initialUrl;
    /**
     * This is a Javascript code for search and mark functionality
     */
    public String searchScript;
    /**
     * Holds the text of js/mark.js prefixed with "javascript:", read in onActivityCreated through
     * a local named css. Stays null when the asset is missing or empty.
     */
    public String markScript;
    /**
     * This is a Json string eg: ["#google","#sport","travel"] of the given tags
     */
    public String serializedTags;

    /**
     * setUrl, loadUrl and loadHtmlText each set one of pageUrl and pageHtml and null the other. If
     * both are set, loadContent uses pageUrl.
     */
    public String pageUrl = null;

    public ProgressBar progressBar;
    /**
     * Made visible by showErrorState, which also hides the web view and the download panel.
     */
    public LinearLayout errorLayout;

    /**
     * Passed to the PDF download task when it is created
     */
    public boolean pdfAuthRequired;

    /**
     * This variable is initialized in webView.shouldInterceptRequest and
     * then is sent within a message to a Handler
     */
    public String pdfUrl;

    /**
     * Whether the next PDF request in shouldInterceptRequest only sends the download message again
     */
    public boolean pdfReloadPending;
    /**
     * A new task is built for each PDF message. It is nulled in onFileReady on success, and in
     * onDestroy after it is cancelled and detached.
     */
    public DownloadPDFTask pdfTask;

    /**
     * This variable is initialized in webView.shouldInterceptRequest and is passed to the download task
     */
    public File pdfFile;
    /**
     * Guards pdfFile and pdfMode. shouldInterceptRequest assigns them on the WebView's request
     * thread, while messageHandler, onFileReady and onDestroy read them on the main thread.
     */
    public final Object fileLock = new Object();

    /**
     * Credentials entered in the PDF sign-in dialog
     */
    public String pdfUser = null;
    public String pdfPassword = null;

    /**
     * Full HTML document built by loadHtmlText. loadContent uses it only when pageUrl is null.
     */
    public String pageHtml = null;
    public WebView webView;
    /**
     * Loose progress marker: 0 to 99 from the chrome client (100 is never stored), -1 on every
     * intercepted request, -2 when a PDF download starts, and byte counts from onSizeChanged.
     * onDestroy checks it for the value 10.
     */
    public int loadProgress;
    public Menu optionsMenu;
    /**
     * Set when a transition URL finishes loading. The next call to notifyPageLoaded then clears
     * the WebView history, so back navigation cannot return to the transition page.
     */
    public boolean historyPending;
    public String lastUrl;
    /**
     * Set when a navigation is overridden while firstLoad is already false. The next
     * onPageFinished then skips its listener and history updates and clears the flag.
     */
    public boolean skipNextNavigation;

    /**
     * Starts the PDF download for the URL sent by the web view client
     */
    public final Handler messageHandler = new Handler(new Handler.Callback() {
        /**
         * Handles a message received through msg
         *
         * @param message from where pdfUrl is obtained
         *
         * @return boolean is not used for now
         */
        @Override
        public boolean handleMessage(Message message) {
            // The key matches the one written by PageWebViewClient.sendPdfMessage. A null or empty
            // URL means no PDF was recorded, so the else branch shows an error and closes the
            // activity.
            final String downloadUrl = message.getData().getString("pdf_msg");
            if ((downloadUrl != null) && (!downloadUrl.isEmpty())) {
                // A fresh task is built per message, because pdfAuthRequired can only be passed
                // through the constructor.
                pdfTask = new DownloadPDFTask(pdfAuthRequired);
                pdfTask.attachView(BaseWebViewFragment.this);
                // -2 marks that a PDF download has taken over the progress display.
                loadProgress = -2;
                try {
                    setTranslateVisible(false);
                    // Removing the chrome client stops onProgressChanged from hiding or resetting
                    // the progress bar while the download drives it.
                    webView.setWebChromeClient(null);
                    // Held while reading pdfFile, because shouldInterceptRequest may replace it
                    // from its own thread.
                    synchronized (fileLock) {
                        downloadingLayout.setVisibility(View.VISIBLE);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setIndeterminate(true);
                        }
                        pdfTask.setURL(downloadUrl);
                        pdfTask.setPDFFile(pdfFile);
                        pdfTask.setPdfUserAuth(pdfUser);
                        pdfTask.setPdfPassAuth(pdfPassword);
                        if (pdfTask.getStatus() != AsyncTask.Status.RUNNING) {
                            AppCache.initialized = true;
                            // THREAD_POOL_EXECUTOR runs the task in parallel instead of waiting
                            // behind other AsyncTasks on the serial executor. The
                            // AppCache.initialized flag set just above is later checked by
                            // onDestroy.
                            pdfTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                } catch (Exception exception) {
                    Log.e(BaseWebViewFragment.class.getSimpleName(), exception.toString());
                }
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getString(R.string.error_pdf), Toast.LENGTH_LONG)
                         .show();
                    getActivity().finish();
                }
            }
            return false;
        }
    });

    /**
     * Swaps the page for the error layout and clears the options menu, so actions such as
     * translate disappear. errorLayout is dereferenced without a check, so onCreateView must
     * already have run.
     */
    public static void showErrorState(BaseWebViewFragment fragment) {
        if (fragment.webView != null) {
            fragment.webView.setVisibility(View.GONE);
        }
        if (fragment.downloadingLayout != null) {
            fragment.downloadingLayout.setVisibility(View.GONE);
        }
        fragment.errorLayout.setVisibility(View.VISIBLE);
        if (fragment.optionsMenu != null) {
            fragment.optionsMenu.clear();
        }
    }

    /**
     * Does something only while historyPending is set. It clears the history so intermediate
     * transition pages can't be reached with back, optionally refreshes the buttons, and reports
     * the back state to the listener. The chrome client passes initialUrl and true; onPageFinished
     * passes the finished URL and false, because it has already refreshed the buttons.
     */
    public static void notifyPageLoaded(BaseWebViewFragment fragment, boolean updateControls, String url) {
        if (fragment.historyPending) {
            //clear intermediate navigation history
            fragment.webView.clearHistory();
            if (updateControls) {
                fragment.updateBackButton();
                fragment.updateForwardButton();
            }
            fragment.historyPending = false;
            if (fragment.listener != null) {
                boolean canBack = fragment.canNavigateBack();
                // Only reached when canBack is already false. With a null url, historyPending is
                // raised again, so the next load finish repeats the history clearing.
                if (!canBack && fragment.lastUrl != null) {
                    if (url != null) {
                        if (!fragment.lastUrl.equals(fragment.initialUrl)) {
                            canBack = false;
                        }
                    } else {
                        canBack = false;
                        fragment.historyPending = true;
                    }
                }
                fragment.listener.onNavigationState(canBack, url);
            }
        }
    }

    /**
     * Download progress callback. contentLength becomes the bar maximum and progress its value;
     * for example 40000 and 10000 show a quarter-filled bar. INVISIBLE keeps the web view's layout
     * space while the panel shows.
     */
    @Override
    public void onSizeChanged(final int contentLength, int progress) {
        downloadingLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(contentLength);
            progressBar.setProgress(progress);
        }
        loadProgress = progress;
    }

    /**
     * A null file means the download failed: shows an error and closes the activity. Otherwise it
     * opens the cached PDF in an external app if one is installed, or in the bundled pdf.js viewer
     * inside this WebView.
     */
    @Override
    public void onFileReady(File passedFile) {
        if (passedFile == null) {
            Toast.makeText(getActivity(), AppApplication.getAppString(R.string.error_pdf), Toast.LENGTH_LONG).show();
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        pdfTask = null;
        downloadingText.setText(R.string.pdf_downloaded);
        downloadTimeText.setVisibility(View.GONE);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        final String pdfPath;
        synchronized (fileLock) {
            pdfPath = pdfFile.getAbsolutePath();
        }
        if (pdfPath.isEmpty()) {
            Toast.makeText(getActivity(), AppApplication.getAppString(R.string.error_message), Toast.LENGTH_LONG).show();
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // A content URI from FileProvider lets another app read a file in this app's private
        // cache. The read-permission flag grants that access for this intent only, and NO_HISTORY
        // keeps the viewer off the back stack.
        final Uri path = FileProvider.getUriForFile(getActivity(), "com.obmebex.mobile.fileprovider",
                                     new File(pdfPath));
        final Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);

        // A null result means no installed app handles application/pdf, so the bundled viewer is
        // used.
        if (pdfIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            /*The following code is executed whether there is no PDF reader installed*/

            // Let the WebView fill the screen
            webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Hide when WebView appearing
            downloadingLayout.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
            // Load the pdf file from local storage
            final String viewerUrl = String.format("file:///android_asset/%s?file=file://%s", "pdfjs/web/viewer.html", pdfPath);
            // The viewer is itself a file URL and must fetch the local PDF, so file access from
            // file URLs is turned on. Universal access stays off, so the page cannot read other
            // origins. loadContent turns file access off again for normal URLs.
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            loadUrlWithReferer(webView, viewerUrl);
        } else {
            /*The following code is executed when PDF reader application IS installed*/
            startActivity(pdfIntent);
        }
    }

    /**
     * True only when the history holds an entry exactly one step back.
     */
    public final boolean canNavigateBack() {
        return webView.canGoBack() && webView.canGoBackOrForward(-1);
    }

    /**
     * Override point for a different layout. Any replacement must still contain progressBar6,
     * layout_error_url, baseWebView and layout_downloading, because onCreateView and
     * onActivityCreated look them up by id.
     */
    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_base_web_view, container, false);
    }

    /**
     * Turns on JavaScript, fits wide pages to the screen width, and allows pinch zoom without
     * on-screen buttons. It also exposes this fragment to page scripts as window.Android, which
     * the injected hook uses to call onPageFullyLoaded. loadContent calls it before every load.
     */
    public final void configureWebSettings() {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.addJavascriptInterface(this, "Android");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that implements UrlLoadingListener receives start and finish events for
        // each page. The client is built here and installed in onActivityCreated.
        if (context instanceof UrlLoadingListener) {
            webViewClient = new PageWebViewClient((UrlLoadingListener) context);
        } else {
            webViewClient = new PageWebViewClient();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and optionsMenu stays null, which turns
        // setTranslateVisible into a no-op.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu = menu;
        // The translate action stays hidden until a non-PDF page finishes loading.
        setTranslateVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflateView(inflater, container);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar6);

        errorLayout = (LinearLayout) view.findViewById(R.id.layout_error_url);

        // Cached so updateBackButton and updateForwardButton can swap icons without reloading
        // resources.
        navBackDisabledIcon = getResources().getDrawable(R.drawable.navigate_before_disable);
        navForwardDisabledIcon = getResources().getDrawable(R.drawable.navigate_next_disable);

        navBackEnabledIcon = getResources().getDrawable(R.drawable.navigate_before_enable);
        navForwardEnabledIcon = getResources().getDrawable(R.drawable.navigate_next_enable);

        return view;
    }

    @Override
    public void onDestroy() {
        // The web view is used without a null check, so onActivityCreated must have assigned it.
        super.onDestroy();
        pdfUser = null;
        pdfPassword = null;

        // Clear the cache
        webView.clearCache(true);
        // The WebView cannot be used after destroy; onPause and onResume only get away with
        // calling it because of their try blocks.
        webView.destroy();
        if (pdfTask != null) {
            if (pdfTask.getStatus() == AsyncTask.Status.RUNNING) {
                // cancel(true) also interrupts the worker thread. Detaching afterwards stops the
                // task from calling back into this destroyed fragment.
                pdfTask.cancel(true);
            }
            pdfTask.detachView();
            pdfTask = null;
        }
        optionsMenu = null;
        synchronized (fileLock) {
            if ((pdfFile != null) && pdfFile.exists()) {
                // Deletes the temporary PDF under the lock, since the request thread may be
                // replacing pdfFile.
                pdfFile.delete();
            }
        }
        // Drops any queued PDF message, so no download starts after the fragment is gone.
        messageHandler.removeCallbacksAndMessages(null);
        // Reports a non-fatal exception to crash reporting when the last stored progress is
        // exactly 10 and AppCache.initialized is true.
        if ((loadProgress == 10) && AppCache.initialized) {
            Exception exception = new Exception("WEBVIEW_EXIT_LIKE_MOB_5814");
            CrashlyticsWrapper.getInstance().recordException(exception);
        }
    }

    /**
     * Returns true when the WebView stepped back. Otherwise it returns false, and only when goBack
     * is true hands control to the activity: WebViewerActivity gets onBackPressed, while other
     * activities are finished. stopLoading aborts the current load before moving.
     */
    public boolean navigateBack(boolean goBack) {
        if ((webView != null) && webView.canGoBack()) {
            webView.stopLoading();
            webView.goBack();
            updateBackButton();
            final boolean canGoBack = canNavigateBack();
            if (listener != null) {
                listener.onNavigationState(canGoBack, currentUrl);
            }
            return true;
        } else {
            updateBackButton();
            final Activity activity = getActivity();
            if ((activity != null) && goBack) {
                if (activity instanceof WebViewerActivity) {
                    activity.onBackPressed();
                } else {
                    activity.finish();
                }
            }
        }
        return false;
    }

    /**
     * Called from page JavaScript on a binder thread rather than the UI thread, so the script run
     * is posted to the WebView. The flag limits it to once per page load.
     */
    @JavascriptInterface
    public final void onPageFullyLoaded() {
        if (pageScriptPending) {
            webView.post(new ScriptRunnable(this, 3));
            pageScriptPending = false;
        }
    }

    /**
     * Clicks the element with id 'pause' if the page has one. The JavaScript try swallows a
     * missing element, and the Java catch covers a null or destroyed WebView.
     */
    @Override
    public void onPause() {
        try {
            webView.evaluateJavascript("javascript: try{document.getElementById('pause').click();}catch(err){}", null);
        } catch (Exception ignored) {
            // ignored
        }
        super.onPause();
    }

    /**
     * Resume counterpart of onPause, clicking the element with id 'play'.
     */
    @Override
    public void onResume() {
        try {
            webView.evaluateJavascript("javascript: try{document.getElementById('play').click();}catch(err){}", null);
        } catch (Exception ignored) {
            // ignored
        }
        super.onResume();
    }

    /**
     * Sets given tags to the main request body
     *
     * @param tagIds tags string to set
     */
    public void setTags(List<String> tagIds) {
        // A null or empty list leaves the previous value in place. For example, ["a","b"] is
        // stored as the JSON text ["a","b"].
        if (tagIds != null && !tagIds.isEmpty()) {
            serializedTags = new Gson().toJson(tagIds);
        }
    }

    /**
     * Sets URL of the web page
     *
     * @param urlToLoad is Web page URL to be instantiated
     */
    public void setUrl(String urlToLoad) {
        //clear previously set content
        pageHtml = null;
        // Only records the URL; the page loads when loadContent runs, which onActivityCreated
        // does.
        pageUrl = urlToLoad;
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the menu. A menu without the translate
     * item is also ignored.
     */
    public final void setTranslateVisible(final boolean visible) {
        final Menu menu = optionsMenu;
        if (menu == null) {
            return;
        }
        try {
            final MenuItem item = menu.findItem(R.id.action__translate);
            if (item != null) {
                item.setVisible(visible);
            }
        } catch (Exception exception) {
            Log.e(BaseWebViewFragment.class.getSimpleName(), exception.toString());
        }
    }

    /**
     * Matches the button's clickability and icon to canNavigateBack. Does nothing if the web view
     * or the button has not been found.
     */
    public final void updateBackButton() {
        if (webView == null) {
            return;
        }
        if (navBackButton != null) {
            if (canNavigateBack()) {
                navBackButton.setClickable(true);
                navBackButton.setImageDrawable(navBackEnabledIcon);
            } else {
                navBackButton.setClickable(false);
                navBackButton.setImageDrawable(navBackDisabledIcon);
            }
        }
    }

    /**
     * Same as updateBackButton, but for the forward direction, using canGoForward.
     */
    public final void updateForwardButton() {
        if (webView == null) {
            return;
        }
        if (navForwardButton != null) {
            if (webView.canGoForward()) {
                navForwardButton.setClickable(true);
                navForwardButton.setImageDrawable(navForwardEnabledIcon);
            } else {
                navForwardButton.setClickable(false);
                navForwardButton.setImageDrawable(navForwardDisabledIcon);
            }
        }
    }

    public void loadHtmlText(String htmlText) {
        // htmlText is inserted into the div without escaping, so any markup in it is rendered. The
        // style breaks long words and uses a 38px font.
        final String htmlContent = "<html><head><style>div {" +
                "word-break: break-word;" +
                " font-family: \"HelveticaNeue\", Helvetica; font-size: 38px;" +
                "}</style></head><body><div>" + htmlText + "</div></body></html>";
        //clear previously set content
        pageUrl = null;
        pageHtml = htmlContent;
        loadContent();
    }

    public void loadUrl(String url) {
        //clear previously set content
        pageHtml = null;
        pageUrl = url;
        loadContent();
    }

    /**
     * extraHeaders is static, so it is built once on the first call and then shared by every
     * instance. Each load made through here sends ConstantsHelper.DOMAIN as the Referer.
     */
    public final void loadUrlWithReferer(WebView view, String url) {
        if (extraHeaders == null) {
            extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", ConstantsHelper.DOMAIN);
        }
        view.loadUrl(url, extraHeaders);
    }

    public void loadContent() {
        // A blank or whitespace-only URL loads nothing, and the URL is trimmed before loading.
        if (pageUrl != null) {
            if (!pageUrl.trim().equalsIgnoreCase("")) {
                configureWebSettings();
                // DOM storage is enabled for pages that use localStorage. File access is turned
                // off, undoing the PDF viewer setting, and media may autoplay without a user
                // gesture.
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                loadUrlWithReferer(webView, pageUrl.trim());
            }
        } else if (pageHtml != null) {
            // The null base URL gives the HTML an opaque origin, so relative links in it do not
            // resolve to any site.
            configureWebSettings();
            // The HTML is passed as-is with UTF-8 encoding, so characters such as % and # are kept.
            webView.loadDataWithBaseURL(null, pageHtml, "text/html", "UTF-8", null);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onActivityCreated(Bundle savedInstanceState) {
        // Builds the WebView wiring, installs both clients, starts the first load, then binds the
        // activity's back and forward buttons.
        super.onActivityCreated(savedInstanceState);

        final View view = getView();
        if (view == null) {
            return;
        }

        webView = view.findViewById(R.id.baseWebView);

        // Layout params set by a caller before the view existed are applied now.
        if (webViewLayoutParams != null) {
            webView.setLayoutParams(webViewLayoutParams);
        }

        // The asset scripts are read only while pageScriptPending is still set.
        if (pageScriptPending) {
            String css = UrlHelper.readAssetText(this.getContext(), "js/mark.js");
            String js = UrlHelper.readAssetText(this.getContext(), "js/SearchWebView.js");
            if (js != null && !js.isEmpty()) {
                searchScript = "javascript:" + js;
            }
            if (css != null && !css.isEmpty()) {
                markScript = "javascript:" + css;
            }
        }
        downloadingLayout = view.findViewById(R.id.layout_downloading);
        downloadingText = downloadingLayout.findViewById(R.id.pdf_downloading);
        downloadTimeText = downloadingLayout.findViewById(R.id.pdf_time);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The whole callback is skipped when the layout has no progress bar.
                if (progressBar == null) {
                    return;
                }
                // At 100 the load is complete. It reports the URL, refreshes the buttons, and on
                // the first non-transition page with a known URL records initialUrl before
                // notifying.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    final String currentUrl = BaseWebViewFragment.this.currentUrl;
                    if (listener != null) {
                        listener.onPageUrlChanged(currentUrl);
                    }
                    updateBackButton();
                    updateForwardButton();

                    if (!UrlDeepLink.isTransitionUrl(currentUrl)) {
                        if (initialUrl == null && currentUrl != null) {
                            initialUrl = currentUrl;
                            firstLoad = true;
                        }
                        notifyPageLoaded(BaseWebViewFragment.this, true, initialUrl);
                    }
                } else {
                    // A bar that was GONE means a new load has just begun. Using & on booleans
                    // gives the same result as &&.
                    if (progressBar.getVisibility() == View.GONE) {
                        pageScriptPending = firstLoad & pageScriptPending;
                        if (listener != null) {
                            listener.onPageStarted();
                        }
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                    loadProgress = progress;

                    // Mid-load state is reported only while the listener is not ready, or once an
                    // initial URL is known.
                    if ((listener != null) && (!listener.isReady() || (initialUrl != null))) {
                        listener.onNavigationState(canNavigateBack(), currentUrl);
                    }

                }
            }
        });
        webView.setWebViewClient(webViewClient);
        // Compatibility mode lets an HTTPS page load some insecure passive content, such as
        // images.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setOnKeyListener(new BackKeyListener(this));

        // Runs before the navigation buttons are looked up. Button updates made during this load
        // skip null buttons.
        loadContent();
        if (getActivity() == null) {
            return;
        }

        // The buttons live in the activity's layout, not the fragment's, so they can be null.
        navBackButton = (ImageView) getActivity().findViewById(R.id.img_button_nav_back);
        navForwardButton = (ImageView) getActivity().findViewById(R.id.img_button_nav_forward);

        if (navBackButton != null) {
            navBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false keeps the back button from closing the activity when there is no
                    // history left.
                    navigateBack(false);
                }
            });
        }

        if (navForwardButton != null) {
            navForwardButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (webView == null) {
                        return;
                    }
                    updateForwardButton();
                    if (webView.canGoForward()) {
                        webView.stopLoading();
                        webView.goForward();
                        if (listener != null) {
                            listener.onNavigationState(canNavigateBack(), currentUrl);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shared by all instances and filled lazily in loadUrlWithReferer.
     */
    public static Map<String, String> extraHeaders;

    /**
     * Implemented by whoever sets listener. onPageUrlChanged fires for finished non-transition
     * pages, and onNavigationState carries back availability with a URL. onPageStarted fires when
     * the progress bar reappears, and isReady gates the reports made mid-load.
     */
    public interface WebViewCallbacks {
        void onPageUrlChanged(String currentUrl);

        boolean isReady();

        void onNavigationState(boolean canGoBack, String currentUrl);

        void onPageStarted();
    }

    /**
     * An inner class, so it reads and writes the fragment's fields directly.
     */
    public class PageWebViewClient extends WebViewClient {
        public UrlLoadingListener webListener = null;
        /**
         * This variable is true if pdf is being launched from webView
         */
        public boolean pdfMode = false;

        /**
         * Creates a client without a loading listener
         */
        public PageWebViewClient() {
            super();
        }

        /**
         * Creates a client that reports page loading to the given listener
         *
         * @param listener notified when loading of a URL starts and finishes
         */
        public PageWebViewClient(UrlLoadingListener listener) {
            super();
            webListener = listener;
        }

        /**
         * Sends the current PDF URL to the message handler which starts the download
         */
        public final void sendPdfMessage() {
            // messageHandler runs its callback on the looper of the thread that built the
            // fragment. This moves the download start off the request thread, where
            // shouldInterceptRequest runs.
            final Message message = messageHandler.obtainMessage();
            final Bundle bundle = new Bundle();
            bundle.putString("pdf_msg", pdfUrl);
            message.setData(bundle);
            messageHandler.sendMessage(message);
        }

        /**
         * Notifies the listener (if any) on loading of this client's URL has been finished
         *
         * @param view         WebView to access helping methods
         * @param instanceUrl  current URL being processed
         *
         * @see #onPageStarted(WebView,
         * String, Bitmap)
         */
        @Override
        public void onPageFinished(WebView view, String instanceUrl) {
            // Unless this finish is skipped, a transition URL only marks history for clearing. Any
            // other URL records initialUrl if unset, notifies the listener, and refreshes the
            // buttons and history.
            super.onPageFinished(view, instanceUrl);
            if (!skipNextNavigation) {
                firstLoad = true;
                final String url = instanceUrl;
                if (UrlDeepLink.isTransitionUrl(url)) {
                    historyPending = true;
                } else {
                    if (initialUrl == null) {
                        initialUrl = url;
                    }
                    if (listener != null) {
                        listener.onPageUrlChanged(url);
                    }
                    updateBackButton();
                    updateForwardButton();
                    notifyPageLoaded(BaseWebViewFragment.this, false, url);
                }
            }
            // Either way the flag ends up false, so at most one finish is skipped per override.
            if (!firstLoad || skipNextNavigation) {
                skipNextNavigation = false;
            }
            // A PDF is being handled, so web navigation buttons are hidden.
            if (pdfMode) {
                if (navForwardButton != null) {
                    navForwardButton.setVisibility(View.GONE);
                }
                if (navBackButton != null) {
                    navBackButton.setVisibility(View.GONE);
                }
            }
            if (!pdfMode) {
                // The hook is injected only on a first-load page with no back history. It calls
                // Android.onPageFullyLoaded immediately if the document is complete, otherwise on
                // DOMContentLoaded.
                pageScriptPending = firstLoad && !canNavigateBack();
                if (pageScriptPending) {
                    webView.loadUrl("javascript:"
                                            + "function onExportPageLoaded() {"
                                            + " Android.onPageFullyLoaded(); }"
                                            + "if(document.readyState === 'complete') {"
                                            + " onExportPageLoaded(); } else {"
                                            + " window.addEventListener('DOMContentLoaded', "
                                            + "function () { onExportPageLoaded(); }, false); }");
                }
                // Translate is offered only for regular pages.
                setTranslateVisible(true);
            }
            if (webListener != null) {
                webListener.finishedLoadingUrl(instanceUrl);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webListener != null) {
                webListener.startedLoadingUrl(url);
            }
        }

        /**
         * Checks whether the requested resource is a PDF and, if so, starts its download
         *
         * @param webView is custom instantiated view
         * @param request an URL for loading
         *
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView,
                                                          WebResourceRequest request) {

            // -1 marks that a request was seen after the last progress update.
            loadProgress = -1;
            HttpURLConnection connection = null;
            try {
                final String url = request.getUrl().toString();
                // For example, ".../doc.pdf" matches here, while ".../doc.pdf?x=1" does not and
                // falls through to the HEAD probe.
                boolean isPdf = url.endsWith(".pdf");
                // After sign-in, a pending reload just resends the known URL without probing the
                // server again.
                if (isPdf && pdfReloadPending) {
                    pdfReloadPending = false;
                    sendPdfMessage();
                    return null;
                }
                final URLConnection urlConnection = new URL(url).openConnection();
                // Only HTTP and HTTPS connections are probed; other schemes are left to the
                // WebView.
                if (!(urlConnection instanceof HttpURLConnection)) {
                    return null;
                }
                if (!isPdf) {
                    // Ask only for the headers to find out the content type
                    connection = (HttpURLConnection) urlConnection;
                    // A HEAD request reads the Content-Type without downloading the body.
                    // getContentType is what actually sends it.
                    connection.setRequestMethod("HEAD");
                    try {
                        String contentType = connection.getContentType();
                        isPdf = contentType != null && contentType.contains("application/pdf");
                    } catch (Exception exception) {
                        CrashlyticsWrapper.getInstance().recordException(exception);
                        return null;
                    }
                }
                // A 401 with no stored credentials is not treated as a PDF here, so the WebView's
                // auth callback can prompt instead. For example, 401 with pdfUser null is skipped,
                // while 200 or stored credentials start the download.
                if (isPdf && (((HttpURLConnection) urlConnection).getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED
                        || pdfUser != null || pdfPassword != null)) {
                    pdfUrl = url;
                    synchronized (fileLock) {
                        pdfMode = true;
                        if (getActivity() != null) {
                            // A fixed file name in the cache directory means only one PDF is kept
                            // at a time. An old copy is deleted first.
                            pdfFile = new File(getActivity().getCacheDir(), "mw.pdf");
                            if (pdfFile.exists()) {
                                pdfFile.delete();
                            }
                            // Sent only while attached to an activity, because the file location
                            // needs its cache directory.
                            sendPdfMessage();
                        }
                    }
                }
            } catch (MalformedURLException exception) {
                if (connection != null) {
                    Log.e(BaseWebViewFragment.class.getSimpleName(), exception.toString());
                }
            } catch (IOException exception) {
                CrashlyticsWrapper.getInstance().recordException(exception);
                if (connection != null) {
                    Log.e(BaseWebViewFragment.class.getSimpleName(), exception.toString());
                }
            } catch (ClassCastException exception) {
                Log.e(BaseWebViewFragment.class.getSimpleName(), exception.toString());
            } finally {
                // Only the HEAD connection is kept in connection, so only it is disconnected here.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        /**
         * Gives the host application a chance to take control when Medium URL is encountered
         *
         * @param webView is custom instantiated view
         * @param request an URL for loading
         *
         * @return true if Medium URL is encountered
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Funnels the request-based callback into the String overload so both paths share the
            // same rules.
            return shouldOverrideUrlLoading(webView, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url != null) {
                if (url.startsWith("medium://")) {
                    return true;
                }
                final String constantsHelperUrl = ConstantsHelper.DOMAIN + "/";
                if (constantsHelperUrl.equals(url)) {
                    showErrorState(BaseWebViewFragment.this);
                    return true;
                }
            }
            // Records the target URL. If an earlier navigation already cleared firstLoad, the next
            // finish will be skipped.
            currentUrl = url;
            if (!firstLoad) {
                skipNextNavigation = true;
            }
            firstLoad = false;
            // The base class returns false, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            final int code = error.getErrorCode();
            final String description = error.getDescription().toString();
            final String failingUrl = request.getUrl().toString();
            // Only a bad URL shows the error layout. Other errors go to the older overload's
            // default handling.
            if (code == ERROR_BAD_URL) {
                showErrorState(BaseWebViewFragment.this);
            } else {
                super.onReceivedError(webView, code, description, failingUrl);
            }
        }

        /**
         * Shows the error layout for a bad URL, otherwise uses the default handling
         *
         * @param webView     is custom instantiated view
         * @param code        of the error
         * @param description gives short description of an error
         * @param failingUrl  is the URL of the web page
         * @see android.webkit.WebViewClient#onReceivedError(WebView, int,
         * String,
         * String)
         */
        @Override
        public void onReceivedError(WebView webView, int code, String description, String failingUrl) {
            // Same rule as the request-based overload.
            if (code == ERROR_BAD_URL) {
                showErrorState(BaseWebViewFragment.this);
            } else {
                super.onReceivedError(webView, code, description, failingUrl);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest req, WebResourceResponse res) {
            super.onReceivedHttpError(view, req, res);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load on any certificate error.
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Asks for credentials and stores them in pdfUser and pdfPassword
         * if the user is trying to load a pdf using the WebView
         *
         * @param instanceWebView is reloaded with the page URL after signing in
         * @param handler         is cancelled when no sign-in dialog is shown
         * @param host            is not used
         * @param realm           is not used
         * @see android.webkit.WebViewClient#onReceivedHttpAuthRequest(WebView,
         * HttpAuthHandler, String, String)
         */
        @Override
        public void onReceivedHttpAuthRequest(WebView instanceWebView,
                                              final HttpAuthHandler handler, String host, String realm) {

            // Checks the URL of the page currently shown, not the host that asks for
            // authentication.
            final String url = instanceWebView.getUrl();

            if ((url != null) && url.endsWith(".pdf")) {
                // The PDF is already handled by the download
                if (pdfMode) {
                    // In PDF mode the download handles the file, so the WebView's own sign-in is
                    // cancelled.
                    handler.cancel();
                    return;
                }

                Activity activity = BaseWebViewFragment.this.getActivity();

                String pdfLogin = AppApplication.getAppString(R.string.pdf_login);

                final InputDialogCallback pdfDownloadCallback = new InputDialogCallback() {

                    @Override
                    public void onInput(String pdfUsername, String pdfPassword, DialogInterface dialogInterface, int which) {
                        switch (which) {
                            // Cancelling sign-in closes the whole activity.
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialogInterface.cancel();
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                // Both fields must be non-null before the credentials are stored
                                // and the dialog closes.
                                if ((pdfUsername == null) || (pdfPassword == null)) {
                                    Toast.makeText(getActivity(), R.string.error__pdf_login, Toast.LENGTH_SHORT).show();
                                } else {
                                    dialogInterface.cancel();
                                    BaseWebViewFragment.this.pdfUser = pdfUsername;
                                    BaseWebViewFragment.this.pdfPassword = pdfPassword;
                                    // Reloading with credentials stored lets
                                    // shouldInterceptRequest accept the 401 response and start the
                                    // download.
                                    loadUrlWithReferer(instanceWebView, url);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };

                if (activity != null) {
                    try {
                        final LayoutInflater layoutInflater = activity.getLayoutInflater();
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        final View dialogView = layoutInflater.inflate(R.layout.dialog_signin, null);
                        final EditText usernameInput = (EditText) dialogView.findViewById(R.id.pdf_username);
                        final TextInputEditText passwordInput = (TextInputEditText) dialogView.findViewById(R.id.pdf_password);
                        builder.setView(dialogView).setPositiveButton(R.string.sign_in, null)
                               .setNegativeButton(R.string.cancel_upper_case, null);
                        if (pdfLogin != null) {
                            builder.setTitle(pdfLogin);
                        }
                        // Not cancelable, so only the two buttons close the dialog.
                        builder.setCancelable(false);
                        final AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        // Click listeners are set after show(), replacing the builder's null ones,
                        // so a tap does not close the dialog automatically. The callback decides
                        // when to cancel it.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                              .setOnClickListener(new InputDialogConfirmListener(usernameInput, passwordInput, pdfDownloadCallback, dialog));
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                              .setOnClickListener(new InputDialogCancelListener(pdfDownloadCallback, dialog));
                    } catch (Exception exception) {
                        // A failure while building the dialog is only printed, and no prompt is
                        // shown.
                        exception.printStackTrace();
                    }
                }
            } else {
                // Non-PDF auth requests get the default handling, which cancels the request.
                super.onReceivedHttpAuthRequest(instanceWebView, handler, host, realm);
            }
        }
    }

}
