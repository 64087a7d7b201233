package com.prisario.videoeditor.view.recyclerview;

/**
 * Shared end-of-move hook of the drag listeners. The adapter has already moved the data and
 * notified the list when this runs, so there is nothing left to update.
 */
public final class DragHelperUtil {

    private DragHelperUtil() {
    }

    public static void onMoveCompleted(ItemDragHelperCallback.DragListener listener) {
    }
}
