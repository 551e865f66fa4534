package app.flow.core;

/**
 * A slot that is handed out by a {@link SlotPool}.
 */
public abstract class PoolSlot<F> {
    /**
     * Called under the {@link SlotPool} lock; returns whether the slot was taken.
     */
    public abstract boolean tryAcquire(F allocator);

    /**
     * Called under the {@link SlotPool} lock on release; returns the continuations to resume.
     */
    public abstract kotlin.coroutines.Continuation<kotlin.Unit> [] takeWaiters(F allocator);
}
