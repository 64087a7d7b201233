package com.prisario.videoeditor.activity;

import com.prisario.videoeditor.view.recyclerview.DragHelperUtil;
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback;

public final class ReorderDragCallback implements ItemDragHelperCallback.DragListener {
    @Override
    public final boolean isDraggable(int position) {
        // Positions that ReorderActivity.checkIndexValid rejects cannot be dragged, so they stay in
        // place.
        return ReorderActivity.Companion.checkIndexValid(position);
    }

    @Override
    public void onMoveCompleted() {
        DragHelperUtil.onMoveCompleted(this);
    }
}
