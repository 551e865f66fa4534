/*
 * Wraps another callback of the same type for one TextAppearance and TextPaint. The o0 override
 * applies the delivered typeface to the paint, then forwards the call; n0 forwards the reason code
 * unchanged.
 */
package app.font;

import android.graphics.Typeface;
import android.text.TextPaint;

public class PaintFontCallback extends android.support.v4.media.b_2 {
    public final TextAppearance textAppearance;
    public final TextPaint paint;
    public final android.support.v4.media.b_2 callback;

    public PaintFontCallback(TextAppearance textAppearance, TextPaint paint, android.support.v4.media.b_2 callback) {
        this.textAppearance = textAppearance;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public void n0(int reasonCode) {
        this.callback.n0(reasonCode);
    }

    /**
     * The paint is updated before forwarding, so the wrapped callback already sees the new
     * typeface, size and simulated style on it.
     */
    @Override
    public void o0(Typeface font, boolean fontResolvedSynchronously) {
        this.textAppearance.setPaintTypeface(this.paint, font);
        this.callback.o0(font, fontResolvedSynchronously);
    }
}
