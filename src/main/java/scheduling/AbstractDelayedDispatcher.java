/*
 * Abstract d_2-free base for dispatchers that supplies Y by delegating to the default held in
 * e0_2.a_2; the marker constructor ignores its argument.
 */
package scheduling;

import fb.e_2;

import nb.e0_2;
import nb.e1_2;
import nb.i0_2;

import xa.f_2;

public abstract class AbstractDelayedDispatcher extends e1_2 implements e0_2 {

  public AbstractDelayedDispatcher() {}

  @Override
  public i0_2 Y(long timeMillis, Runnable block, f_2 context) {
    return e0_2.a_2.a(timeMillis, block, context);
  }

  public AbstractDelayedDispatcher(e_2 marker) {}
}
