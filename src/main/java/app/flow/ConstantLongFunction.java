/*
 * A one-argument Kotlin function that ignores its argument and always returns the stored long as a
 * Long.
 */
package app.flow;

public final class ConstantLongFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final long value;

    public ConstantLongFunction(long value) {
        super(1);
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        return Long.valueOf(this.value);
    }
}
