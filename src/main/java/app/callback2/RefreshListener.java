/*
 * Single-method callback contract, with no arguments, for a refresh action.
 */
package app.callback2;

public interface RefreshListener {
    void onRefresh();
}
