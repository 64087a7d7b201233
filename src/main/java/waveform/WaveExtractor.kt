package waveform

import com.prisario.videoeditor.view.waveAudio.DecoderBinder
import wave.WaveDataReader

/** The peak level of each short window of a decoded file (see [WaveDataReader]); null when it has no samples. */
object WaveExtractor {
    @JvmStatic
    fun extract(binder: DecoderBinder): FloatArray? = WaveDataReader.read(binder)
}
