package app.calvodex;

/**
 * Reads and records whether the dashboard feedback tip has been shown.
 */
public interface FeedbackTipStore {
    /**
     * True until markFeedbackTipShown has been recorded.
     */
    boolean shouldShowFeedbackTip();
    void markFeedbackTipShown();
}
