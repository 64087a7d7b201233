package app.music

import android.graphics.Bitmap
import com.prisario.mediasdk.module.entity.ImageItem
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import org.libpag.PAGFile

/**
 * A PAG theme template: the PAG files a theme plays, the length of each clip and the transition
 * between clips, all chosen by clip index. Themes override what they supply, each under one of the
 * names below; the names for the same thing ask one another in turn, so whichever one a theme
 * overrides is what every caller gets.
 */
open class PagTemplate {

    /** The ratio the template's items were last asked for (the item lookups of the subclasses set it). */
    @JvmField
    protected var companion: RatioType? = null

    /** Suffix of the theme's picture files (as the downloaded theme names them). */
    protected open val fileSuffix: String
        get() = app.imagecache.AppConfig.fileSuffix

    // Length in ms of clip index.
    open fun getDuration(index: Int): Long = durationAt(index)
    open fun durationAt(index: Int): Long = getFrameDuration(index)
    open fun getFrameDuration(index: Int): Long = getDurationAt(index)
    open fun getDurationAt(index: Int): Long = frameDuration(index)
    open fun frameDuration(index: Int): Long = 0L

    // The PAG files of the template.
    open fun loadItems(): List<PAGFile> = getPagFrames()
    open fun getPagFrames(): List<PAGFile> = loadPags()
    open fun loadPags(): List<PAGFile> = getPages()
    open fun getPages(): List<PAGFile> = getPagFiles()
    open fun getPagFiles(): List<PAGFile> = ArrayList()

    // Refills list in place with the template's files; a null list is left alone.
    open fun fillItems(list: MutableList<PAGFile>?) = fillFrames(list)
    open fun fillFrames(list: MutableList<PAGFile>?) = fillPags(list)
    open fun fillPags(list: MutableList<PAGFile>?) = reloadPags(list)
    open fun reloadPags(list: MutableList<PAGFile>?) = refreshPagFiles(list)
    open fun refreshPagFiles(list: MutableList<PAGFile>?) = loadPages(list)
    open fun loadPages(list: MutableList<PAGFile>?) {
        list?.clear()
        list?.addAll(loadItems())
    }

    /** Gives the template new PAG files. */
    open fun updatePages(pages: MutableList<PAGFile>?) {}

    // The transition into clip index; null for none.
    open fun transitionAt(index: Int): TransitionFilter? = getTransitionFilter(index)
    open fun getTransitionFilter(index: Int): TransitionFilter? = getTransition(index)
    open fun getTransition(index: Int): TransitionFilter? = getTransitionAt(index)
    open fun getTransitionAt(index: Int): TransitionFilter? = createTransition(index)
    open fun createTransition(index: Int): TransitionFilter? = createTransitionFilter(index)
    open fun createTransitionFilter(index: Int): TransitionFilter? = createFilter(index)
    open fun createFilter(index: Int): TransitionFilter? = transitionFilter(index)
    open fun transitionFilter(index: Int): TransitionFilter? = getFilter(index)
    open fun getFilter(index: Int): TransitionFilter? = null

    // How many clips (or pages) the template has; 0 when it does not say.
    open val count: Int get() = count()
    open fun count(): Int = getPageCount()
    open fun getPageCount(): Int = pageCount()
    open fun pageCount(): Int = getItemCount()
    open fun getItemCount(): Int = getGroupCount()
    open fun getGroupCount(): Int = 0

    // Index of the first clip.
    open fun startIndex(): Int = getStartIndex()
    open fun getStartIndex(): Int = 0

    // Resource folders of the template for a frame ratio.
    open fun getResourcePaths(type: RatioType?): Array<Array<String>>? =
        if (type != null) getRatioDirs(type) else ratioPaths(null)
    open fun getRatioDirs(type: RatioType): Array<Array<String>>? = ratioPaths(type)
    open fun ratioPaths(type: RatioType?): Array<Array<String>>? = pathsFor(type)
    open fun pathsFor(ratio: RatioType?): Array<Array<String>>? = getPaths(ratio)
    open fun getPaths(type: RatioType?): Array<Array<String>>? = null

    /** Items of clip index for the ratio: the hook of that ratio. */
    open fun itemsFor(type: RatioType?, index: Int): List<*>? = when (type) {
        RatioType._16_9 -> itemsFor16x9(index)
        RatioType._9_16 -> itemsFor9x16(index)
        RatioType._4_3 -> itemsFor4x3(index)
        RatioType._3_4 -> itemsFor3x4(index)
        else -> itemsFor1x1(index)
    }

    /** Frames shown in the theme preview for the ratio. */
    open fun getPreviewFrames(type: RatioType?, index: Int): List<*>? = itemsFor(type, index)

    // Items of clip index for one frame ratio or layout; empty unless the theme gives them.
    open fun itemsFor16x9(index: Int): List<*>? = items169(index)
    open fun itemsFor9x16(index: Int): List<*>? = items916(index)
    open fun itemsFor4x3(index: Int): List<*>? = items43(index)
    open fun itemsFor3x4(index: Int): List<*>? = items34(index)
    open fun itemsFor1x1(index: Int): List<*>? = items11(index)
    open fun items169(index: Int): List<*>? = framesFor169(index)
    open fun items916(index: Int): List<*>? = framesFor916(index)
    open fun items43(index: Int): List<*>? = framesFor43(index)
    open fun items34(index: Int): List<*>? = framesFor34(index)
    open fun items11(index: Int): List<*>? = framesFor11(index)
    open fun framesFor169(index: Int): List<*>? = pagPathsTheme169(index)
    open fun framesFor916(index: Int): List<*>? = pagPathsTheme916(index)
    open fun framesFor43(index: Int): List<*>? = ArrayList<Any>()
    open fun framesFor34(index: Int): List<*>? = ArrayList<Any>()
    open fun framesFor11(index: Int): List<*>? = pagPathsTheme11(index)
    open fun pagPathsTheme169(index: Int): List<*>? = getLandscapeItems(index)
    open fun pagPathsTheme916(index: Int): List<*>? = getPortraitItems(index)
    open fun pagPathsTheme11(index: Int): List<*>? = getSquareItems(index)
    open fun getLandscapeItems(index: Int): List<*>? = ArrayList<Any>()
    open fun getPortraitItems(index: Int): List<*>? = ArrayList<Any>()
    open fun getSquareItems(index: Int): List<*>? = ArrayList<Any>()
    open fun getFirstLayoutBitmaps(index: Int): List<*>? = ArrayList<Any>()
    open fun getSecondLayoutBitmaps(index: Int): List<*>? = ArrayList<Any>()
    open fun getThirdLayoutBitmaps(index: Int): List<*>? = ArrayList<Any>()

    /** Extra files clip index needs besides the PAG files (loaded, as AssetPathProvider.toPaths loads them). */
    open fun getExtraFiles(index: Int): List<*>? = null

    /** Border images of the template, for a ratio and clip index. */
    open fun getBorderBitmaps(): List<*>? = ArrayList<Any>()
    open fun loadBorderBitmaps(type: RatioType?, index: Int): List<Bitmap>? = null

    /** The picture shown for a clip; null: the clip's own. */
    open fun loadBitmap(info: MediaItem?): Bitmap? = null
    open fun decorateBitmap(item: ImageItem?): Bitmap? = null

    /** A copy of the clip's picture for decorating (the caller may recycle it); null when it has none. */
    open fun loadSource(item: ImageItem?): Bitmap? =
        (item as? MediaItem)?.bitmap?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }

    /** Draws the template's overlays onto the given items. */
    open fun applyOverlay(items: MutableList<*>?) {}
}
