/*
 * Two public boolean flags. The no-argument constructor sets enabled and leaves active false,
 * while disabled() clears both.
 */
package app.track;

public class FeatureFlags {
    public boolean enabled;
    public boolean active;

    public FeatureFlags() {
        enabled = true;
    }

    public static FeatureFlags disabled() {
        final FeatureFlags flags = new FeatureFlags();
        flags.enabled = false;
        flags.active = false;
        return flags;
    }

    /**
     * Takes active first, then enabled, the reverse of the field order.
     */
    public FeatureFlags(boolean active, boolean enabled) {
        this.active = active;
        this.enabled = enabled;
    }
}
