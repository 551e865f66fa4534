/*
 * Leaves this screen for a source's document stream or the notifications screen.
 */
package app.zentatra;

import com.obmebex.mobile.monitor.common.DocSource;

public interface ZentaTraRouter {
    void openContentStream(DocSource source);
    void openZentaTra();
}
