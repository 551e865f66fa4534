package app.docs.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

/**
 * View holder to render the change date range row
 */
public class DateRangeViewHolder extends RecyclerView.ViewHolder {
    public TextView dateRangeText;

    /**
     * Constructor should initialize raw View.
     *
     * @param rawView view to work with
     */
    public DateRangeViewHolder(View rawView) {
        super(rawView);
        // The layout must contain change_date_range_row. Otherwise dateRangeText is null and first
        // use throws.
        dateRangeText = (TextView) rawView.findViewById(R.id.change_date_range_row);
    }
}
