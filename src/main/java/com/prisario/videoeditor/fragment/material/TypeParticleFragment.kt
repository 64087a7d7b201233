/*
 * Lists the particle effects of one type, read in onCreate from saved state or the required
 * arguments and written back in onSaveInstanceState so it survives recreation.
 */
package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.theme.manager.ParticleManager

class TypeParticleFragment : ParticleSystemFragment() {

    lateinit var type: String

    /**
     * Built from type on first access and then cached for the fragment's lifetime.
     */
    private val typeItems: List<GlobalParticles> by lazy {
        ArrayList(ParticleManager.getParticlesOfType(type))
    }

    override fun getItems(): List<GlobalParticles> = typeItems

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = savedInstanceState?.getString("type") ?: requireArguments().getString("type")!!
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("type", type)
    }

    companion object
}
