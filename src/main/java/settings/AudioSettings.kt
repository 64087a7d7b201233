package settings

/** Audio options of the editor. */
class AudioSettings private constructor() {

    /** Keep each music track's time range when the clips change (else it follows the project length). */
    @Volatile
    private var keepAudioInterval = false

    fun isKeepAudioInterval(): Boolean = keepAudioInterval

    fun setKeepAudioInterval(keep: Boolean) {
        keepAudioInterval = keep
    }

    companion object {
        private val instance = AudioSettings()

        @JvmStatic
        fun getInstance(): AudioSettings = instance
    }
}
