package app.flow.core;

import java.util.concurrent.CancellationException;

/**
 * Marker exception for a cancelled child of a scoped flow; it carries no stack trace.
 */
public final class ChildCancelledException extends CancellationException {
    public ChildCancelledException() {
        super("Child of the scoped flow was cancelled");
    }

    @Override
    public Throwable fillInStackTrace() {
        // An empty trace spares every construction of this marker the stack walk.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
