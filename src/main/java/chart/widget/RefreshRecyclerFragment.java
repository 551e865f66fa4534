/*
 * Base fragment that shows a widget as rows in a swipe-to-refresh list and acts as the presenter's
 * chart view. onCreateView builds the adapter through the subclass's createAdapter, attaches to
 * the presenter, and copies its date range and title into the adapter. onResume reloads whenever
 * no legend row exists yet. A reload goes from refresh to the interactor, and results return
 * through showData or showError, which rebuild the adapter rows and clear the spinner. The
 * presenter field has to be set before onCreateView, or the view is never attached.
 */
package chart.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;
import com.obmebex.mobile.widgets.entity.WidgetInput;

import java.util.HashMap;
import java.util.List;

import app.chart.widget.ChartWidgetAdapter;
import app.chart.widget.WidgetRowType;
import app.dates.range.DateRangeFilter;
import app.gui.GuiHelper;

public abstract class RefreshRecyclerFragment<DATA_TYPE> extends Fragment implements ChartWidgetView<DATA_TYPE> {

	public SwipeRefreshLayout refreshLayout;
	public RecyclerView recyclerView;

	public ChartWidgetAdapter<DATA_TYPE> adapter;
	public WidgetPresenter presenter;

	@Override
	public void showData(List<ChartDataObject<DATA_TYPE>> chartDataRequest, DateRangeFilter dateRange,
						 HashMap<String, WidgetInput> inputHashMap, List<String> legendLabels, List<LegendDataObject> legendData) {

		boolean rowsAreReset = adapter.resetRows();

		if (!rowsAreReset) {
			adapter.trimRows();
		}

		adapter.updateLegendData(dateRange, legendLabels);
		// Chart data is stored before updateLegend and buildRows run, so both work on the new
		// data.
		adapter.chartData = chartDataRequest;

		adapter.updateLegend(legendData);

		// update legend rows if applicable
		if (adapter.shouldShowLegend()) {
			adapter.legendData = legendData;

			// Rows are rebuilt only when a legend is shown and chart data is non-null; otherwise
			// only the reset or trim and the legend updates apply.
			if (adapter.chartData != null) {
				adapter.buildRows();
			}
		}

		adapter.notifyDataSetChanged();

		// Clearing busy here also ends a spinner started by the user's pull gesture.
		setBusy(false);
	}

	/**
	 * Shows message for request error.
	 * @param error The error message.
	 */
	@Override
	public void showError(Object error) {
		// When the helper handles the error as a network failure, the method returns early,
		// leaving the rows and the busy indicator unchanged.
		if (GuiHelper.showNetworkFailure(error, getContext(), null)) {
			return;
		}

		// onDataError stores the new range on the presenter before calling here, so the adapter
		// gets the updated range.
		adapter.updateDateRange(presenter.dateRange);

		setBusy(false);

		// check special messages
		if (error.equals("no inputs defined")) {
			// The string matches the one refresh sends when the presenter has no inputs. The rows
			// are replaced by a header and a no-configuration row, unless that row is already
			// present.
			boolean containsNoConfigurationMessage = adapter.rowTypes.lastIndexOf(WidgetRowType.NO_CONFIGURATION) > -1;

			if (!containsNoConfigurationMessage) {
				adapter.rowTypes.clear();
				adapter.rowTypes.add(WidgetRowType.HEADER);
				adapter.rowTypes.add(WidgetRowType.NO_CONFIGURATION);
			}
		}
		else {
			// Any other error shows a generic toast and keeps the existing rows.
			GuiHelper.showToast(R.string.server_error);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_refresh_recycler, container, false);

		// The subclass picks the concrete adapter; it must exist before the recycler view is
		// wired.
		adapter = createAdapter();

		recyclerView = root.findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);

		refreshLayout = root.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(R.color.action_bar__background,
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshLayout.setRefreshing(false);
		refreshLayout.setOnRefreshListener(new RefreshListener(this));

		// Attaching also loads the cached range for the presenter's range key and enables the
		// interactor's date-range receiver.
		if (presenter != null) presenter.attachView(this);

		// This check runs after attachView because attaching is what fills presenter.dateRange
		// from the cache.
		if (presenter != null && presenter.dateRange != null) {
			adapter.presenter = presenter;
			adapter.footerText = presenter.widgetDefinition.getTitle();
			adapter.updateDateRange(presenter.dateRange);
		}

		return root;
	}

	public abstract ChartWidgetAdapter createAdapter();

	@Override
	public void onDestroyView() {

		// Detaching switches the interactor's broadcast receiver off, pairing with the enable done
		// on attach.
		if (presenter != null) presenter.detachView();

		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Automatically refresh list if it contains no legend data
		boolean containsLegend = adapter.rowTypes.lastIndexOf(WidgetRowType.LEGEND_DATA) > -1;
		// A list without a LEGEND_DATA row, such as one just created, triggers a reload; otherwise
		// only the spinner is cleared.
		boolean needsRefresh = !containsLegend;
		if (needsRefresh) refresh();
		else refreshLayout.setRefreshing(false);
	}

	public void refresh() {
		if (presenter != null) {
			// Same test as the presenter's hasInputs: a null map and an empty map both count as no
			// inputs.
			boolean hasInputs = presenter.inputsById != null && !presenter.inputsById.isEmpty();

			if (hasInputs) {
				// With a null interactor, nothing is reloaded.
				WidgetInteractorInput interactor = (WidgetInteractorInput)presenter.getInteractorInput();
				if (interactor != null) {
					interactor.applyDateRange(presenter.dateRange);
				}
			}
			else {
				// showError compares against this exact text to show the no-configuration row.
				String error = "no inputs defined";
				presenter.onDataError(error, presenter.dateRange);
			}
		}
	}

	/**
	 * Shows or hides the busy indicator (e.g. when
	 * data is loading.)
	 * @param isBusy Whether or not the indicator should be displayed.
	 */
	@Override
	public void setBusy(boolean isBusy) {
		// refreshLayout is null until onCreateView runs, so busy changes before then are ignored.
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(isBusy);
		}
	}

}
