/*
 * Refreshes the particle adapter's state; the adapter must be a ParticleSystemAdapter, or the cast
 * throws.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.adapter.bottomselect.ParticleSystemAdapter
import com.prisario.videoeditor.fragment.editorviewpager.ParticlesTabFragment

suspend fun particlesRefreshCoroutine(fragment: ParticlesTabFragment) {
    (fragment.adapter as ParticleSystemAdapter).refreshState()
}
