package wave

import com.prisario.videoeditor.view.waveAudio.DecoderBinder

/**
 * The heights of a waveform's bars: each window's peak relative to the loudest one (0..1), from a
 * decoded file and its window peaks.
 */
class Decoder(val binder: DecoderBinder, waveData: FloatArray) {

    @JvmField
    val mSourceHeightRatioArray: FloatArray

    init {
        val max = waveData.maxOrNull() ?: 0f
        mSourceHeightRatioArray = if (max <= 0f) FloatArray(waveData.size) else FloatArray(waveData.size) { waveData[it] / max }
    }
}
