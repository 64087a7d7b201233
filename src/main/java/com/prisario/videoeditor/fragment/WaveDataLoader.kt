/*
 * Decodes an audio file into waveform height ratios and shrinks long results to 1000 averaged
 * values. Decoding runs in an async child of the caller's scope. A shared SwitchState connects the
 * awaiting coroutine to the decoder callback: when the await is cancelled the state is set, and
 * the next callback check throws to stop decoding. Any missing intermediate result yields an empty
 * array.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.utils.SwitchState
import com.prisario.videoeditor.view.waveAudio.DecoderBinder
import app.util2.AdLogger
import app.util2.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import java.util.concurrent.CancellationException
import wave.Decoder
import wave.WaveDataReader

class WaveDataLoader(private val path: String) {
    suspend fun load(scope: CoroutineScope): FloatArray {
        AdLogger.Instance.log()
        AdLogger.Instance.log()
        AdLogger.Instance.log()
        // This is set only when the await is cancelled. The decode callback polls it.
        val cancelToken = SwitchState()
        val decoderBinder: DecoderBinder? = try {
            scope.async {
                Task(path, cancelToken).run()
            }.await()
        } catch (cancellationException: CancellationException) {
            cancelToken.setEnabled(true)
            throw cancellationException
        }
        // A null binder, missing or empty wave data, or an empty ratio array each return an empty
        // array.
        if (decoderBinder == null) return FloatArray(0)
        val waveData = WaveDataReader.read(decoderBinder)
        if (waveData == null || waveData.isEmpty()) return FloatArray(0)
        val decoder = Decoder(decoderBinder, waveData)
        if (StringUtils.isEmpty(decoder.mSourceHeightRatioArray)) return FloatArray(0)
        val ratios = decoder.mSourceHeightRatioArray
        // Arrays with fewer than 1000 values, or with 1000 to 1999 values, are returned unchanged.
        // In the second case integer division would give a step of 1.
        if (ratios.size < 1000 || (ratios.size / 1000) == 1) return ratios
        // Downsample to 1000 values, each the average of one block of `step` samples
        val step = ratios.size / 1000
        AdLogger.Instance.log()
        val averaged = FloatArray(1000)
        var offset = 0
        while (true) {
            val index = offset / step
            if (index >= averaged.size) return averaged
            var sum = 0.0f
            val source = decoder.mSourceHeightRatioArray
            for (j in 0 until step) {
                if ((j + offset) >= source.size) {
                    AdLogger.Instance.log()
                } else {
                    sum += source[j + offset]
                }
            }
            averaged[index] = sum / step
            offset += step
        }
    }

    private class Task(
        private val path: String,
        private val cancelToken: SwitchState
    ) {
        fun run(): DecoderBinder? {
            return DecoderBinder.decode(path) { checkCancelled(cancelToken) }
        }

        // Called by the decoder; aborts decoding once the token has been set
        private fun checkCancelled(cancelToken: SwitchState): Boolean {
            if (cancelToken.isEnabled) {
                AdLogger.Instance.log()
                throw CancellationException()
            }
            return false
        }
    }
}
