/*
 * Contract for feed cards: each reports an integer from getCount and a span size.
 */
package app.feed.card;

public interface CardKind {

    int getCount();

    int getSpanSize();


}
