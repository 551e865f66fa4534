/*
 * Interface the presenter and router use to drive the trending-themes chart screen, on top of
 * ChartView's methods.
 */
package explore.trendingthemes;

import app.explore2.ChartView;

import java.util.List;

public interface TrendingThemesView extends ChartView<Float>{

    void setPresenter(TrendingThemesPresenter presenter);

    void showLoading();

    void setKeywords(List<String> keywords);
}
