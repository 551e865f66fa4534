/*
 * Holds a mutable count and an enabled flag, with no behavior.
 */
package app.explore2;

public class StateHolder {
    public int count;
    public boolean enabled;
}
