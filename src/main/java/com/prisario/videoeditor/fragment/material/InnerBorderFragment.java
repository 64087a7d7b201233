/*
 * Feeds the shared material picker with inner-border entries. The items are copied once from the
 * border manager when the fragment is constructed. The adapter is built against the hosting base
 * activity, and entries are laid out in a two-column grid that prefetches four items. Refresh does
 * nothing, and initViews simply forwards to the base onViewReady.
 */
package com.prisario.videoeditor.fragment.material;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.mediasdk.module.opengl.InnerBorder;
import com.prisario.videoeditor.theme.manager.InnerBorderManager;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class InnerBorderFragment extends MaterialBaseFragment<InnerBorder, MaterialInnerBorderAdapter> {
    /**
     * Kotlin's toMutableList builds a new list, so edits made through getItems stay in this
     * fragment and do not touch the manager's list.
     */
    private final List<InnerBorder> borders = CollectionsKt.toMutableList(InnerBorderManager.INSTANCE.getAllInnerBorders());

    @Override
    public MaterialInnerBorderAdapter createAdapter() {
        return new MaterialInnerBorderAdapter(getBaseActivity());
    }

    @Override
    public GridLayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setInitialPrefetchItemCount(4);
        return layoutManager;
    }

    @Override
    public List<InnerBorder> getItems() {
        return borders;
    }

    @Override
    public void onRefresh() {

    }

    protected final void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        super.onViewReady(view, layoutInflater, bundle);
    }
}
