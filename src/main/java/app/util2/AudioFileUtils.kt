package app.util2

import java.util.Locale

/** Tells audio files and online music apart by their paths. */
object AudioFileUtils {

    private val AUDIO_EXTENSIONS = setOf("mp3", "m4a", "aac", "wav", "ogg", "oga", "opus", "flac", "amr", "wma", "ape", "mid", "midi")

    /** An audio file by its extension. */
    @JvmStatic
    fun isAudioFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val ext = path.substringAfterLast('.', "").lowercase(Locale.ROOT)
        return ext in AUDIO_EXTENSIONS
    }

    /** Music served over the network (an http or https address), not a local file. */
    @JvmStatic
    fun isOnlineMusic(path: String?): Boolean =
        path != null && (path.startsWith("http://") || path.startsWith("https://"))
}
