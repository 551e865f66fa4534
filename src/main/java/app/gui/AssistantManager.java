/*
 * Tracks how many times each named in-app assistant or tip has been shown, so the UI can decide
 * whether to show it again. The shared singleton loads a fixed set of counts from a private
 * SharedPreferences file when it is built. hasSeen reads only the in-memory map, while recordView
 * increments the map and writes the new value back to the same file. Ids outside the preloaded set
 * are logged as invalid and treated as unseen.
 */
package app.gui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.categories.AppApplication;

import java.util.HashMap;

public final class AssistantManager
{
    /**
     * Built during class initialization, so AppApplication.context must already be set before this
     * class is first touched.
     */
    public static final AssistantManager instance = new AssistantManager();
    public HashMap<String,Integer> assistantCounts;

    /**
     * Only these twelve ids get map entries; any other id later maps to null.
     */
    public AssistantManager()
    {
        assistantCounts = new HashMap<>();
        assistantCounts.put("nancyNextSearchAssistant", getSavedCount("nancyNextSearchAssistant"));
        assistantCounts.put("nancySlideForActionsAssistant", getSavedCount("nancySlideForActionsAssistant"));
        assistantCounts.put("nancyGoToOverviewAssistant", getSavedCount("nancyGoToOverviewAssistant"));
        assistantCounts.put("wnBulkTaggingTip", getSavedCount("wnBulkTaggingTip"));
        assistantCounts.put("bulkTaggingTip", getSavedCount("bulkTaggingTip"));
        assistantCounts.put("dashboardOverviewAssistant", getSavedCount("dashboardOverviewAssistant"));
        assistantCounts.put("dashboardIntroAssistant", getSavedCount("dashboardIntroAssistant"));
        assistantCounts.put("dashboardFeedbackAssistant", getSavedCount("dashboardFeedbackAssistant"));
        assistantCounts.put("dashboardDateRangeAssistant", getSavedCount("dashboardDateRangeAssistant"));
        assistantCounts.put("ExploreAssistantsSINGLE_SEARCH_TERM", getSavedCount("ExploreAssistantsSINGLE_SEARCH_TERM"));
        assistantCounts.put("whatsNewNextButtonAssistant", getSavedCount("whatsNewNextButtonAssistant"));
        assistantCounts.put("whatsNewMigrationVerTwoAssistant", getSavedCount("whatsNewMigrationVerTwoAssistant"));
    }

    /**
     * Returns 0 for an id that has never been saved.
     */
    public final int getSavedCount(String assistantId)
    {
        SharedPreferences preferences = AppApplication.context.getSharedPreferences("mw_assistant_manager_values", Context.MODE_PRIVATE);
        return preferences.getInt(assistantId, 0);
    }

    public boolean hasSeen(String assistantId)
    {
        try
        {
            // An id missing from the map unboxes null here, which throws the NullPointerException
            // caught below.
            return assistantCounts.get(assistantId) > 0;
        }
        catch(NullPointerException e)
        {
            Log.e("MW", "Invalid call for Assistant Id:"+assistantId);
            return false;
        }
    }

    /**
     * Synchronized so concurrent calls cannot both read the same count and lose an increment.
     */
    public synchronized void recordView(String assistantId)
    {
        try
        {
            int currentCount = assistantCounts.get(assistantId);
            // Pre-increment makes currentCount the new value, so a count of 0 is stored as 1.
            assistantCounts.put(assistantId, ++currentCount);

            SharedPreferences mPrefs = AppApplication.context.getSharedPreferences("mw_assistant_manager_values", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putInt(assistantId, currentCount);
            // apply() writes asynchronously; the in-memory map is already updated, so hasSeen sees
            // the change at once.
            editor.apply();
        }
        catch (NullPointerException e)
        {
            Log.e("MW", "Invalid call for Assistant Id:"+assistantId);
        }
    }
}
