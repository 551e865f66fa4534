package app.docs.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

/**
 * Header row holding a single title text
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView headerText;

    /**
     * Constructor should initialize raw View.
     *
     * @param rawView view to work with
     */
    public HeaderViewHolder(View rawView) {
        super(rawView);
        // The layout must contain headerTextView. Otherwise headerText is null and first use
        // throws.
        headerText = (TextView) rawView.findViewById(R.id.headerTextView);
    }}
