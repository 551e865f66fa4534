/*
 * Progress card with fixed getCount value 8 and span 12.
 */
package app.feed.card;

public class ProgressCard implements CardKind {
    @Override
    public int getCount() {
        return 8;
    }

    @Override
    public int getSpanSize() {
        return 12;
    }
}
