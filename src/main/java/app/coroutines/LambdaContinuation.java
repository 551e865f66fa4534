/*
 * Continuation base for suspend lambdas that also reports a fixed arity, set at construction, and
 * passes the completion, possibly null, up to ContinuationImpl.
 */
package app.coroutines;

import app.coroutines.context.CoroutineCallback;
import app.runtime.ArityFunction;
import app.runtime.Reflection;

public abstract class LambdaContinuation extends ContinuationImpl implements ArityFunction<Object> {
    private final int arity;

    public LambdaContinuation(int arity, CoroutineCallback<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    public LambdaContinuation(int arity) {
        this(arity, null);
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        // With no completion the object is an unbound lambda and renders through the reflection
        // factory; otherwise the inherited toString applies.
        return getCompletion() == null ? Reflection.factory.renderLambdaToString(this) : super.toString();
    }
}
