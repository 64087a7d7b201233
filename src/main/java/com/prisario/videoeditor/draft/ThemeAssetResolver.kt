/*
 * Finds the asset files a theme needs in its theme directory and turns them into cache copies.
 * getThemeFilePaths looks up a theme's logical asset names, and resolveThemeFile locates each one
 * on disk. Gif and pag files go through writeThemeFile, which drops a leading marker, while other
 * images are re-encoded as PNG. All copies land in the theme_special folder of the app cache, and
 * a failure shows up as an empty string.
 */
package com.prisario.videoeditor.draft

import android.graphics.Bitmap
import app.util2.BitmapLoader
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.base.MyApplication
import java.io.File
import java.util.Locale

/** 模板素材落地与类型判定（无状态） */
object ThemeAssetResolver {

    @JvmStatic
    fun isVideoTypeThree(type: Int): Boolean = type == 3

    /**
     * 返回该主题用到的素材，形如 “逻辑名=落地路径”；找不到的素材跳过。
     */
    @JvmStatic
    fun getThemeFilePaths(themeEnum: ThemeEnum, themeDir: String): Array<String> {
        if (themeEnum == ThemeEnum.NONE || themeDir.isEmpty()) {
            return emptyArray()
        }
        val list = themeFileNames(themeEnum.enumName)
        if (list.isEmpty()) {
            return emptyArray()
        }
        val result = ArrayList<String>(list.size)
        // Assets that cannot be found or cached are left out, so the array may be shorter than the
        // name list; each entry pairs the logical name with the resolved path, such as an entry
        // starting with t.pag=.
        for (name in list) {
            val path = resolveThemeFile(themeDir, name)
            if (path.isNotEmpty()) {
                result.add("$name=$path")
            }
        }
        return result.toTypedArray()
    }

    /** 取第一个存在的候选文件：gif/pag 去壳后落地缓存，可解码的位图转存为 png，其余返回原绝对路径；都不存在返回空串。 */
    private fun resolveThemeFile(themeDir: String, name: String): String {
        // Candidates are tried in this order and the first existing file wins, so a file named
        // exactly like the logical name beats any variant with a suffix.
        val candidates = listOf(
            File(themeDir, name),
            File(themeDir, "$name.gif"),
            File(themeDir, "$name.pag"),
            File(themeDir, "$name.png"),
        )
        for (f in candidates) {
            if (!f.isFile) {
                continue
            }
            val fileName = f.name.lowercase(Locale.ROOT)
            return when {
                // rec is always handled as gif whatever its extension, and a logical name ending
                // in .pag forces pag handling.
                name == "rec" || fileName.endsWith(".gif") -> writeThemeFile(f, "gif")
                fileName.endsWith(".pag") || name.endsWith(".pag") -> writeThemeFile(f, "pag")
                else -> {
                    val bitmap = BitmapLoader.loadBitmap(f.absolutePath)
                    if (bitmap != null) {
                        // A decodable image is cached as the logical name plus .png, and if
                        // decoding fails the source path is returned unchanged.
                        saveBitmapToCache(name, bitmap)
                    } else {
                        f.absolutePath
                    }
                }
            }
        }
        return ""
    }

    /**
     * 将位图以 PNG 写入缓存目录并返回绝对路径，失败返回空串；位图总会被回收。
     */
    private fun saveBitmapToCache(filename: String, bitmap: Bitmap): String {
        val app = MyApplication.getAppContext()
        val cacheDir = File(app.cacheDir, "theme_special")
        // The bitmap is recycled on every way out, including this early return, so callers must
        // not use it afterwards.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            bitmap.recycle()
            return ""
        }
        // 把路径中的 / 替换为 _，避免子目录
        val out = File(cacheDir, "${filename.replace('/', '_')}.png")
        return try {
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            bitmap.recycle()
            out.absolutePath
        } catch (e: Exception) {
            bitmap.recycle()
            ""
        }
    }

    /**
     * enumName → 该主题用到的素材逻辑文件名，未配置的主题返回空列表。
     */
    private fun themeFileNames(enumName: String): List<String> = when (enumName) {
        "christmas3" -> listOf("christmas3_fg_9_16", "christmas3_fg_16_9", "christmas3_fg_1_1")
        "sport0" -> listOf("rec", "runner", "text.pag")
        "travel24" -> listOf("916.pag")
        "sport2" -> listOf("t.pag", "b.pag")
        else -> emptyList()
    }

    /** 读取素材，去掉文件头标记后写入缓存目录；失败返回空串。 */
    private fun writeThemeFile(source: File, extension: String): String {
        val file = File(MyApplication.getAppContext().cacheDir, "theme_special")
        if (!file.exists() && !file.mkdirs()) {
            return ""
        }
        // The cache name is the source path with separators flattened to underscores plus the
        // extension, so different sources get different files and resolving the same source again
        // overwrites its copy.
        val out = File(file, "${source.invariantSeparatorsPath.replace('/', '_')}.$extension")
        return try {
            var bytes = source.readBytes()
            val magicBytes = "prisario".toByteArray(Charsets.UTF_8)
            // The marker is stripped only when the file is longer than the marker and starts with
            // it; any other file is copied byte for byte.
            if (bytes.size > magicBytes.size) {
                val head = bytes.copyOf(magicBytes.size)
                if (head.contentEquals(magicBytes)) {
                    bytes = bytes.copyOfRange(magicBytes.size, bytes.size)
                }
            }
            out.outputStream().use { it.write(bytes) }
            out.absolutePath
        } catch (e: Exception) {
            ""
        }
    }

    /** 素材绝对路径 → 去壳后的缓存文件路径；路径为空、非文件或落地失败时返回原路径。 */
    @JvmStatic
    fun cacheFile(absPath: String, ext: String): String {
        if (absPath.isEmpty()) {
            return absPath
        }
        val source = File(absPath)
        if (!source.isFile) {
            return absPath
        }
        // On failure the caller gets the original path back rather than an empty string.
        val dst = writeThemeFile(source, ext)
        return if (dst.isNotEmpty()) dst else absPath
    }

    @JvmStatic
    fun cachePagFile(absPath: String): String = cacheFile(absPath, "pag")

    @JvmStatic
    fun getThemeSeriesId(themeEnum: ThemeEnum): Int = when (themeEnum.enumName) {
        "christmas3" -> 1 // 圣诞
        "sport0" -> 2 // 运动
        "travel24" -> 3 // 旅行
        "sport2" -> 4 // 运动
        else -> 0
    }
}
