/*
 * Switches between the list and a separate empty-state view based on the adapter's item count. A
 * data observer is moved from the old adapter to the new one in setAdapter, and on every change,
 * insertion or removal it calls updateEmptyState, which shows exactly one of the two views. The
 * state is also updated right away when the adapter or the empty view is set.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

@Deprecated
public class GalleryRecyclerView extends FastBarRecyclerView {
    private View emptyView;

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only full changes, insertions and removals re-check the state; range-change and move
     * callbacks keep the default handling, because they cannot change the count.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override public void onChanged() {
            updateEmptyState();
        }

        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    /**
     * Does nothing until both an empty view and an adapter exist. When the count is 0, the list
     * itself becomes GONE, not just hidden.
     */
    private void updateEmptyState() {
        if (emptyView == null) return;
        Adapter adapter = getAdapter();
        if (adapter == null) return;

        boolean isEmpty = (adapter.getItemCount() == 0);
        emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
        setVisibility(isEmpty ? GONE : VISIBLE);
    }

    /**
     * Unregisters from the old adapter first, so that its later changes cannot toggle the views
     * for the new one.
     */
    @Override public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }
}
