/*
 * Wraps one mutable position; the constructor always overwrites the -1 initializer.
 */
package app.feed;

public class SelectedPosition {

    public int position = -1;

    public SelectedPosition(final int position) {
        this.position = position;
    }
}
