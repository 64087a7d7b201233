package app.imagecache

import android.content.Context
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import download.DownloadManager
import java.io.File

/**
 * Global settings the renderer reads: where the theme pictures and PAG files lie, their file
 * suffix, the frame rate, the project's ratio, and the base size particle and transition sizes are
 * measured against. The code names each of these in many ways; every name of one idea holds the
 * same value (the setters keep them together).
 *
 * Theme zips are unpacked, flat, into the download folder (resource.DownloadManager.downloadDir),
 * so that folder is the resource directory; the pictures in it carry no suffix.
 */
object AppConfig {

    const val DEFAULT_FRAME_RATE = 25
    const val DEFAULT_BASE_SIZE = 720

    /** Largest side a photo is decoded to. */
    const val MAX_DIMENSION = 1280

    // ---- theme resource directory (one idea, many names)
    @JvmField var resourceDir: String = DownloadManager.downloadDir
    @JvmField var basePath: String = resourceDir
    @JvmField var rootPath: String = resourceDir
    @JvmField var resourcePath: String = resourceDir
    @JvmField var assetDir: String = resourceDir
    @JvmField var assetPath: String = resourceDir
    @JvmField var themeDir: String = resourceDir
    @JvmField var imageDir: String = resourceDir
    @JvmField var imageUri: String = resourceDir
    @JvmField var pagDir: String = resourceDir
    @JvmField var resFolder: String = resourceDir
    @JvmField var resourceRoot: String = resourceDir
    @JvmField var diyRootPath: String = resourceDir
    @JvmField var cacheDir: String = resourceDir

    // ---- suffix of the theme pictures
    @JvmField var imageSuffix: String = ""
    @JvmField var fileSuffix: String = imageSuffix
    @JvmField var resourceSuffix: String = imageSuffix
    @JvmField var assetSuffix: String = imageSuffix
    @JvmField var suffix: String = imageSuffix
    @JvmField var imageExtension: String = imageSuffix
    @JvmField var imageExt: String = imageSuffix
    @JvmField var themeSuffix: String = imageSuffix
    @JvmField var pagSuffix: String = imageSuffix

    // ---- frame rate (see setFrameRate)
    @JvmField var FRAME_RATE: Int = DEFAULT_FRAME_RATE
    @JvmField var frameRate: Int = FRAME_RATE
    @JvmField var FPS: Int = FRAME_RATE
    @JvmField var fps: Int = FRAME_RATE
    @JvmField var F: Int = FRAME_RATE

    // ---- ratio of the project being shown (see setRatioType)
    @JvmField var ratioType: RatioType = RatioType.NONE
    @JvmField var ratio: RatioType = ratioType
    @JvmField var aspectRatio: RatioType = ratioType
    @JvmField var themeRatioType: RatioType = ratioType

    // ---- theme of the project being shown (one theme, four names: setting one sets them all)
    @Volatile
    private var currentThemeEnum: ThemeEnum = ThemeEnum.NONE

    @JvmStatic
    var theme: ThemeEnum
        get() = currentThemeEnum
        set(value) {
            currentThemeEnum = value
        }

    @JvmStatic
    var currentTheme: ThemeEnum
        get() = currentThemeEnum
        set(value) {
            currentThemeEnum = value
        }

    @JvmStatic
    var current: ThemeEnum
        get() = currentThemeEnum
        set(value) {
            currentThemeEnum = value
        }

    /** The theme whose music, ratio and transitions the default PAG template plays with. */
    @JvmStatic
    var musicInitData: ThemeEnum
        get() = currentThemeEnum
        set(value) {
            currentThemeEnum = value
        }

    /** Ratio a new project starts with. */
    @JvmField val defaultRatio: RatioType = RatioType.NONE

    /** Frame rate a new project starts with. */
    @JvmField val defaultFrame: FrameType = FrameType._25F

    /** A transition group picked in the store, applied when the transition screen opens. */
    @JvmField var pendingTransitionGroup: TransitionGroup? = null

    // ---- sizes
    @JvmField var baseSize: Int = DEFAULT_BASE_SIZE
    @JvmField var width: Int = DEFAULT_BASE_SIZE
    @JvmField var screenWidth: Int = DEFAULT_BASE_SIZE
    @JvmField var defaultWidth: Int = 720
    @JvmField var defaultHeight: Int = 1280
    @JvmField var surfaceWidth: Int = defaultWidth
    @JvmField var surfaceHeight: Int = defaultHeight
    @JvmField var defaultSpacing: Int = 0

    /** Frame sizes {width, height} per ratio. */
    @JvmField val SIZE_1_1 = intArrayOf(720, 720)
    @JvmField val SIZE_3_4 = intArrayOf(720, 960)
    @JvmField val SIZE_4_3 = intArrayOf(960, 720)
    @JvmField val SIZE_16_9 = intArrayOf(1280, 720)
    @JvmField val DEFAULT_SIZE = intArrayOf(720, 1280)

    /** How long a photo shows, ms. */
    @JvmField var defaultImageDuration: Long = 3000L

    /** Offset of the preview time against the media time, ms. */
    @JvmField var mediaOffset: Long = 0L

    /** Name of the music the beat tables are chosen by; setting music sets it. */
    @JvmField var musicName: String = ""

    /** The current theme's music. */
    @JvmStatic
    var music: String = ""
        set(value) {
            field = value
            musicName = value
        }

    @Volatile
    private var prepared = false

    /** Reads the screen and makes the resource directory; called when the image loader starts. */
    @JvmStatic
    @Synchronized
    fun prepare(context: Context) {
        val metrics = context.resources.displayMetrics
        screenWidth = minOf(metrics.widthPixels, metrics.heightPixels).takeIf { it > 0 } ?: DEFAULT_BASE_SIZE
        File(resourceDir).mkdirs()
        prepared = true
    }

    @JvmStatic
    fun isPrepared(): Boolean = prepared

    /** Back to the defaults (before an export, after a draft closes). */
    @JvmStatic
    @Synchronized
    fun reset() {
        setFrameRate(DEFAULT_FRAME_RATE)
        setBaseSize(DEFAULT_BASE_SIZE)
        surfaceWidth = defaultWidth
        surfaceHeight = defaultHeight
        mediaOffset = 0L
    }

    @JvmStatic
    fun setFrameRate(rate: Int) {
        FRAME_RATE = rate
        frameRate = rate
        FPS = rate
        fps = rate
        F = rate
    }

    /** The export's frame rate. */
    @JvmStatic
    fun setFrameType(frameType: FrameType?) {
        val rate = frameType?.getFrame()
        setFrameRate(if (rate == null || rate <= 0) DEFAULT_FRAME_RATE else rate)
    }

    /** The project's ratio; RatioType's current ratio follows. */
    @JvmStatic
    fun setRatioType(type: RatioType?) {
        val t = type ?: RatioType.NONE
        ratioType = t
        ratio = t
        aspectRatio = t
        themeRatioType = t
        RatioType.setCurrent(t)
    }

    @JvmStatic
    fun setBaseSize(size: Int) {
        baseSize = size
        width = size
    }

    @JvmStatic
    fun getFrameRate(): Int = FRAME_RATE

    /** The size particle and transition sizes are measured against. */
    @JvmStatic
    fun getBaseSize(): Float = baseSize.toFloat()

    @JvmStatic
    fun getScreenWidth(): Float = screenWidth.toFloat()

    @JvmStatic
    fun getScreenSize(): Float = baseSize.toFloat()

    @JvmStatic
    fun getParticleSize(): Float = baseSize.toFloat()

    @JvmStatic
    fun getCacheSize(): Int = baseSize

    @JvmStatic
    fun getScale(): Int = baseSize

    @JvmStatic
    fun getScaleFactor(): Float = baseSize.toFloat()

    @JvmStatic
    fun getSize(): Float = baseSize.toFloat()

    @JvmStatic
    fun getSizeUnit(): Float = baseSize.toFloat()

    @JvmStatic
    fun getUnit(): Float = baseSize.toFloat()

    @JvmStatic
    fun getUnitSize(): Float = baseSize.toFloat()

    @JvmStatic
    fun getViewSize(): Float = baseSize.toFloat()

    @JvmStatic
    fun getSizeFactor(): Float = baseSize.toFloat()

    @JvmStatic
    fun getTextureSize(): Int = baseSize

    /** Range particle start angles are spread over, degrees. */
    @JvmStatic
    fun getAngleRange(): Float = 360f

    /** A photo side as it is decoded: at most MAX_DIMENSION. */
    @JvmStatic
    fun dimension(value: Int): Int = minOf(value, MAX_DIMENSION)

    /** Local music is offered before the theme's own. */
    @JvmStatic
    fun isLocalFirst(): Boolean = false

    /** The second clip of a pair may be a video texture. */
    @JvmStatic
    fun isEnabled(): Boolean = true

    /** A theme's default music is put in when a draft has none. */
    @JvmStatic
    fun isDefaultMusicEnabled(): Boolean = true
}
