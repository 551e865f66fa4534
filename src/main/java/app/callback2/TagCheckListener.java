package app.callback2;

/**
 * Marks the adapter that receives the tagging checkbox changes of its cards (FeedAdapter).
 */
public interface TagCheckListener {
}
