package rallero;

/**
 * Presenter role of the explore top-sources chart, as its adapter knows it.
 */
public interface MonitorPresenter {
}
