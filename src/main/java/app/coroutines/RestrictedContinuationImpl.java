/*
 * Continuation base whose context is always the empty context. The constructor rejects any
 * non-null completion with a different context and accepts a null completion.
 */
package app.coroutines;

import app.coroutines.context.CoroutineCallback;
import app.coroutines.context.EmptyContext;
import app.coroutines.context.ExecContext;

public abstract class RestrictedContinuationImpl extends BaseContinuation {
    public RestrictedContinuationImpl(CoroutineCallback<Object> completion) {
        super(completion);
        if (completion != null && completion.getContext() != EmptyContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public ExecContext getContext() {
        return EmptyContext.INSTANCE;
    }
}
