/*
 * WebView that enables JavaScript and registers the bridge under "cloudBridge" at construction,
 * then draws the words on each refresh. A caller sets dataSet (through setDataSet) and heightDp
 * first. Then refresh writes the words as a JSON array plus the height into the bridge and reloads
 * the inline page. The page's script reads the words, height and font through cloudBridge as it
 * loads. Changes made after a refresh show only after the next refresh.
 */
package com.obmebex.mobile.wordcloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import webbridge.EscapedText;
import webbridge.WebBridge;

/**
 * Word cloud drawn by a small page script. The words and their weights reach the script through
 * the {@link WebBridge} ("cloudBridge"): a JSON list of {text, weight}, the font and the height in dp.
 */
public class WordCloudView extends WebView {

    /**
     * Font size is 12 + 24 * (weight - min) / (max - min || 1) px, with min fixed at 0 and max at
     * least 1. Example: weights 2, 5 and 10 give max 10 and sizes 16.8, 24 and 36 px. Weights 0
     * and 1 give 12 and 36 px.
     */
    static final String PAGE = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
            + "<body style=\"margin:0\"><div id=\"cloud\" style=\"text-align:center\"></div><script>"
            + "var words = JSON.parse(cloudBridge.getCloudString());"
            + "var box = document.getElementById('cloud');"
            + "box.style.height = cloudBridge.getParentHeight() + 'px';"
            + "box.style.fontFamily = cloudBridge.getCloudFont();"
            + "var max = 1, min = 0;"
            + "for (var i = 0; i < words.length; i++) max = Math.max(max, words[i].weight);"
            + "for (var i = 0; i < words.length; i++) {"
            + " var s = document.createElement('span');"
            + " s.textContent = words[i].text + ' ';"
            + " s.style.fontSize = (12 + 24 * (words[i].weight - min) / (max - min || 1)) + 'px';"
            + " box.appendChild(s);"
            + "}</script></body></html>";

    public final WebBridge bridge = new WebBridge();
    public List<EscapedText> dataSet = new ArrayList<>();
    public int heightDp;

    public WordCloudView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WordCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, "cloudBridge");
        // The page reads the font only when it loads, so a later change needs another refresh to
        // show.
        bridge.cloudFont = "sans-serif";
    }

    public void setDataSet(List<EscapedText> dataSet) {
        // Null becomes an empty list, so refresh then renders an empty cloud instead of failing.
        this.dataSet = dataSet == null ? new ArrayList<EscapedText>() : dataSet;
    }

    /**
     * Hands the current words to the bridge and reloads the page. The texts are already escaped
     * for a JSON string.
     */
    public void refresh() {
        StringBuilder cloud = new StringBuilder("[");
        for (int i = 0; i < dataSet.size(); i++) {
            EscapedText word = dataSet.get(i);
            if (i > 0) cloud.append(',');
            cloud.append("{\"text\":\"").append(word.escapedText).append("\",\"weight\":").append(word.sortOrder).append('}');
        }
        cloud.append(']');
        bridge.cloudString = cloud.toString();
        bridge.parentHeight = heightDp;
        // Must come after the bridge fields are set, since the page script reads them while it
        // loads.
        loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null);
    }
}
