package app.flow.core;

/**
 * Coroutine context element that carries a throwable.
 */
public final class ThrowableElement implements xa.f_2.b_2 {
    /**
     * Key has a private constructor, so KEY is the only key instance. Lookups for this element
     * must use KEY.
     */
    public static final ThrowableElement.Key KEY = new ThrowableElement.Key();
    public static final class Key implements xa.f_2.c_2<ThrowableElement> {
        private Key() {}
    }

    public final Throwable throwable;

    public ThrowableElement(final Throwable throwable) { this.throwable = throwable; }

    @Override
    public <R> R fold(R initial, eb.p_2<? super R, ? super xa.f_2.b_2, ? extends R> operation) {
        return xa.f_2.b_2.a_2.a(this, initial, operation);
    }

    @Override
    public <E extends xa.f_2.b_2> E get(xa.f_2.c_2<E> key) {
        return xa.f_2.b_2.a_2.b(this, key);
    }

    @Override
    public xa.f_2.c_2<?> getKey() { return KEY; }

    @Override
    public xa.f_2 minusKey(xa.f_2.c_2<?> key) {
        return xa.f_2.b_2.a_2.c(this, key);
    }

    @Override
    public xa.f_2 plus(xa.f_2 context) {
        return xa.f_2.b_2.a_2.d(this, context);
    }
}
