/*
 * Fixes defaultConcurrency once, when the class loads, from DateHelper.getIntProperty and the
 * kotlinx defaultConcurrency key.
 */
package app.flow;

import app.measurement.DateHelper;

public final class FlowDefaults {
    public static final int defaultConcurrency;

    static {
        defaultConcurrency = DateHelper.getIntProperty("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);
    }
}
