/*
 * Single-method callback contract, with no arguments, for a sign-out action.
 */
package app.callback2;

public interface SignOutListener {
    void actionSignOut();
}
