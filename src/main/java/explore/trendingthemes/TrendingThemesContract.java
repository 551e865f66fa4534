package explore.trendingthemes;

/**
 * Marks the presenter of the trending themes page that its adapter reports tab changes to
 * (TrendingThemesPresenter).
 */
public interface TrendingThemesContract {
}
