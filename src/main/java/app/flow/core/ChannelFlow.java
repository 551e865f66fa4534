package app.flow.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of flows that carry a coroutine context, a buffer capacity and a buffer overflow strategy.
 */
abstract public class ChannelFlow<T extends Object> implements qb.a_2<T> {
    public final xa.f_2 context;

    public final int capacity;

    public final pb.d_2 onBufferOverflow;

    public ChannelFlow(final xa.f_2 context, final int capacity, final pb.d_2 onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    @Override
    public String toString() {
        final List<Object> props = new ArrayList<>(4);
        // Only values that differ from the defaults are listed: the empty context, capacity -3 and
        // SUSPEND. For example, "X[capacity=64]".
        if (context != xa.g.o) props.add("context=" + context);
        // -3 is the default capacity and is not listed
        if (capacity != -3) props.add("capacity=" + capacity);
        if (onBufferOverflow != pb.d_2.SUSPEND) props.add("onBufferOverflow=" + onBufferOverflow);
        return getClass().getSimpleName() + '[' + ua.n_2.O(props, ", ", null, null, 0,
            null, null, 62) + ']';
    }
}
