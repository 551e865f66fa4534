/*
 * Hands out slots under the pool's own monitor. acquire lazily creates or doubles the array, then
 * scans circularly from nextIndex, creating missing slots, until a slot's tryAcquire accepts this
 * pool. release decrements the count and collects the slot's waiters, which are resumed only after
 * the lock is released.
 */
package app.flow.core;

import java.util.Arrays;

/**
 * Group of slots that are allocated/reallocated by demand.
 */
public abstract class SlotPool<S extends PoolSlot<?>> {
    public S[] slots;
    public int allocatedCount; // number of allocated (!free) slots
    public int nextIndex;      // oracle for the next free slot index

    public abstract S[] createSlots(int size);
    public abstract S createSlot();

    public final S acquire() {
        S slot;
        synchronized (this) {
            S[] slots = this.slots;
            if (slots == null) {
                slots = createSlots(2);
                this.slots = slots;
            } else if (allocatedCount >= slots.length) {
                // Grows only when every slot is taken: a full array of 2 becomes 4, and the two
                // new entries stay null until the scan creates them.
                slots = Arrays.copyOf(slots, slots.length * 2);
                this.slots = slots;
            }

            int i = nextIndex;
            while (true) {
                slot = slots[i];
                if (slot == null) {
                    slot = createSlot();
                    slots[i] = slot;
                }
                if (++i >= slots.length) i = 0;
                if (((PoolSlot) slot).tryAcquire(this)) break;
            }

            nextIndex = i;
            ++allocatedCount;
        }
        return slot;
    }

    public final void release(S slot) {
        final kotlin.coroutines.Continuation<kotlin.Unit>[] waiters;
        synchronized (this) {
            --allocatedCount;
            // With nothing held, the next scan restarts at index 0.
            if (allocatedCount == 0) nextIndex = 0;
            waiters = ((PoolSlot) slot).takeWaiters(this);
        }
        for (final kotlin.coroutines.Continuation<kotlin.Unit> waiter : waiters) {
            if (waiter != null)
                waiter.resumeWith(kotlin.Unit.INSTANCE);
        }

    }
}
