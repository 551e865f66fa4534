package app.flow.core;

/**
 * Scope coroutine in which a scoped flow is collected.
 */
public final class ScopedFlowCollector<T> extends sb.n_2<T> {
    public ScopedFlowCollector(xa.f_2 context, xa.d_2<? super T> uCont) {
        super(context, uCont);
    }

    // A ChildCancelledException is reported as handled without being passed on
    @Override
    public boolean q(Throwable cause) {
        if (cause instanceof ChildCancelledException) return true;
        // Every other cause, including a plain CancellationException, takes the default path.
        return l(cause);
    }
}
