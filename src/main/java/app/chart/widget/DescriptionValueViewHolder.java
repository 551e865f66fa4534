/*
 * Row holder that finds a description text and a value text in the row layout, so the adapter can
 * fill them when binding.
 */
package app.chart.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

public class DescriptionValueViewHolder extends RecyclerView.ViewHolder {
    public TextView descriptionView;
    public TextView valueView;
    public DescriptionValueViewHolder(View itemView) {
        super(itemView);
        descriptionView = itemView.findViewById(R.id.txtDescription);
        valueView = itemView.findViewById(R.id.txtValue);
    }

}
