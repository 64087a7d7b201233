/*
 * Feeds the shared material picker with particle effects. The items come from the particle manager
 * at construction, without the NONE entry, and are shown by an adapter built on the hosting base
 * activity. They are laid out in a two-column grid that prefetches four items. Refresh leaves the
 * list as it was.
 */
package com.prisario.videoeditor.fragment.material;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;
import com.prisario.videoeditor.theme.manager.ParticleManager;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class ParticleSystemFragment extends MaterialBaseFragment<GlobalParticles, MaterialParticleSystemAdapter> {
    private final List<GlobalParticles> particles;

    public ParticleSystemFragment() {
        List<GlobalParticles> list = CollectionsKt.toMutableList(ParticleManager.INSTANCE.getAllParticles());
        // List.remove drops only the first element equal to NONE, and does nothing if the manager
        // returns no such entry.
        list.remove(GlobalParticles.NONE);
        particles = list;
    }

    @Override
    public MaterialParticleSystemAdapter createAdapter() {
        return new MaterialParticleSystemAdapter(getBaseActivity());
    }

    @Override
    public GridLayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setInitialPrefetchItemCount(4);
        return layoutManager;
    }

    @Override
    public List<GlobalParticles> getItems() {
        return particles;
    }

    @Override
    public void onRefresh() {
    }
}
