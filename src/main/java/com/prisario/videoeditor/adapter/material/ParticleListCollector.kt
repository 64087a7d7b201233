/*
 * Collects a flow of Ints: each emission, whatever its value, reloads the particle systems of the
 * holder's category and replaces the adapter's items.
 */
package com.prisario.videoeditor.adapter.material

import com.prisario.videoeditor.fragment.material.MaterialParticleSystemAdapter
import com.prisario.videoeditor.theme.manager.ParticleManager
import kotlinx.coroutines.flow.FlowCollector

internal class ParticleListCollector(private val holder: ParticlePageHolder) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {

        updateParticles(value)
    }

    private fun updateParticles(value: Int) {
        val items = ParticleManager.getParticlesOfType(holder.category)
        (holder.adapter as MaterialParticleSystemAdapter).setItems(items)
        // Posting defers the scroll to the first item until the RecyclerView has handled the data
        // change.
        holder.binding.root.post {
            scrollToTop(holder)
        }
    }

    private fun scrollToTop(holder: ParticlePageHolder) {
        holder.binding.root.scrollToPosition(0)
    }

}
