/*
 * Tracks one claim on a qb.m owner. Method a takes the owner's v as index and pulls owner.w_2 down
 * to that value when w_2 is larger; method b hands the index back through owner.r.
 */
package app.flow;

public final class SlotAllocator extends rb.b_2 {
    public xa.d_2<? super ta.k_2> continuation;
    public long index = -1L;

    @Override
    public boolean a(Object obj) {
        qb.m owner = (qb.m) obj;
        // A non-negative index means the slot is already claimed, so a second claim is refused
        // until b resets it to -1.
        if (this.index >= 0L) {
            return false;
        }
        long v = owner.v;
        if (v < owner.w_2) {
            owner.w_2 = v;
        }
        this.index = v;
        return true;
    }

    @Override
    public xa.d_2[] b(Object obj) {
        qb.m owner = (qb.m) obj;
        long index = this.index;
        this.index = -1L;
        this.continuation = null;
        return owner.r(index);
    }
}
