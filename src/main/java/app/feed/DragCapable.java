package app.feed;

/**
 * Marks an adapter whose rows can be reordered by dragging (SectionOrderAdapter); ItemMoveCallback
 * takes it.
 */
public interface DragCapable {
}
