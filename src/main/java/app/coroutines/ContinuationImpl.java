/*
 * Continuation base that carries an execution context and wraps itself through the context's
 * interceptor on demand. intercepted() looks up the Interceptor element once and caches the
 * wrapped callback. releaseIntercepted() hands a cached wrapper other than this back to that
 * interceptor, then sets the field to CompletedContinuation.INSTANCE. After release, intercepted()
 * returns that marker instead of asking the interceptor again.
 */
package app.coroutines;

import app.checks.NullChecks;
import app.coroutines.context.CoroutineCallback;
import app.coroutines.context.ExecContext;
import app.coroutines.context.Interceptor;

public abstract class ContinuationImpl extends BaseContinuation {
    private transient CoroutineCallback<Object> intercepted;
    private final ExecContext _context;

    public ContinuationImpl(CoroutineCallback<Object> completion) {
        // A null completion leaves the context null, and getContext() then passes that null to
        // NullChecks.checkNotNull.
        this(completion, completion != null ? completion.getContext() : null);
    }

    public ContinuationImpl(CoroutineCallback<Object> completion, ExecContext context) {
        super(completion);
        _context = context;
    }

    @Override
    public ExecContext getContext() {
        ExecContext context = _context;
        NullChecks.checkNotNull(context);
        return context;
    }

    // Asks the context's interceptor once and caches the result
    public final CoroutineCallback<Object> intercepted() {
        CoroutineCallback<Object> intercepted = this.intercepted;
        if (intercepted == null) {
            Interceptor interceptor = getContext().get(Interceptor.Key.INSTANCE);
            // Falls back to this continuation when there is no interceptor or it returns null, so
            // after the first call the field is never null.
            if (interceptor == null || (intercepted = interceptor.interceptContinuation(this)) == null) {
                intercepted = this;
            }
            this.intercepted = intercepted;
        }
        return intercepted;
    }

    @Override
    public void releaseIntercepted() {
        CoroutineCallback<Object> intercepted = this.intercepted;
        if (intercepted != null && intercepted != this) {
            Interceptor interceptor = getContext().get(Interceptor.Key.INSTANCE);
            NullChecks.checkNotNull(interceptor);
            interceptor.releaseInterceptedContinuation(intercepted);
        }
        this.intercepted = CompletedContinuation.INSTANCE;
    }
}
