/*
 * A flow type that adds nothing beyond FlowCollector's collect method.
 */
package app.flow;

public interface Flow<T> extends FlowCollector<T> {
}
