/*
 * Reports an uncaught throwable from a thread, tagged with the thread name given at construction,
 * to an object reached through the owner. Because the handler is synchronized, calls on one
 * handler run one at a time.
 */
package app.measurement;

public final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
    public final h4_2 owner;
    public final String threadName;

    public UncaughtExceptionLogger(h4_2 owner, String threadName) {
        this.owner = owner;
        this.threadName = threadName;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable throwable) {
        ((i4_2) this.owner.o).d()
                .t.b(this.threadName, throwable);
    }
}
