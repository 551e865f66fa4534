/*
 * Carries a Throwable as a coroutine context element, so it can travel in a CoroutineContext and
 * be fetched by KEY. Its context operations delegate to Element.DefaultImpls, which gives standard
 * single-element behavior.
 */
package app.flow.core;

/**
 * Coroutine context element that carries a throwable.
 */
public final class ThrowableElement implements kotlin.coroutines.CoroutineContext.Element {
    public static final ThrowableElement.Key KEY = new ThrowableElement.Key();
    public static final class Key implements kotlin.coroutines.CoroutineContext.Key<ThrowableElement> {
        /**
         * The private constructor makes KEY the only Key, so every ThrowableElement has the same
         * key and adding one to a context replaces any already there.
         */
        private Key() {}
    }

    /**
     * Stored as given; the constructor does not reject null.
     */
    public final Throwable throwable;

    public ThrowableElement(final Throwable throwable) { this.throwable = throwable; }

    @Override
    public <R> R fold(R initial, kotlin.jvm.functions.Function2<? super R, ? super kotlin.coroutines.CoroutineContext.Element, ? extends R> operation) {
        return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public <E extends kotlin.coroutines.CoroutineContext.Element> E get(kotlin.coroutines.CoroutineContext.Key<E> key) {
        return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public kotlin.coroutines.CoroutineContext.Key<?> getKey() { return KEY; }

    @Override
    public kotlin.coroutines.CoroutineContext minusKey(kotlin.coroutines.CoroutineContext.Key<?> key) {
        return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public kotlin.coroutines.CoroutineContext plus(kotlin.coroutines.CoroutineContext context) {
        return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
