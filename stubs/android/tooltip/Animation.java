package tooltip;

/**
 * Stand-in for the show animation of the tooltip popup library the app was built with (a renamed
 * library that is not on Maven Central). Only what the app's callers use: a type and a duration.
 */
public class Animation {
    /** 1 fades the popup in; any other type shows it at once. */
    public final int type;
    public final long duration;

    public Animation(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }
}
