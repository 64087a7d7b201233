package waveform

import com.prisario.videoeditor.view.waveAudio.DecoderBinder
import wave.Decoder

/** A waveform to draw: [amplitudes] are the window peaks relative to the loudest one (0..1). */
class WaveForm(val binder: DecoderBinder, peaks: FloatArray) {
    val amplitudes: FloatArray = Decoder(binder, peaks).mSourceHeightRatioArray
}
