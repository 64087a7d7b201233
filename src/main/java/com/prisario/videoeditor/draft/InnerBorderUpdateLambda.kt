/*
 * Writes the given inner border into both the draft's page mode and its project, keeping the two
 * in step.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.opengl.InnerBorder

internal class InnerBorderUpdateLambda(private val it: InnerBorder) {
    suspend fun runOn(scope: EditableDraft) {
        scope.pageMode = scope.pageMode.copy(innerBorder = it)
        scope.project.innerBorder = it
    }
}
