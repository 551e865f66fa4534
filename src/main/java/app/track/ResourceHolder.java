/*
 * Contract exposing a SelectionStyler source and its accompanying FeatureFlags.
 */
package app.track;

import app.style.SelectionStyler;

public interface ResourceHolder {
    SelectionStyler getSource();
    FeatureFlags getFlags();
}
