/*
 * Lets the presenter show or hide the date-range assistant.
 */
package dashboard.list;

public interface DashboardView {
    void setDateRangeAssistantVisible(boolean visible);
}
