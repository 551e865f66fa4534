/*
 * The constants carry no fields, so any value or ranking comes from outside this enum.
 */
package transport;

/**
 * How urgently a transport event is sent; PriorityMapping gives each its stored value.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
