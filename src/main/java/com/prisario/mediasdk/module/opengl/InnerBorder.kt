package com.prisario.mediasdk.module.opengl

import com.prisario.mediasdk.module.entity.RatioType

/**
 * A frame drawn inside the video ("inner border"): one image per supported ratio, named
 * `<prefix><ratio name>.png` (the icon is `<prefix>.png`), either bundled with the app
 * ([sourceType] 0, under `file:///android_asset/innerborder/`) or downloaded from [folder] on the server into
 * the download directory.
 */
class InnerBorder(
    @get:JvmName("idValue")
    val id: Int,
    private val ratioTypes: List<RatioType>,
    private val sourceType: Int,
    private val prefix: String,
    private val folder: String,
    private val vip: Boolean
) {

    fun getId(): Int = id

    fun getRatioTypes(): List<RatioType> = ratioTypes

    /** 0 for a border bundled with the app, 1 for one that is downloaded. */
    fun getSourceType(): Int = sourceType

    /** Where the icon comes from: as [getSourceType]. */
    fun getIconType(): Int = sourceType

    fun isVip(): Boolean = vip

    /** Server folder of the border's images. */
    fun getDownloadFolder(): String = folder

    /** Server folder of the border's icon. */
    fun getIconFolder(): String = "$folder/icon"

    private fun fileName(ratio: RatioType?): String =
        if (ratio == null || ratio == RatioType.NONE) "$prefix.png" else "$prefix${ratio.name}.png"

    /** The image for ratio under base (a server URL or a local folder). */
    fun getPath(ratio: RatioType?, base: String): String? = "$base/${fileName(ratio)}"

    /** The downloaded image for ratio. */
    fun getPath(ratio: RatioType?): String? = getPath(ratio, downloadPath)

    /** The bundled image for ratio. */
    fun getLocalPath(ratio: RatioType?): String? = if (sourceType == 0) "$LOCAL_FOLDER/${fileName(ratio)}" else null

    fun getLocalIconPath(ratio: RatioType?): String? = getLocalPath(null)

    /** The image on the device for ratio: bundled, or in the download directory. */
    fun getDiskPath(ratio: RatioType?): String? = if (sourceType == 0) getLocalPath(ratio) else getPath(ratio)

    /** 0 = bundled with the app, otherwise downloaded. */
    val type: Int get() = sourceType

    /**
     * The image on the device for drawing into a viewWidth x viewHeight view: for [ratio], or,
     * when ratio has no fixed proportion, for the border ratio nearest the view's.
     */
    fun path(ratio: RatioType?, viewWidth: Int, viewHeight: Int): String {
        var use = ratio
        if ((use == null || !use.isFixed) && viewWidth > 0 && viewHeight > 0 && ratioTypes.isNotEmpty()) {
            val viewRatio = viewWidth / viewHeight.toFloat()
            use = ratioTypes.minByOrNull { Math.abs(it.value - viewRatio) }
        }
        return getDiskPath(use) ?: ""
    }

    override fun equals(other: Any?): Boolean = other is InnerBorder && other.id == id

    override fun hashCode(): Int = id

    companion object {
        private const val LOCAL_FOLDER = "file:///android_asset/innerborder"
        private const val NONE_ID = -1

        private val NONE = InnerBorder(NONE_ID, emptyList(), 0, "", "", false)

        private var downloadPath = ""

        /** Every known border by id: none and the catalogue's. */
        @JvmStatic
        val idMap: MutableMap<Int, InnerBorder> = LinkedHashMap()

        /** No border. */
        @JvmStatic
        fun none(): InnerBorder = NONE

        @JvmStatic
        fun getNone(): InnerBorder = NONE

        /** Property form of [none] for Kotlin callers (`InnerBorder.none`). */
        val none: InnerBorder
            @JvmName("noneBorder") get() = NONE

        /** A project's border before one is chosen: none. */
        @JvmStatic
        fun defaultBorder(): InnerBorder = NONE

        @JvmStatic
        fun createDefault(): InnerBorder = NONE

        /** The ratios a border has images for unless its catalogue entry says otherwise. */
        @JvmStatic
        fun getDefaultTypes(): List<RatioType> = listOf(RatioType._9_16, RatioType._16_9, RatioType._1_1)

        /** All known borders by id, none first, in catalogue order. */
        @JvmStatic
        fun getBorders(): Map<Int, InnerBorder> = idMap

        @JvmStatic
        fun setDownloadPath(path: String) {
            downloadPath = path
        }

        /** Registers the none border. */
        @JvmStatic
        @Synchronized
        fun initialize() {
            idMap[NONE_ID] = NONE
        }

        /** Replaces the catalogue's borders (by category) with data. */
        @JvmStatic
        @Synchronized
        fun updateInnerBorders(data: Map<String, List<InnerBorder>>) {
            idMap.clear()
            initialize()
            for (list in data.values) {
                for (border in list) {
                    idMap[border.id] = border
                }
            }
        }
    }
}
