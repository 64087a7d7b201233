/*
 * Launches ParticleActivity and turns the particle name it returns under "result" into a
 * GlobalParticles entry.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles

class ParticleSelectContract : ActivityResultContract<Unit, GlobalParticles?>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, ParticleActivity::class.java)
    }

    /**
     * resultCode is ignored. The result is null when there is no intent, no result extra, or no
     * particle of that name.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): GlobalParticles? {
        return intent?.getStringExtra("result")?.let {
            GlobalParticles.particlesByName()[it]
        }
    }
}
