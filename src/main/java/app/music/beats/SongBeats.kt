package app.music.beats

import app.music.BeatTagReader

/**
 * Beat timing of one stock song of the music themes: the length (ms) of each beat, by index.
 *
 * The beats come from the beat table embedded in the song file (read by [BeatTagReader] when the
 * theme's music is set, which is the song these objects are asked about). A song without such a
 * table gets [DEFAULT_BEAT_MS] for every beat, as the themes do for music they do not know.
 */
abstract class SongBeats(val song: String) {

    fun durationAt(index: Int): Long = BeatTagReader.getBeat(index) ?: DEFAULT_BEAT_MS

    fun getDuration(index: Int): Long = durationAt(index)

    companion object {
        const val DEFAULT_BEAT_MS = 2000L
    }
}
