package util

import com.prisario.videoeditor.utils.ZipUtils
import java.io.File
import java.io.IOException

/**
 * A downloaded font is a zip at its save path; unzipped, its folder holds the font file "font"
 * and the picture "preview".
 */
object FontFileUtils {
    /** Unzips the font at [savePath] into [unzipPath]; false when it could not be read. */
    @JvmStatic
    fun unzipFont(savePath: String?, unzipPath: String?): Boolean {
        if (savePath == null || unzipPath == null) return false
        return try {
            ZipUtils.unzip(savePath, unzipPath)
            isValid(unzipPath)
        } catch (e: IOException) {
            false
        }
    }

    /** True when [unzipPath] holds a non-empty font file. */
    @JvmStatic
    fun isValid(unzipPath: String?): Boolean {
        if (unzipPath == null) return false
        val font = File(unzipPath, "font")
        return font.isFile && font.length() > 0
    }

    /** True when the font is unzipped, or its downloaded zip is still there to unzip. */
    @JvmStatic
    fun isFontReady(savePath: String?, unzipPath: String?): Boolean {
        if (isValid(unzipPath)) return true
        val zip = savePath?.let { File(it) } ?: return false
        return zip.isFile && ZipUtils.isZipFile(zip)
    }
}
