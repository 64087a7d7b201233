/*
 * Reduces the decoded samples to one peak per WINDOW_MS window, in order, so the last window may
 * hold fewer samples; no samples gives null.
 */
package wave

import com.prisario.videoeditor.view.waveAudio.DecoderBinder
import kotlin.math.abs

/** Turns decoded PCM into a waveform: the peak level of each [WINDOW_MS] window, 0..32768. */
object WaveDataReader {
    const val WINDOW_MS = 10

    @JvmStatic
    fun read(binder: DecoderBinder): FloatArray? {
        val samples = binder.samples
        if (samples.isEmpty()) return null
        // At 44100 Hz a window is 441 samples, and 1000 samples give 3 windows, the last holding
        // 118; the floor of 1 keeps rates under 100 Hz from dividing by zero.
        val window = (binder.sampleRate * WINDOW_MS / 1000).coerceAtLeast(1)
        val count = (samples.size + window - 1) / window
        val out = FloatArray(count)
        for (i in 0 until count) {
            var peak = 0
            val end = minOf(samples.size, (i + 1) * window)
            for (j in i * window until end) {
                val v = abs(samples[j].toInt())
                if (v > peak) peak = v
            }
            out[i] = peak.toFloat()
        }
        return out
    }
}
