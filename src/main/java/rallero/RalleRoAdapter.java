/*
 * Drives a recycler list that shows a horizontal bar chart of sources, plus either a news/social
 * toggle bar or a single header label, on top of the inherited chart adapter rows. setData decides
 * which of those two rows is present, stores the bars and redraws the list; binding then draws the
 * chart and wires the toggle. Clicks on the toggle write the choice into the presenter, which
 * re-renders by calling back into setData through the fragment. The adapter keeps its own
 * newsSelected copy only for button styling. newsButton and socialButton are captured at bind
 * time, so updateButtonStyles works only after the button row has been bound.
 */
package rallero;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.BarEntry;
import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.ChartDataObject;

import app.chart.widget.HorizontalBarChartAdapter;
import app.chart.widget.HorizontalBarChartViewHolder;
import app.chart.widget.WidgetRowType;
import app.dates.range.DateRangeFilter;
import app.explore2.ButtonBarViewHolder;
import app.gui.GuiHelper;
import chart.widget.LabelListFormatter;
import app.ui.ViewInflater;

import java.util.List;

public class RalleRoAdapter extends HorizontalBarChartAdapter {

	/**
	 * Views of the button row bound most recently; replaced each time that row is bound again.
	 */
	public TextView newsButton;
	public TextView socialButton;
	public Drawable selectedBackground;
	public int selectedTextColor;
	public int unselectedTextColor;

	/**
	 * Drives only the button styling; the presenter's own newsSelected decides which data is
	 * shown.
	 */
	public boolean newsSelected;
	/**
	 * Must be a RalleRoPresenter by the time a toggle button is clicked, since the click handlers
	 * cast it.
	 */
	public MonitorPresenter presenter;
	public Context context;

	public RalleRoAdapter(Context context) {
		super(context, false);
		fixedRowCount = 2;

		selectedBackground = context.getDrawable(R.drawable.explore_button_selected);
		selectedTextColor = GuiHelper.getColor(context, R.color.w3c__white);
		unselectedTextColor = GuiHelper.getColor(context, R.color.black_54_fifty_four_percent_opacity);
		defaultBarWidth = 0.8f;
		// Six visible bars and six groups, matching the at most six bars that processData builds
		// per source.
		visibleCount = 6;
		maxBarWidth = 0.8f;
		barGroupCount = 6;
		this.context = context;
	}

	@Override
	public int getItemViewType(int position) {
		WidgetRowType type = rowTypes.get(position);
		// Row type with ordinal 7 is shown as the news/social button bar
		if (type.ordinal() != 7) {
			return super.getItemViewType(position);
		}
		return 7;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		RecyclerView.ViewHolder vh = holder;
		// Dispatches on the same type codes as getItemViewType: 2 is the chart row, 7 the button
		// bar, and anything else goes to the parent.
		int rowType = this.getItemViewType(position);
		switch(rowType) {
			case 2:{
				HorizontalBarChartViewHolder h = (HorizontalBarChartViewHolder) vh;
				// A null or empty list hides the chart, which is what setLoading and showEmpty
				// produce.
				if (this.chartData != null && !this.chartData.isEmpty()) {
					h.horizontalBarChart.setVisibility(View.VISIBLE);
					// Kept so updateChart draws into the chart of the row just bound.
					this.horizontalChart = h.horizontalBarChart;
					this.horizontalChart.setDrawValueAboveBar(false);
					updateChart();

				} else {
					h.horizontalBarChart.setVisibility(View.GONE);
				}

				if(legendActive){
					h.noResultsView.setVisibility(View.VISIBLE);
				}else{
					h.noResultsView.setVisibility(View.GONE);
				}

				break;}
			case 7:{

				ButtonBarViewHolder h = (ButtonBarViewHolder) vh;
				newsButton = h.newsButton;
				socialButton = h.socialButton;
                // Applies the current newsSelected before any click, so a rebound row keeps its
                // highlight.
                updateButtonStyles();
                newsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RalleRoPresenter p = ((RalleRoPresenter) presenter);
                        // Only a real change makes the presenter refresh, so tapping the button
                        // that is already selected only restyles.
                        if (!p.newsSelected) {
                            p.newsSelected = true;
                            p.refreshView();
                        }
                        newsSelected = true;
                        updateButtonStyles();
                    }
                });
                socialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RalleRoPresenter p = ((RalleRoPresenter) presenter);
                        if (p.newsSelected) {
                            p.newsSelected = false;
                            p.refreshView();
                        }
                        newsSelected = false;
                        updateButtonStyles();
                    }
				});
				break;}
			default: super.onBindViewHolder(vh, position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v;
		RecyclerView.ViewHolder vh = null;
		switch(viewType) {
			case 7:{
				v = ViewInflater.inflate(parent, R.layout.item_explore_button_bar, parent, false);
				vh = new ButtonBarViewHolder(v);
				// A freshly created button bar starts with news highlighted.
				newsSelected = true;
				break;}
			default: vh = super.onCreateViewHolder(parent, viewType);
		}

		return vh;
	}

	/**
	 * Swaps the selected background and text colour between the two buttons; the unselected one
	 * gets no background at all.
	 */
	public final void updateButtonStyles() {
		if (newsSelected) {
			newsButton.setBackground(selectedBackground);
			socialButton.setBackground(null);
			newsButton.setTextColor(selectedTextColor);
			socialButton.setTextColor(unselectedTextColor);
		} else {
			newsButton.setBackground(null);
			socialButton.setBackground(selectedBackground);
			newsButton.setTextColor(unselectedTextColor);
			socialButton.setTextColor(selectedTextColor);
		}
	}

	public void setData(List<ChartDataObject<BarEntry>> chartData, DateRangeFilter filter, List<String> xAxisTick, boolean hasNews, boolean hasSocial) {
		// Rows are built only on the first call.
		if (!this.hasRows()) {
			this.buildRows();
		}
		this.updateDateRange(filter);
		this.chartData = chartData;
		// legendData is the inherited field, not a parameter of this call.
		this.updateLegend(legendData);
		// With null data, as during loading or for an empty result, the previous toggle or label
		// row is left in place.
		if (this.chartData != null) {
			if(xAxisTick != null)
				legendLabelFormatter = new LabelListFormatter(xAxisTick);
			// The toggle or label row of an earlier setData is replaced, so it is added once.
			this.rowTypes.remove(WidgetRowType.CHART_BUTTONS);
			this.rowTypes.remove(WidgetRowType.CHART_LABEL);
			// Example: hasNews true and hasSocial false adds the label row with the news title and
			// colour, while both false also adds the label row but with the social title.
			if (hasNews && hasSocial) {
				this.rowTypes.add(WidgetRowType.CHART_BUTTONS);
			} else {
				this.rowTypes.add(WidgetRowType.CHART_LABEL);
                if (hasNews) {
					this.headerTitle = context.getString(R.string.inbox_news_search_title);
					this.headerColor = GuiHelper.getColor(context, R.color.trending_themes_news);
				} else {
					this.headerTitle = context.getString(R.string.inbox_social_search_title);
					this.headerColor = GuiHelper.getColor(context, R.color.trending_themes_social);
				}
			}
		}
		// Redraws whether or not there is data.
		this.notifyDataSetChanged();
	}

	@Override
	public boolean shouldShowLegend() {
		return false;
	}
}
