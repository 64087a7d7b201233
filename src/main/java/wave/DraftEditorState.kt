package wave

import com.prisario.videoeditor.view.waveAudio.DecoderBinder

/** Decodes a local audio file into waveform bar heights (0..1). */
class DraftEditorState private constructor() {

    /** The bar heights of the file at [path]; empty when it cannot be decoded. */
    fun decodeWave(path: String): FloatArray {
        val binder = DecoderBinder.decode(path) { false } ?: return FloatArray(0)
        val waveData = WaveDataReader.read(binder) ?: return FloatArray(0)
        return Decoder(binder, waveData).mSourceHeightRatioArray
    }

    companion object {
        @JvmField
        val Instance = DraftEditorState()
    }
}
