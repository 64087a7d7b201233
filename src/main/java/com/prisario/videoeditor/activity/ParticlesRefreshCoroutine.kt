package com.prisario.videoeditor.activity

import com.prisario.videoeditor.adapter.bottomselect.ParticleSystemAdapter
import com.prisario.videoeditor.fragment.editorviewpager.ParticlesTabFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Throws ClassCastException unless the fragment's adapter is a ParticleSystemAdapter.
 */
suspend fun particlesRefreshCoroutine(fragment: ParticlesTabFragment) {
    (fragment.adapter as ParticleSystemAdapter).refreshState()
}

/** The block EditorActivity runs, once the particles page is resumed, when the particle picker returns nothing. */
internal class ParticlesRefreshCoroutine(private val fragment: ParticlesTabFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        particlesRefreshCoroutine(fragment)
    }
}
