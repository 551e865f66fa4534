/*
 * Holds a default value, initially empty, and a platform, initially android.
 */
package app.analytics2;

public class AnalyticsSettings
{
    public String defaultValue = "";
    public String platform = "android";
    public AnalyticsSettings(){}
}
