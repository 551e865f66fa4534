package app.font;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * A font callback that can be cancelled. Once cancelled, results are no longer passed on.
 * On failure the fallback typeface is passed to the receiver instead.
 */
public final class CancelableFontCallback extends TextAppearanceFontCallback {
    public final TypefaceReceiver receiver;
    public final Typeface typeface;
    public boolean cancelled = false;

    public interface TypefaceReceiver {
        public void accept(Typeface typeface);
    }

    public CancelableFontCallback(TypefaceReceiver receiver, Typeface typeface) {
        this.typeface = typeface;
        this.receiver = receiver;
    }

    @Override
    public void onFontRetrievalFailed(int reasonCode) {
        Typeface fallback = typeface;
        // Once cancelled is true, nothing reaches the receiver. On failure the receiver gets the
        // fallback from the constructor, not a loaded font.
        if (!cancelled) {
            receiver.accept(fallback);
        }
    }

    @Override
    public void onFontRetrieved(Typeface font, boolean fontResolvedSynchronously) {
        // fontResolvedSynchronously is ignored, so the receiver gets the font whether it arrived
        // at once or later.
        if (!cancelled) {
            receiver.accept(font);
        }
    }
}
