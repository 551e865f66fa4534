/*
 * Base for card-list adapters that computes one image pixel size per adapter at construction,
 * reading resources through AppApplication.appContext, which must already be set.
 */
package app.feed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.categories.AppApplication;
import com.obmebex.mobile.R;
import com.obmebex.mobile.image.ImageLoader;

public abstract class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    
    public int imageSize = 0;
    
    public CardAdapter() {
        Context context = AppApplication.appContext;
        float cardImageSize = context.getResources().getDimension(R.dimen.whats_new_card_image_size);
        // The cast truncates, so a dpToPx result of 100.5 becomes 160.8 and then 160.
        imageSize = (int) (ImageLoader.dpToPx(context, cardImageSize) * 1.6);
    }
}
