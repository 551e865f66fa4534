package explore.trendingthemes;

/**
 * Marks the router of the trending themes page (TrendingThemesRouter).
 */
public interface ExploreRouter {
}
