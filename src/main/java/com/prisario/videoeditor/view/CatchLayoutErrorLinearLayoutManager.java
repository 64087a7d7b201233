package com.prisario.videoeditor.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException thrown
 * when the adapter data changed under a layout pass: that pass is dropped and the next one lays out
 * the current data.
 */
public class CatchLayoutErrorLinearLayoutManager extends LinearLayoutManager {

    public CatchLayoutErrorLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // dropped; the pending adapter notification lays the list out again
        }
    }
}
