package app.flow.core;

/**
 * Continuation with an empty context that ignores its result.
 */
public final class EmptyContinuation implements xa.d_2<Object> {
    /**
     * One shared instance is enough, since it holds no state.
     */
    public static final EmptyContinuation EMPTY = new EmptyContinuation();

    @Override
    public xa.f_2 getContext() {
        return xa.g.o;
    }

    /**
     * Every result, including a failure, is discarded.
     */
    @Override
    public void resumeWith(final Object result) {}
}
