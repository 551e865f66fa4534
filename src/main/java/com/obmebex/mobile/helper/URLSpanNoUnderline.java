/*
 * A link span that keeps the URLSpan colour and click behaviour but draws no underline.
 */
package com.obmebex.mobile.helper;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // This must run after super.updateDrawState, because the parent turns the underline on and
        // this call turns it back off.
        ds.setUnderlineText(false);
    }

}
