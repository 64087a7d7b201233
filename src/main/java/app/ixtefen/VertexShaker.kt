/*
 * Oscillates a caller-supplied array of eight floats around its starting values as an Action,
 * mutating and returning that same array on every update.
 */
package app.ixtefen

import app.imagecache.AppConfig
import com.prisario.mediasdk.module.opengl.theme.action.Action
import kotlin.math.ceil

class VertexShaker(duration: Long, vertex: FloatArray) : Action() {
    private val duration = 500
    private val steps: Int
    private var reversed = false

    private var vertex = FloatArray(8)
    private var delta = FloatArray(8)

    init {
        val frameRate = AppConfig.frameRate
        // Uses the 500 field, not the constructor argument; at 30 frames per second this gives 15
        // steps per half cycle.
        steps = frameRate * this.duration / 1000
        totalFrames = ceil(duration * frameRate / 1000f).toInt()
        this.vertex = vertex
        // Must follow the steps assignment, because computeDelta divides by steps.
        delta = computeDelta(vertex)
    }

    private fun addDelta() {
        for (i in vertex.indices) {
            vertex[i] += delta[i]
        }
    }

    private fun subtractDelta() {
        for (i in vertex.indices) {
            vertex[i] -= delta[i]
        }
    }

    /**
     * Compute delta for each step
     */
    fun computeDelta(origin: FloatArray): FloatArray {
        val result = FloatArray(8)
        val target = floatArrayOf(
            origin[0] - 0.02f, origin[1] + 0.02f,
            origin[2] - 0.02f, origin[3] - 0.02f,
            origin[4] + 0.02f, origin[5] + 0.02f,
            origin[6] + 0.02f, origin[7] - 0.02f
        )
        for (i in 0..7) {
            // Each target is 0.02 from the origin, so with 15 steps every entry is plus or minus
            // 0.02/15, about 0.00133.
            result[i] = (target[i] - origin[i]) / steps
        }
        return result
    }

    override fun update(): FloatArray {
        // The first half cycle subtracts, moving vertex[0] up by 0.02 over steps frames; the
        // second half adds and brings it back to where it started.
        if (reversed) {
            addDelta()
        } else {
            subtractDelta()
        }
        frameIndex++
        // Switch direction once a half cycle of steps has passed
        if (frameIndex >= steps) {
            reversed = !reversed
            frameIndex = 0
        }
        return vertex
    }
}
