/*
 * Exposes one RecyclerView.RecycledViewPool through a getter so callers can share recycled item
 * views.
 */
package com.prisario.videoeditor.activity;

import androidx.recyclerview.widget.RecyclerView;

public interface RecycledPoolProvider {
    RecyclerView.RecycledViewPool getRecycledViewPool();
}
