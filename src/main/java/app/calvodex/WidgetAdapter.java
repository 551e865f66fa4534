/*
 * Adapts a list of widget definitions to a RecyclerView as one header row followed by one row per
 * widget. The constructor builds a row-type list. getItemViewType maps widget rows to view type 2
 * and every other row to view type 1. onCreateViewHolder and onBindViewHolder use those same two
 * numbers to pick a layout and to fill in title and type text.
 */
package app.calvodex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;

import java.util.ArrayList;
import java.util.List;

import app.ui.ViewInflater;
import app.volume.chart.UnhandledWidgetsPresenter;

public class WidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum RowType {
        INVALID,
        HEADER,
        WIDGET,
        FOOTER
    }

    public List<WidgetDefinition> widgets;
    /**
     * The constructor builds this once from widgets.size() and nothing here rebuilds it, so adding
     * or removing widgets later does not change the row count.
     */
    public List<RowType> rows = new ArrayList<>();


    public WidgetAdapter(List<WidgetDefinition> widgets, UnhandledWidgetsPresenter presenter) {
        rows.add(RowType.HEADER);
        this.widgets = widgets;
        // With three widgets, rows becomes HEADER, WIDGET, WIDGET, WIDGET, and getItemCount
        // returns 4.
        for (int i = 0; i < widgets.size(); i++) {
            rows.add(RowType.WIDGET);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        switch (rows.get(position)) {
            default:
                return 1;
            case WIDGET:
                return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 2) {
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            // The first row is the header, so widget rows are shifted by one
            int widgetIndex = position-1;
            // The bounds check skips binding instead of throwing when rows and widgets disagree.
            // For example, position 4 gives index 3, which is skipped once the list has shrunk to
            // three widgets.
            if (widgetIndex >= 0 && widgets != null && widgetIndex < widgets.size()) {
                WidgetDefinition widgetDefinition = widgets.get(widgetIndex);
                itemViewHolder.titleText.setText(widgetDefinition.getTitle());
                itemViewHolder.typeText.setText(widgetDefinition.getTypeForUi(itemViewHolder.typeText.getContext()));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            default:
                // getItemViewType only ever returns 1 or 2, so rows from this adapter never reach
                // this branch.
                return null;

            case 1: {
                View view = ViewInflater.inflate(parent, R.layout.header_unsupported_widget, parent, false);
                return new HeaderViewHolder(view);
            }

            case 2: {
                View view = ViewInflater.inflate(parent, R.layout.item_unsupported_widget, parent, false);
                return new ItemViewHolder(view);
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View v) {
            super(v);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView typeText;

        public ItemViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.title);
            typeText = v.findViewById(R.id.type);
        }
    }


}
