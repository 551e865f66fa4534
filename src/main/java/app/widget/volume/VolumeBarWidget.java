/*
 * Bar-entry recycler fragment whose adapter is a new VolumeLegend built from the context and the
 * value 1.
 */
package app.widget.volume;

import chart.widget.RefreshRecyclerFragment;

import app.chart.widget.ChartWidgetAdapter;
import app.volume.VolumeLegend;

import com.github.mikephil.charting.data.BarEntry;

public class VolumeBarWidget extends RefreshRecyclerFragment<BarEntry> {

    @Override
    public ChartWidgetAdapter createAdapter() {
        return new VolumeLegend(getContext(), 1);
    }
}
