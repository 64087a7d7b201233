package com.prisario.videoeditor.view.waveAudio

/** Reads an audio (or video) file for its waveform: the file decoded to mono PCM by [DecoderBinder]. */
object WaveFile {
    /** Null when the file has no audio or cannot be decoded; [cancelCheck] may throw to stop the read. */
    @JvmStatic
    fun read(path: String, cancelCheck: () -> Boolean): DecoderBinder? = DecoderBinder.decode(path, cancelCheck)
}
