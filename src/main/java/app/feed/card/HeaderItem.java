/*
 * Card entry for a header row; it keeps the view type, source category and title value for the
 * list adapter.
 */
package app.feed.card;

/**
 * A section header row of the source lists; its view type (3 or 7) is what getCount returns.
 */
public class HeaderItem implements CardKind {

    public int viewType;
    public int sourceCategory;
    public int title;

    public HeaderItem(int viewType, int sourceCategory, int title) {
        this.viewType = viewType;
        this.sourceCategory = sourceCategory;
        this.title = title;
    }

    @Override
    public int getCount() {
        // The view type itself is returned as the count.
        return viewType;
    }

    @Override
    public int getSpanSize() {
        // A header takes one span.
        return 1;
    }
}
