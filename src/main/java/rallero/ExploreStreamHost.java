package rallero;

/**
 * Router role of the explore top-sources chart.
 */
public interface ExploreStreamHost {
}
