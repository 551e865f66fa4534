/*
 * Horizontal bar chart adapter set up with six bar groups and a "source" date label. buildRows
 * adds one legend row per legend entry and labels for at most the first six entries.
 * onBindViewHolder fills legend rows with each entry's key and value, and stores the data index
 * under "index" in requestParams, the key RalleRoWidgetPresenter.requestData reads.
 */
package app.widgets.rallero;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.widget.HorizontalBarChartAdapter;
import app.chart.widget.LegendViewHolder;
import app.chart.widget.WidgetRowType;
import chart.widget.LabelListFormatter;

import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.LegendDataObject;

import java.util.ArrayList;

public class RalleRoLegendAdapter extends HorizontalBarChartAdapter {

  public RalleRoLegendAdapter(Context context) {
    super(context, true);
    this.defaultBarWidth = 0.8f;
    this.visibleCount = 6;
    this.maxBarWidth = 0.8f;
    this.barGroupCount = 6;
    this.dateLabel = context.getString(R.string.source);
  }

  @Override public void buildRows() {
    if (legendData == null) {
      return;
    }
    ArrayList<String> labels = new ArrayList<>();
    final int size = legendData.size();
    // rowTypes is appended to here, not cleared.
    for (int i = 0; i < size; i++) {
      rowTypes.add(WidgetRowType.LEGEND_DATA);
    }
    // Labels are capped at six, matching barGroupCount.
    int max = size;
    if (max > 6) {
      max = 6;
    }
    // Labels are added in reverse; with 9 entries, entries 5 down to 0 are added, so entry 0 comes
    // last.
    for (int i = max - 1; i >= 0; i--) {
      labels.add(legendData.get(i).getKey());
    }
    legendLabelFormatter = new LabelListFormatter(labels);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Only view type 4 gets the legend binding below; every other type uses the base adapter.
    if (getItemViewType(position) != 4) {
      super.onBindViewHolder(holder, position);
    } else {
      LegendViewHolder viewHolder = (LegendViewHolder) holder;

      viewHolder.setDotColor(null);

      // Legend rows follow fixedRowCount fixed rows; with 2 fixed rows, position 5 binds entry 3,
      // and out-of-range indexes bind nothing.
      int dataIndex = position - fixedRowCount;

      if (legendData != null && dataIndex >= 0 && dataIndex < legendData.size()) {
        LegendDataObject entry = legendData.get(dataIndex);
        String key = entry.getKey();
        viewHolder.descriptionView.setText(key);

        String volume = entry.getValue();
        viewHolder.valueView.setText(volume);

        // A row whose value text is exactly "0" is marked selected and gets no index.
        boolean selected = volume.equals("0");
        viewHolder.setSelected(selected);

        if (!selected) {
          viewHolder.requestParams.addProperty("index", dataIndex);
        }
      }
    }
  }
}
