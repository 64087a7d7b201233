/*
 * Turns a theme's image, GIF and PAG resources into local file paths, returned as "name=path"
 * strings. getThemeResourcePaths reads the theme's ".tw" asset and adds registry file names that
 * the asset does not list. It then resolves each entry through resolveEntryPath. That method tries
 * file name variants under the theme directory, then the registry bitmap, then app mipmap or
 * drawable resources. Still images are re-encoded as PNG into a cache folder, while animated files
 * are handed to ThemeAssetResolver.cacheFile; entries that resolve to nothing are left out rather
 * than failing the call.
 */
package com.prisario.videoeditor.draft

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.imagecache.ImageLoader
import app.util2.AdLogger
import app.util2.BitmapLoader
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.theme.ThemeRegistry
import com.prisario.mediasdk.module.opengl.theme.ThemeResolver
import com.prisario.videoeditor.base.MyApplication
import java.io.File
import java.io.InputStreamReader
import java.util.Comparator
import java.util.Locale

object ThemeResourceLoader {

    /**
     * Decides how a found file is cached: PAG and GIF go through ThemeAssetResolver, and IMG is
     * decoded and re-saved as PNG.
     */
    private enum class ResourceKind {
        IMG,
        GIF,
        PAG
    }

    fun getThemeResourcePaths(themeEnum: ThemeEnum, themeDir: String): Array<String> {
        val log = AdLogger.Instance
        // A NONE theme, an empty directory or a theme name that ThemeResolver cannot resolve all
        // give an empty array.
        if (themeEnum == ThemeEnum.NONE || themeDir.isEmpty()) {
            log.log()
            return arrayOf<String>()
        }
        if (ThemeResolver.resolveThemeName(themeEnum) == null) {
            log.log()
            return arrayOf<String>()
        }

        // The asset's order comes first; registry names are appended as IMG only when no entry has
        // that name, so a kind set by the asset is kept.
        val resources = parseThemeManifest(themeEnum.enumName).toMutableList()

        for (name in ThemeRegistry.getThemeFileNames(themeEnum)) {
            if (!resources.any { it.first == name }) {
                resources.add(name to ResourceKind.IMG)
            }
        }

        if (themeEnum.enumName == "holiday22") {
            log.log()
        }
        log.log()

        if (resources.isEmpty()) {
            log.log()
            return arrayOf<String>()
        }

        val result = ArrayList<String>(resources.size)
        var failCount = 0
        for ((name, kind) in resources) {
            val path = resolveEntryPath(themeDir, name, kind)
            if (path.isNotEmpty()) {
                // For example, "bg" resolved to a cached PNG gives
                // "bg=<cacheDir>/tt_widget/bg.png".
                result.add("$name=$path")
                log.log()
                if (themeEnum.enumName == "holiday22" && kind == ResourceKind.IMG) {
                    log.log()
                }
            } else {
                failCount++
                log.log()
                if (themeEnum.enumName == "holiday22") {
                    log.log()
                }
            }
        }
        // The PAG-like directory listing is built only when at least one entry resolved to an
        // empty path.
        if (failCount > 0) {
            describePagFiles(themeDir)
        }
        log.log()
        return result.toTypedArray()
    }

    private fun describePagFiles(themeDir: String) {
        val log = AdLogger.Instance
        val dir = File(themeDir)
        if (!dir.isDirectory) {
            log.log()
            return
        }
        val files = dir.listFiles()
        // Matches any regular file with "pag" anywhere in its name, in any case, sorted by
        // FileNameComparator; only the first 24 are described.
        val list = files?.filter { it.isFile && it.name.contains("pag", ignoreCase = true) }
            ?.sortedWith(FileNameComparator())
        (list ?: emptyList()).take(24).joinToString(",") { describeFile(it) }
        log.log()
    }

    private fun describeFile(file: File): CharSequence {
        return "${file.name}(${file.length()})"
    }

    private fun parseThemeManifest(themeName: String): List<Pair<String, ResourceKind>> {
        val context = MyApplication.getInstance()
        // Any Throwable, such as a missing asset, gives an empty list, so the caller then relies
        // on registry names alone.
        val content = try {
            context.assets.open("timetheme/$themeName.tw").let { input ->
                InputStreamReader(input, Charsets.UTF_8).buffered().use { reader -> reader.readText() }
            }
        } catch (e: Throwable) {
            AdLogger.Instance.log()
            return emptyList()
        }

        // Keeps first-seen order while still letting later lines change a name's kind.
        val resources = LinkedHashMap<String, ResourceKind>()
        // Kind given to "tex" entries: it starts as IMG, is set by "type" and "pag" lines, and is
        // reset to IMG by "widget".
        var sectionKind = ResourceKind.IMG
        for (line in content.lines()) {
            // Everything after '#' is a comment
            val key = line.substringBefore('#').trim()
            if (key.isEmpty()) {
                continue
            }
            // key is non-empty here, so columns[0] always exists; lines with an unknown first word
            // are skipped.
            val columns = key.split(Regex("\\s+"))
            when (columns[0]) {
                "type" -> if (columns.size >= 2) {
                    sectionKind = when (columns[1]) {
                        "gif" -> ResourceKind.GIF
                        "pag" -> ResourceKind.PAG
                        else -> ResourceKind.IMG
                    }
                }

                "img" -> {
                    for (index in 1 until columns.size) {
                        addEntry(resources, columns[index], ResourceKind.IMG)
                    }
                }

                "gif" -> {
                    for (index in 1 until columns.size) {
                        addEntry(resources, columns[index], ResourceKind.GIF)
                    }
                }

                "pag" -> {
                    sectionKind = ResourceKind.PAG
                    for (index in 1 until columns.size) {
                        addEntry(resources, columns[index], ResourceKind.PAG)
                    }
                }

                "tex" -> if (columns.size >= 3 && columns[2].isNotEmpty()) {
                    // Only the third column is used; for example, "tex 0 glow.pag" after "type
                    // pag" adds glow.pag as PAG.
                    addEntry(resources, columns[2], sectionKind)
                }

                "widget" -> sectionKind = ResourceKind.IMG
            }
        }
        return resources.entries.map { it.key to it.value }
    }

    /**
     * Empty names are ignored. An existing kind is replaced only while it is IMG, so "img a" then
     * "gif a" gives GIF, but "gif a" then "img a" stays GIF.
     */
    private fun addEntry(resources: MutableMap<String, ResourceKind>, name: String, kind: ResourceKind) {
        if (name.isEmpty()) {
            return
        }
        if (resources[name] == null || resources[name] == ResourceKind.IMG) {
            resources[name] = kind
        }
    }

    private fun resolveEntryPath(root: String, name: String, kind: ResourceKind): String {
        // For example, "/fx/star.png" becomes "fx/star"; the ".pag", ".gif" and ".png" suffixes
        // are each removed at most once, in that order.
        val nameNoExt = name.removePrefix("/").removeSuffix(".pag").removeSuffix(".gif").removeSuffix(".png")
        val nameNoExtVariants = arrayListOf(name, nameNoExt, "$nameNoExt.pag", "$nameNoExt.gif", "$nameNoExt.png")
        if (name.contains('/')) {
            val suffix = name.substringAfterLast('/')
            nameNoExtVariants.add(suffix)
        }
        val fileVariants = ArrayList<File>()
        // Each variant is tried as it is and with .gif, .pag and .png appended, in order; the
        // first regular file found decides the result.
        for (variant in nameNoExtVariants) {
            if (variant.isEmpty()) {
                continue
            }
            fileVariants.add(File(root, variant))
            fileVariants.add(File(root, "$variant.gif"))
            fileVariants.add(File(root, "$variant.pag"))
            fileVariants.add(File(root, "$variant.png"))
        }
        for (file in fileVariants) {
            if (!file.isFile) {
                continue
            }
            AdLogger.Instance.log()
            val lowerName = file.name.lowercase(Locale.ROOT)
            // The requested name's extension also counts, so a name ending in ".pag" is cached as
            // PAG even when a file with another extension was matched.
            val isPag = kind == ResourceKind.PAG || lowerName.endsWith(".pag") || name.endsWith(".pag", ignoreCase = true)
            val isGif = kind == ResourceKind.GIF || lowerName.endsWith(".gif")
            if (isPag) {
                return ThemeAssetResolver.cacheFile(file.absolutePath, "pag")
            }
            if (isGif) {
                return ThemeAssetResolver.cacheFile(file.absolutePath, "gif")
            }
            // If decoding fails, the file is tried as a GIF and, failing that, its raw path is
            // returned.
            val bitmap = BitmapLoader.decodeFile(file.absolutePath)
            if (bitmap != null) {
                return saveBitmapToCache(name, bitmap)
            }
            val animation = ThemeAssetResolver.cacheFile(file.absolutePath, "gif")
            if (animation.isNotEmpty()) {
                return animation
            }
            return file.absolutePath
        }
        // Runs only when no variant exists as a file.
        val themeBitmap = ThemeRegistry.loadThemeBitmap(root, nameNoExt)
        if (themeBitmap != null) {
            return saveBitmapToCache(name, themeBitmap)
        }
        val drawablePath = resolveDrawableResource(nameNoExt)
        if (drawablePath.isEmpty()) {
            fileVariants.take(8).joinToString(" | ") { fileSignature(it) }
            AdLogger.Instance.log()
        }
        // An empty string here means the entry is unresolved, which the caller counts as a
        // failure.
        return drawablePath
    }

    private fun fileSignature(file: File): CharSequence {
        return "${file.name}:${if (file.isFile) file.length() else -1L}"
    }

    private fun resolveDrawableResource(name: String): String {
        if (name.isEmpty()) {
            return ""
        }
        // If ImageLoader throws or has no context, the result is "".
        val context = try {
            ImageLoader.getInstance().context
        } catch (e: Throwable) {
            null
        } ?: return ""

        val resources = context.resources
        var resId = 0
        // The app package is searched before the SDK package, and mipmap before drawable within
        // each package.
        for (packageName in arrayListOf(context.packageName, "com.prisario.mediasdk")) {
            resId = resources.getIdentifier(name, "mipmap", packageName)
            if (resId != 0) {
                break
            }
            resId = resources.getIdentifier(name, "drawable", packageName)
            if (resId != 0) {
                break
            }
        }
        if (resId == 0) {
            return ""
        }
        val bitmap = BitmapFactory.decodeResource(resources, resId) ?: return ""
        // The "mip_" prefix keeps these cache files apart from ones of the same name saved from
        // theme files.
        return saveBitmapToCache("mip_$name", bitmap)
    }

    /**
     * The bitmap is recycled on every path, so callers must not use it afterwards; "" means the
     * folder could not be made or the write failed.
     */
    private fun saveBitmapToCache(name: String, bitmap: Bitmap): String {
        val context = MyApplication.getInstance()
        val cacheDir = File(context.cacheDir, "tt_widget")
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            bitmap.recycle()
            return ""
        }
        // Slashes are flattened, so "fx/star" is saved as "fx_star.png"; the same name overwrites
        // the earlier file.
        val outputFile = File(cacheDir, name.replace('/', '_') + ".png")
        try {
            outputFile.outputStream().use { output ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
            }
        } catch (e: Exception) {
            bitmap.recycle()
            return ""
        }
        bitmap.recycle()
        return outputFile.absolutePath
    }

    private class FileNameComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int {
            // Plain String.compareTo, so the order is case-sensitive and uppercase names sort
            // before lowercase ones.
            return o1.name.compareTo(o2.name)
        }
    }
}
