/*
 * Card holding a count; it reports fixed values 6 and span 12 whatever count is stored.
 */
package app.feed.card;

public class CountCard implements CardKind {

    public int count = 0;

    public CountCard(final int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public int getSpanSize() {
        return 12;
    }
}
