/*
 * One-method router contract that the unsupported-widgets page calls to start a feedback email.
 */
package app.calvodex;

/**
 * Router of the unsupported-widgets page.
 */
public interface ExploreStreamHost {
    void sendFeedbackEmail();
}
