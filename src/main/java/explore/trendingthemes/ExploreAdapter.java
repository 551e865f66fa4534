/*
 * A RecyclerView adapter for the trending-themes chart, built on BaseChartAdapter. It adds a
 * button-bar row (view type 7) for choosing the news, social or broadcast stream. setData receives
 * each stream's chart values, keyphrases and availability flags from the fragment, adds a header
 * row, and picks a default tab. Binding the button bar shows a button for each available stream
 * and highlights selectedTab. A click stores the new tab here, then asks the presenter to redraw,
 * which calls setData again through the fragment. populateWordCloud pairs each chart value with
 * the keyphrase at the same index.
 */
package explore.trendingthemes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.wordcloud.WordCloudView;

import app.chart.widget.BaseChartAdapter;
import app.chart.widget.ChartViewHolder;
import app.chart.widget.WidgetRowType;
import app.categories.AppApplication;
import app.dates.range.DateRangeFilter;
import app.explore2.ButtonBarViewHolder;
import app.explore2.DocStreamCallback;
import app.gui.GuiHelper;
import webbridge.EscapedText;

import app.style.SelectionStyler;

import app.ui.ViewInflater;

import java.util.ArrayList;
import java.util.List;

public class ExploreAdapter extends BaseChartAdapter {
    /**
     * The click listeners cast this to TrendingThemesPresenter, so the object set here must be
     * that class.
     */
    public TrendingThemesContract presenter;
    /**
     * Starts as INVALID so that the first setData picks a default. After that it only changes
     * through button clicks, so the user's choice survives later reloads.
     */
    public DocStreamCallback selectedTab = DocStreamCallback.INVALID;
    public Context context;

    public TextView newsButton;
    public TextView socialButton;
    public TextView broadcastButton;

    /**
     * Each button gets its own drawable instance, loaded from the same resource. Only the selected
     * button shows its drawable; the others are cleared to null.
     */
    public Drawable newsBackground;
    public Drawable socialBackground;
    public Drawable broadcastBackground;

    /**
     * A one-shot flag set by the fragment's showLoading. The next bind of the chart row hides that
     * row's progress view, skips the chart bind, and clears the flag.
     */
    public boolean hideProgress;
    /**
     * Keyphrases in the same order as the chart values, so the word at index i belongs to value i.
     */
    public List<String> words;
    /**
     * These three flags decide which buttons the button-bar row shows.
     */
    public boolean hasNews;
    public boolean hasSocial;
    public boolean hasBroadcast;

    public SelectionStyler selectionStyler;

    public ExploreAdapter(Context context) {
        super(context, false);
        // Lays the grid out with two spans.
        spanCount = 2;
        selectionStyler = new SelectionStyler(AppApplication.instance);

        newsBackground = context.getDrawable(R.drawable.explore_button_selected);
        socialBackground = context.getDrawable(R.drawable.explore_button_selected);
        broadcastBackground = context.getDrawable(R.drawable.explore_button_selected);
        backgroundColor = GuiHelper.getColor(context, R.color.w3c__white);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        WidgetRowType rowType = rowTypes.get(position);
        // view type 7 is the explore button bar
        if (rowType.ordinal() != 7) {
            // Every other row type uses the base adapter's mapping, so only the button bar needs
            // the extra case in the create and bind methods.
            return super.getItemViewType(position);
        }
        return 7;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // The chart shows a fixed set of rows, so paging is turned off.
        return false;
    }

    @Override
    public void populateWordCloud(WordCloudView wordCloudView) {
        int wordIndex = 0;
        // Only the first chart data object is used; the presenter builds a single-element list per
        // stream.
        ChartDataObject<Float> dataObject = chartData.get(0);
        if (dataObject == null || wordCloudView == null) {
            return;
        }
        List<Float> dataList = dataObject.getChartData();
        if (dataList == null) {
            return;
        }

        ArrayList<EscapedText> dataSet = new ArrayList<>();
        // Each value is truncated to an int and becomes the weight of the word at the same index.
        // For example, values [12.7, 3.2] with words [a, b] give (a, 12) and (b, 3). words must
        // have at least as many entries as there are values.
        for (Float data : dataList) {
            EscapedText escapedText = new EscapedText(words.get(wordIndex), data.intValue());
            dataSet.add(escapedText);
            wordIndex++;
        }

        wordCloudView.setDataSet(dataSet);
        // Converts the pixel dimension into dp for the view. For example, 300 px at density 2.0
        // gives a heightDp of 150.
        int height = (int) (wordCloudView.getContext().getResources().getDimension(R.dimen.word_cloud_height) / wordCloudView.getContext().getResources().getDisplayMetrics().density);
        wordCloudView.heightDp = height;
        wordCloudView.refresh();
    }

    public void setData(List<ChartDataObject<Float>> chartData, DateRangeFilter request, List<String> keyphrases, boolean news, boolean social, boolean broadcast) {
        // The base adapter is initialized lazily, on the first call only.
        if (!isInitialized()) {
            initialize();
        }
        setDateRange(request);
        this.chartData = chartData;
        setChartColor(chartColor);

        if (this.chartData != null) {
            // Counts the available streams. Two or more get a button-bar row; zero or one get a
            // label row instead.
            int items = (news ? 1 : 0) + (social ? 1 : 0) + (broadcast ? 1 : 0);
            if (items > 1) {
                rowTypes.add(WidgetRowType.CHART_BUTTONS);
            } else {
                rowTypes.add(WidgetRowType.CHART_LABEL);
                // The title is set only while it is still null, so the first label assigned stays
                // in place. With no stream flagged, control falls through to the broadcast title.
                if (headerTitle == null) {
                    if (news) {
                        headerTitle = context.getString(R.string.inbox_news_search_title);
                        headerColor = GuiHelper.getColor(context, R.color.trending_themes_news);
                    } else if (social) {
                        headerTitle = context.getString(R.string.inbox_social_search_title);
                        headerColor = GuiHelper.getColor(context, R.color.trending_themes_social);
                    } else {
                        headerTitle = context.getString(R.string.inbox_broadcast_search_title);
                        headerColor = GuiHelper.getColor(context, R.color.trending_themes_broadcast);
                    }
                }
            }
        }

        hasNews = news;
        hasSocial = social;
        hasBroadcast = broadcast;

        // The default is the first available stream, in the order news, social, broadcast. If all
        // flags are false, as in the fragment's showLoading call, the result is BROADCAST.
        if (selectedTab == DocStreamCallback.INVALID) {
            selectedTab = news ? DocStreamCallback.NEWS : social ? DocStreamCallback.SOCIAL : DocStreamCallback.BROADCAST;
        }

        this.words = keyphrases;
        // Rebinding draws the new rows and data and refreshes the button bar's visibility and
        // selection.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 7:
                View view = ViewInflater.inflate(viewGroup, R.layout.item_explore_button_bar, viewGroup, false);
                return new ButtonBarViewHolder(view);
            default:
                return super.onCreateViewHolder(viewGroup, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {

            // view type 2 is the chart row
            case 2:
                ChartViewHolder chartViewHolder = (ChartViewHolder) holder;
                // On the bind right after showLoading, the progress view is hidden and the base
                // bind is skipped; clearing the flag lets the following bind draw the chart
                // normally.
                if (hideProgress) {
                    chartViewHolder.progressView.setVisibility(View.GONE);
                    hideProgress = false;
                } else {
                    chartViewHolder.progressView.setVisibility(View.VISIBLE);
                    super.onBindViewHolder(holder, position);
                }
                break;
            case 7:
                final ButtonBarViewHolder buttonBarHolder = (ButtonBarViewHolder) holder;

                // The button references are kept in fields, refreshed on each bind of this row.
                newsButton = buttonBarHolder.newsButton;
                if (hasNews) {
                    newsButton.setVisibility(View.VISIBLE);
                } else {
                    newsButton.setVisibility(View.GONE);
                }

                socialButton = buttonBarHolder.socialButton;
                if (hasSocial) {
                    socialButton.setVisibility(View.VISIBLE);
                } else {
                    socialButton.setVisibility(View.GONE);
                }

                broadcastButton = buttonBarHolder.broadcastButton;
                if (hasBroadcast) {
                    broadcastButton.setVisibility(View.VISIBLE);
                } else {
                    broadcastButton.setVisibility(View.GONE);
                }

                // ordinal 1 selects the news button, 2 the social button, anything else the broadcast button
                switch (selectedTab.ordinal()) {
                    case 1:
                        selectionStyler.applySelection(newsButton, true);
                        selectionStyler.applySelection(socialButton, false);
                        selectionStyler.applySelection(broadcastButton, false);
                        // The selected button gets its background drawable; the other two are
                        // cleared to null.
                        newsButton.setBackground(newsBackground);
                        socialButton.setBackground(null);
                        broadcastButton.setBackground(null);
                        break;
                    case 2:
                        selectionStyler.applySelection(newsButton, false);
                        selectionStyler.applySelection(socialButton, true);
                        selectionStyler.applySelection(broadcastButton, false);
                        newsButton.setBackground(null);
                        socialButton.setBackground(socialBackground);
                        broadcastButton.setBackground(null);
                        break;
                    default:
                        selectionStyler.applySelection(newsButton, false);
                        selectionStyler.applySelection(socialButton, false);
                        selectionStyler.applySelection(broadcastButton, true);
                        newsButton.setBackground(null);
                        socialButton.setBackground(null);
                        broadcastButton.setBackground(broadcastBackground);
                        break;
                }

                newsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter's tab is set at once, so the next bind highlights this
                        // button. The presenter redraws only when its own tab actually changes, so
                        // clicking the current tab does nothing more.
                        selectedTab = DocStreamCallback.NEWS;
                        TrendingThemesPresenter trendingThemesPresenter = (TrendingThemesPresenter) presenter;
                        if (trendingThemesPresenter.selectedTab != DocStreamCallback.NEWS) {
                            trendingThemesPresenter.selectedTab = DocStreamCallback.NEWS;
                            // updateView pushes this stream's keywords and chart through the
                            // fragment's showChart, which comes back into setData.
                            trendingThemesPresenter.updateView();
                        }
                    }
                });
                socialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedTab = DocStreamCallback.SOCIAL;
                        TrendingThemesPresenter trendingThemesPresenter = (TrendingThemesPresenter) presenter;
                        if (trendingThemesPresenter.selectedTab != DocStreamCallback.SOCIAL) {
                            trendingThemesPresenter.selectedTab = DocStreamCallback.SOCIAL;
                            trendingThemesPresenter.updateView();
                        }
                    }
                });
                broadcastButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedTab = DocStreamCallback.BROADCAST;
                        TrendingThemesPresenter trendingThemesPresenter = (TrendingThemesPresenter) presenter;
                        if (trendingThemesPresenter.selectedTab != DocStreamCallback.BROADCAST) {
                            trendingThemesPresenter.selectedTab = DocStreamCallback.BROADCAST;
                            trendingThemesPresenter.updateView();
                        }
                    }
                });
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }
}
