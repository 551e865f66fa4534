/*
 * Header row holder that finds the date text and the widget title text in the row layout, for the
 * adapter to fill.
 */
package app.chart.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

public class WidgetHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView dateView;
    public TextView titleView;

    public WidgetHeaderViewHolder(View itemView) {
        super(itemView);
        dateView = itemView.findViewById(R.id.dateView);
        titleView = itemView.findViewById(R.id.widgetTitle);

    }
}
