/*
 * Configures ItemTouchHelper for drag-only reordering; swiping is disabled both by the swipe flag
 * and by a swipe flags value of 0. A DragListener can veto dragging per position and is told when
 * a move finishes. Moves are forwarded to an adapter or view holder implementing ItemDragCallback,
 * and view holders implementing ItemDragListener are told when they are selected and when they are
 * released.
 */
package com.prisario.videoeditor.view.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Lets a caller turn off long-press starting a drag, for example to start drags from a handle
     * through ItemTouchHelper.startDrag.
     */
    private boolean longPressDragEnabled = true;

    /**
     * isDraggable is asked once per holder when movement flags are requested; onMoveCompleted runs
     * after each move applied through onMoved.
     */
    public interface DragListener {
        boolean isDraggable(int position);

        void onMoveCompleted();
    }

    private DragListener listener;

    public ItemDragHelperCallback(DragListener listener) {
        this.listener = listener;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Returning 0 gives the holder no movement flags at all, so it can neither be dragged nor
        // swiped.
        if (listener != null && !listener.isDraggable(viewHolder.getBindingAdapterPosition())) {
            return 0;
        }
        // When this value is 0, every layout manager branch grants all four directions, so items
        // can be dragged freely in lists and grids alike.
        int dragFlags = this.dragFlags;
        if (dragFlags == 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Refuses swaps between different view types, so for example a header never trades places
        // with a content item.
        boolean result = source.getItemViewType() == target.getItemViewType();
        if (!result) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Returning true makes ItemTouchHelper call onMoved, even when the adapter does not
        // implement ItemDragCallback.
        if (adapter instanceof ItemDragCallback) {
            ((ItemDragCallback) recyclerView.getAdapter()).onItemMove(source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ItemDragListener) {
            ItemDragListener drag = (ItemDragListener) viewHolder;
            // animate is true while the list is still scrolling or computing layout, so the holder
            // can tell whether the release happens during motion.
            boolean animate = recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || recyclerView.isComputingLayout();
            drag.onClearView(animate);
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos, @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
        // Uses the holders' current binding positions, which may differ from fromPos and toPos
        // when the adapter has already reordered its data in onMove.
        recyclerView.getAdapter().notifyItemMoved(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        // The completion callback only fires when the dragged view holder itself implements
        // ItemDragCallback.
        if (viewHolder instanceof ItemDragCallback) {
            ((ItemDragCallback) viewHolder).onItemMove(fromPos, toPos);
            if (listener != null) {
                listener.onMoveCompleted();
            }
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // onSelected fires when a drag or swipe begins; the release back to idle arrives with a
        // null holder, so it is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemDragListener) {
            ((ItemDragListener) viewHolder).onSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    private int dragFlags;
}
