/*
 * Feeds the shared material picker with transition groups from the default transition manager,
 * filtered by searchKey. The list is loaded lazily on the first getItems call and then cached, and
 * it is laid out in a two-column grid that prefetches four items. When the view is destroyed, the
 * download manager is released after the base class has finished its own teardown.
 */
package com.prisario.videoeditor.fragment.material;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;
import com.prisario.videoeditor.theme.manager.DefaultTransitionManager;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;

import download.DownloadManager;

public final class TransitionSeriesFragment extends MaterialBaseFragment<TransitionGroup, MaterialTransitionSeriesAdapter> {
    /**
     * Private and never reassigned in this class, so the lookup here always runs with an empty
     * key.
     */
    private String searchKey = "";
    /**
     * Computed once on first access and then reused, so a later change to searchKey would not
     * reload the groups.
     */
    private final Lazy transitions = LazyKt.lazy(() -> loadTransitions(this));

    private static final ArrayList<TransitionGroup> loadTransitions(TransitionSeriesFragment transitionSeriesFragment) {
        DefaultTransitionManager defaultTransitionManager = DefaultTransitionManager.INSTANCE;
        return new ArrayList<>(defaultTransitionManager.getGroupTransitions(transitionSeriesFragment.searchKey));
    }

    @Override
    public MaterialTransitionSeriesAdapter createAdapter() {
        return new MaterialTransitionSeriesAdapter(getBaseActivity());
    }

    @Override
    public GridLayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setInitialPrefetchItemCount(4);
        return layoutManager;
    }

    @Override
    public ArrayList<TransitionGroup> getItems() {
        // Raw cast of the lazy value, which loadTransitions fills with an ArrayList.
        return (ArrayList) transitions.getValue();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DownloadManager.release();
    }
}
