/*
 * Single-method callback contract that receives a changed value as a String.
 */
package app.callback2;

public interface ValueListener {
    void onValueChanged(String value);
}
