package app.callback2;

/**
 * The share sheet as its rows see it (the target grid and the copy-link row); they cast it back to
 * ShareSheet.
 */
public interface ShareTargetCallback {
}
