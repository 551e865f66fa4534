/*
 * Section header card holding a label, list position, span size and value for getCount. The
 * labelled constructor fixes that value at 2; the other takes it from the caller and leaves label
 * null and position 0.
 */
package app.feed.card;

public class HeaderCard implements CardKind {

    public int viewType;
    public int spanSize;
    public String label;
    public int position;

    public HeaderCard(final int spanSize, final String label, final int position) {
        viewType = 2;
        this.spanSize = spanSize;
        this.label = label;
        this.position = position;
    }

    @Override
    public int getCount() {
        return viewType;
    }

    @Override
    public int getSpanSize() {
        return spanSize;
    }

    public HeaderCard(final int spanSize, final int viewType) {
        this.viewType = viewType;
        this.spanSize = spanSize;
    }
}
