package drag;

/**
 * A list holder that can be dragged to reorder: it plays a press animation when picked up and
 * saves the new order when let go.
 */
public interface DraggableHolder {
    void playPressAnimation();

    void saveSortOrder();
}
