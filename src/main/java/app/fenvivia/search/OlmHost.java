package app.fenvivia.search;

/**
 * The picker screen as seen by its listener (FENVIVIAActivity); listeners cast it back to the
 * activity.
 */
public interface OlmHost {
}
