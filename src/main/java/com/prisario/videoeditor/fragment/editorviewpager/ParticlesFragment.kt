/*
 * Supplies the particle-effect choices for a bottom selection panel, giving its
 * BottomSelectFragment base the item list, adapter and binding. The list is built at construction
 * from the loaded particle resources with NONE placed first. If resources are missing, it falls
 * back to the built-in enum values and posts an update request for flag 8 once the fragment
 * starts. A ResourceUpdateEvent with that flag rebuilds the list in place and refreshes the
 * adapter.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.Event.ResourceUpdateEvent
import com.prisario.videoeditor.adapter.bottomselect.ParticleSystemAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.BottomSelectLayoutBinding
import com.prisario.videoeditor.utils.RecyclerScrollUtils
import com.prisario.videoeditor.utils.TabLayoutUtils
import org.greenrobot.eventbus.Subscribe
import loading.LoadingHelper
import resource.ParticleSdk
import resource.ResourceNotifier
import java.util.SortedMap

class ParticlesFragment :
    BottomSelectFragment<BottomSelectLayoutBinding, GlobalParticles, ParticleSystemAdapter.ParticleSystemHolder, ParticleSystemAdapter>() {
    /**
     * items returns this same instance, so the update handler refills it rather than replacing it.
     */
    private val particles: MutableList<GlobalParticles>

    init {
        // Kotlin runs init blocks in declaration order, so this setup completes before the later
        // block reads GlobalParticles.resource.
        ParticleSdk.setup()
    }

    private val initialized = true
    /**
     * -1 means no scroll is pending; onViewReady uses any value of 0 or more and then resets it.
     */
    private var pendingScrollPosition = -1

    init {
        val map: SortedMap<GlobalParticles, String>? = GlobalParticles.resource
        particles = if (map?.keys != null) {
            // Keys [A, B] become [NONE, A, B], so position 0 is always NONE.
            map.keys.toMutableList().apply { add(0, GlobalParticles.NONE) }
        } else {
            // Resources are not loaded yet: fall back to the built-in values and request an update
            GlobalParticles.values().toMutableList().also {
                // Posting waits until the lifecycle reaches STARTED.
                lifecycleScope.launchWhenStarted {
                    ResourceNotifier.postUpdate(8)
                }
            }
        }

    }

    override fun onViewReady(
        view: View?,
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ) {
        super.onViewReady(view, inflater, savedInstanceState)
        TabLayoutUtils.style(binding.themeTab)
        val marginParams: ViewGroup.MarginLayoutParams =
            binding.bottomRecyclerview.layoutParams as ConstraintLayout.LayoutParams
        // The cast needs the RecyclerView's parent to be a ConstraintLayout; the params are
        // reassigned on the next line so the new margin takes effect.
        marginParams.bottomMargin =
            binding.bottomRecyclerview.resources.getDimension(photo.music.video.maker.slideshow.R.dimen.dp_22).toInt()
        binding.bottomRecyclerview.layoutParams = marginParams
        if (pendingScrollPosition >= 0) {
            RecyclerScrollUtils.scrollTo(
                binding.bottomRecyclerview,
                binding.bottomRecyclerview.layoutManager as LinearLayoutManager,
                pendingScrollPosition
            )
            pendingScrollPosition = -1
        }
    }

    override fun createAdapter(): ParticleSystemAdapter {
        return ParticleSystemAdapter(requireActivity() as BaseActivity, viewLifecycleOwner.lifecycleScope)
    }

    override fun createBinding(inflater: LayoutInflater): BottomSelectLayoutBinding {
        return BottomSelectLayoutBinding.inflate(inflater)
    }

    override val items: MutableList<GlobalParticles> get() {
        return particles
    }

    @Subscribe
    fun onParticleUpdate(event: ResourceUpdateEvent) {
        // This is a bitmask test: flags 12 (8 or 4) passes, flags 4 does not.
        if (event.flags and 8 == 8) {
            particles.clear()
            // The !! throws if resource is still null when the flag arrives.
            particles.addAll(GlobalParticles.resource!!.keys)
            particles.add(0, GlobalParticles.NONE)
            adapter.notifyDataSetChanged()
            LoadingHelper.hide()
        }
    }
}
