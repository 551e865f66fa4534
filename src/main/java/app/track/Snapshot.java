/*
 * Holds a timestamp, RequestParams, a SelectionStyler and FeatureFlags in final fields, and serves
 * the last two through ResourceHolder.
 */
package app.track;

import app.style.SelectionStyler;

public class Snapshot implements ResourceHolder {
    public final long timestamp;
    public final SelectionStyler source;
    public final RequestParams params;
    public final FeatureFlags flags;

    /**
     * Arguments are assigned without copying, so the snapshot shares the caller's FeatureFlags
     * object, whose fields stay mutable.
     */
    public Snapshot(long timestamp, RequestParams params, SelectionStyler source, FeatureFlags flags, int res, int id) {
        this.timestamp = timestamp;
        this.params = params;
        this.source = source;
        this.flags = flags;
    }

    @Override
    public SelectionStyler getSource() {
        return this.source;
    }

    @Override
    public FeatureFlags getFlags() {
        return this.flags;
    }
}
