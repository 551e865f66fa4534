/*
 * Two navigation callbacks, back or on to a setup step, left to the implementer.
 */
package whatsnew.setup2;

/**
 * Navigation of the reminder page in the What's New setup flow.
 */
public interface MonitorRouter {
    void goBack();

    void openSetupStep();
}
