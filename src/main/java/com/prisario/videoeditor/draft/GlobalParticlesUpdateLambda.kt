/*
 * Writes the given particles into both the draft's page mode and its project, keeping the two in
 * step.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.opengl.particle.GlobalParticles

internal class GlobalParticlesUpdateLambda(private val it: GlobalParticles) {
    suspend fun runOn(scope: EditableDraft) {
        // Page mode is replaced with a copy rather than changed in place.
        scope.pageMode = scope.pageMode.copy(particles = it)
        scope.project.globalParticles = it
    }
}
