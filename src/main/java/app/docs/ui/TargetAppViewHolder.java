package app.docs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

/**
 * View holder to render a target app with title and icon
 */
public class TargetAppViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ImageView iconView;

    /**
     * Constructor should initialize raw View.
     *
     * @param rawView view to work with
     */
    public TargetAppViewHolder(View rawView) {
        super(rawView);
        // Both ids must exist in the layout. A missing one leaves its field null, and first use of
        // that field throws.
        titleText = (TextView) rawView.findViewById(R.id.textView_target_app_title);
        iconView = (ImageView) rawView.findViewById(R.id.imageView_target_app);
    }
}
