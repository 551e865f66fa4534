/*
 * One-method view contract through which the presenter turns the tip on or off.
 */
package app.calvodex;

/**
 * View of the unsupported-widgets page.
 */
public interface PresenterView {
    void setTipEnabled(boolean enabled);
}
