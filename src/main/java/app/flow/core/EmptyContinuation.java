package app.flow.core;

/**
 * Continuation with an empty context that ignores its result.
 */
public final class EmptyContinuation implements kotlin.coroutines.Continuation<Object> {
    /**
     * One shared instance is enough, since it holds no state.
     */
    public static final EmptyContinuation EMPTY = new EmptyContinuation();

    @Override
    public kotlin.coroutines.CoroutineContext getContext() {
        return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
    }

    /**
     * Every result, including a failure, is discarded.
     */
    @Override
    public void resumeWith(final Object result) {}
}
