/*
 * Extends DescriptionValueViewHolder with a title, an icon, the description-and-value row and its
 * divider, all looked up once in the constructor.
 */
package app.chart.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmebex.mobile.R;

/**
 * Legend header naming the charted series above its description and value labels.
 */
public class WordCloudLegendViewHolder extends DescriptionValueViewHolder {

    public TextView titleView;
    public ImageView iconView;
    public View legendRow;
    public View legendDivider;

    public WordCloudLegendViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.legendTitle);
        iconView = itemView.findViewById(R.id.legendIcon);
        legendRow = itemView.findViewById(R.id.legendRow);
        legendDivider = itemView.findViewById(R.id.legendDivider);
    }

    /**
     * Shows the description and value row with its divider.
     */
    public void showEmpty() {
        // Only makes the row and divider visible; the title and icon stay as they were.
        legendRow.setVisibility(View.VISIBLE);
        legendDivider.setVisibility(View.VISIBLE);
    }
}
