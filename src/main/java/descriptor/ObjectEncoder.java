/*
 * Fixes the Encoder's context type to EncoderContext while leaving the value type open.
 */
package descriptor;

public interface ObjectEncoder<T> extends Encoder<T, EncoderContext> {}
