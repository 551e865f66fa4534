/*
 * Single-method callback contract that receives a boolean toggled state when notified.
 */
package app.callback2;

public interface ToggleListener {
    void onToggled(boolean isToggled);
}
