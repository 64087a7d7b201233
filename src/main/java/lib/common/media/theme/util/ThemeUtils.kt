package lib.common.media.theme.util

import app.util2.FileUtils
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.download.DownloadPathHelper
import com.prisario.videoeditor.utils.FileUtil

import com.prisario.videoeditor.theme.manager.ThemeRepository2

/** Theme catalogue helpers for the theme store. */
object ThemeUtils {

    /** The theme category keys of the applied theme catalogue, in its order (one store tab each). */
    @JvmStatic
    fun getThemeNames(): List<String> = ArrayList(ThemeRepository2.themeState.themeSort)

    /** True for a theme that ships with the app (registered in ThemeEnum's built-in map), so it needs no download. */
    @JvmStatic
    fun isBuiltIn(themeEnum: ThemeEnum?): Boolean =
        themeEnum != null && ThemeEnum.getLocalNameMap()[themeEnum.enumName] === themeEnum

    /** Removes what a theme's download left on the device: its zip, its unzipped folder and its music. */
    @JvmStatic
    fun clearThemeFiles(entity: SlideshowEntity?) {
        if (entity == null) return
        entity.zipPath?.let { FileUtils.delete(DownloadPathHelper.getDownloadPath(it)) }
        entity.path?.let { FileUtil.deleteDirectory(it) }
        entity.musicLocalPath?.let { FileUtils.delete(it) }
    }
}
