/*
 * Gives explore card adapters three shared helpers on top of CardAdapter: a cached text color read
 * from a card style, keeping the card list and preloading its images, and a max width read from a
 * dimension resource. getTextColor and applyMaxWidth do nothing when the application instance is
 * null.
 */
package app.explore;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.TextView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.image.ImageLoader;

import app.categories.AppApplication;
import app.feed.CardAdapter;
import app.feed.DocumentCardModel;
import app.feed.SelectedPosition;
import app.gui.GuiHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class ExploreCardBase extends CardAdapter {

    /**
     * 0 means not yet resolved, so a style whose color resolves to 0 is looked up again on each
     * call.
     */
    public static int cachedTextColor;
    public static int[] textColorAttr = new int[] { android.R.attr.textColor };

    public List<SelectedPosition> items;

    // Determine text color from style.
    public static int getTextColor() {
        // The style's textColor is used; if it has none, the 38 percent black color is the
        // fallback.
        if (cachedTextColor == 0) {
            Context ctx = AppApplication.instance;
            if (ctx != null) {
                TypedArray arr = ctx.obtainStyledAttributes(R.style.WhatsNewTextBaseCardStyle, textColorAttr);
                AppApplication app = AppApplication.instance;
                cachedTextColor = arr.getColor(0, GuiHelper.getColor(app, R.color.black_38_thirty_eight_percent_opacity));
            }
        }
        return cachedTextColor;
    }

    // Store the items and preload the images of the cards that have one.
    public void loadImages(List<SelectedPosition> items) {
        // The list is kept even when it is null, replacing any earlier one.
        this.items = items;
        final int imageSize = this.imageSize;
        if (items != null) {
            List<String> urls = new ArrayList<>();
            for (SelectedPosition sp : items) {
                if (sp instanceof DocumentCardModel) {
                    DocumentCardModel m = (DocumentCardModel) sp;
                    if (m.hasImage && m.imageUrl != null && !m.imageUrl.isEmpty()) {
                        urls.add(m.imageUrl);
                    }
                }
            }

            if (!urls.isEmpty()) {
                // targetWidth is a static on ImageLoader, set from the inherited imageSize just
                // before preloading.
                ImageLoader.targetWidth = imageSize;
                ImageLoader.preloadImages(AppApplication.instance, urls, false);
            }
        }
    }

    /** Set a max-width for a view from a dimension resource, if a context is available. */
    public final void applyMaxWidth(TextView textView, int dimensionId) {
        Context context = AppApplication.instance;
        if (context != null) {
            int maxWidth = context.getResources().getDimensionPixelSize(dimensionId);
            textView.setMaxWidth(maxWidth);
        }
    }

}
