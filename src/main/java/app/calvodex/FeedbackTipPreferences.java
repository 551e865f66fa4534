/*
 * Stores whether the feedback tip has been seen in the AssistantManager singleton under one key.
 * The tip should show until markFeedbackTipShown records that key as viewed.
 */
package app.calvodex;

import app.document.WeakPresenterHolder;
import app.gui.AssistantManager;

public class FeedbackTipPreferences extends WeakPresenterHolder<Object> implements FeedbackTipStore {

    @Override
    public boolean shouldShowFeedbackTip() {
        return !AssistantManager.instance.hasSeen("dashboardFeedbackAssistant");
    }

    @Override
    public void markFeedbackTipShown() {
        AssistantManager.instance.recordView("dashboardFeedbackAssistant");
    }
}
