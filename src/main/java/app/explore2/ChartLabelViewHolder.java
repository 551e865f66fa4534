/*
 * Looks up a chart label row's text and colour views once, when the row is created, for the
 * adapter to fill on each bind.
 */
package app.explore2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

/**
 * Row naming the charted series: its label and a colour dot.
 */
public class ChartLabelViewHolder extends RecyclerView.ViewHolder {

    public TextView labelView;
    public ImageView iconView;

    public ChartLabelViewHolder(View itemView) {
        super(itemView);
        // Either field is null if its id is absent from the row layout.
        labelView = itemView.findViewById(R.id.chartLabel);
        iconView = itemView.findViewById(R.id.chartLabelIcon);
    }
}
