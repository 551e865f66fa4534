/*
 * Base for the chart row holders. It finds the no-results view, which the adapters show or hide
 * depending on the data and the legend state.
 */
package app.chart.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

public class NoResultsViewHolder extends RecyclerView.ViewHolder {
    public TextView noResultsView;

    public NoResultsViewHolder(View itemView) {
        super(itemView);
        noResultsView = itemView.findViewById(R.id.no_results);
    }
}
