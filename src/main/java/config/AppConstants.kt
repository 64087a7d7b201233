package config

/** Clip lengths (ms) the editor falls back to when neither the theme nor the user sets one. */
object AppConstants {
    /** A new photo clip's length. */
    const val DEFAULT_DURATION = 3000L

    /** The length a photo clip gets when it has none yet. */
    const val DEFAULT_IMAGE_DURATION = DEFAULT_DURATION

    /** A photo clip's length when the theme gives no duration table. */
    const val defaultDuration = DEFAULT_DURATION

    /** The no-theme length recorded for a clip that has none. */
    const val noThemeDuration = DEFAULT_DURATION

    /** The photo length applied to every clip by the duration screen's "apply to all". */
    @JvmStatic
    var imageDuration = DEFAULT_DURATION
}
