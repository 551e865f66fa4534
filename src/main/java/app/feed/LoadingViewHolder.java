package app.feed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

/**
 * Holder for the loading cell. Each view is null if the layout lacks its id.
 */
public class LoadingViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;
    public ProgressBar progressBar;

    public LoadingViewHolder(View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.card_view_loading_cell__text_view);
        progressBar = itemView.findViewById(R.id.card_view_loading_cell__progress_bar);
    }
}
