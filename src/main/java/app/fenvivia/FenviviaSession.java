/*
 * Static hand-off to FENVIVIAActivity. IntentHelper sets all three fields and then starts the
 * activity with no extras, so each launch overwrites the values of the launch before it.
 */
package app.fenvivia;

import app.fenvivia.search.FenviviaListener;
import app.fenvivia.search.OlmConfig;
import app.fenvivia.search.SearchFactory;

/**
 * The picker session that FENVIVIAActivity serves: listener, config and search factory are set
 * before the screen starts; the listener is dropped when the screen is destroyed.
 */
public final class FenviviaSession {

    public static FenviviaListener fenviviaListener;
    public static OlmConfig fenviviaConfig;
    public static SearchFactory searchFactory;

    /**
     * Holds static fields only, so it is never instantiated.
     */
    private FenviviaSession() {
    }
}
