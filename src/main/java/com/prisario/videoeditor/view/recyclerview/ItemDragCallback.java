package com.prisario.videoeditor.view.recyclerview;

/**
 * Data side of a drag reorder (ItemDragHelperCallback): the adapter or holder moves its item on
 * onItemMove and hears when the drag ends.
 */
public interface ItemDragCallback {

    void onItemMove(int fromPosition, int toPosition);

    /** The dragged item was let go; the flag is the one ItemDragListener.onDragEnd got. */
    default void onDragFinished(boolean flag) {
    }

    default void onItemClear(boolean isUp) {
        onItemClear();
    }

    default void onItemClear() {
    }
}
