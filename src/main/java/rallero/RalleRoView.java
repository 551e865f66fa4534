/*
 * Lets the presenter hand titles, colours and loading state to the source chart screen, and gives
 * that screen its presenter.
 */
package rallero;

import com.github.mikephil.charting.data.BarEntry;

import app.explore2.ChartView;

import java.util.List;

public interface RalleRoView extends ChartView<BarEntry>{

	public void setPresenter(RalleRoPresenter barChartPresenter);

	public void setTitles(List<String> titles);

	public void setLoading(boolean loading);

	public void setColors(List<Integer> colors);
}
