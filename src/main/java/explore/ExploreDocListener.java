package explore;

/**
 * Marks the presenter that drives a document stream list; ExploreDocumentsAdapter hands its sort
 * button taps to it (an ExploreDocPresenter).
 */
public interface ExploreDocListener {
}
