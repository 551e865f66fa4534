/*
 * Posted once the page has loaded; it injects the fragment's scripts into the web view in a fixed
 * order.
 */
package app.runnable;

import com.obmebex.mobile.fragment.BaseWebViewFragment;

/**
 * Runs the page scripts of the web viewer on the UI thread once a page has fully loaded: the mark
 * script, then the search script with the document's tags (serializedTags) as a page variable.
 */
public class ScriptRunnable implements Runnable {

    public final BaseWebViewFragment fragment;
    public final int mode;

    public ScriptRunnable(BaseWebViewFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Without a web view there is nothing to run the scripts in.
        if (fragment.webView == null) {
            return;
        }
        if (fragment.markScript != null) {
            fragment.webView.loadUrl(fragment.markScript);
        }
        if (fragment.searchScript != null) {
            String tags = fragment.serializedTags != null ? fragment.serializedTags : "[]";
            // The variable is defined before the search script loads, so the script can read it;
            // with no tags it is an empty JSON array.
            fragment.webView.evaluateJavascript("var serializedTags = " + tags + ";", null);
            fragment.webView.loadUrl(fragment.searchScript);
        }
    }
}
