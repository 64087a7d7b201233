/*
 * Turns a sticker that has only a resource id into a file on disk, so it can be loaded by path.
 * resolveDoodlePath hands off to resolveStickerPath, which returns an existing path as it is,
 * rejects ids 0 and -1, then either copies the raw GIF bytes or decodes the image and re-encodes
 * it as PNG. Files are named by resource id in a subdirectory of the ImageLoader context's cache
 * directory. A non-empty existing file is reused, and a failed write deletes its partial file.
 * Every failure comes back as null.
 */
package app.export.audio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import app.imagecache.ImageLoader

import com.prisario.mediasdk.module.entity.DoodleItem

import app.util2.Logger

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * 把资源 ID 贴纸落到真实文件路径。
 *
 * GIF 走 raw 直接流式拷贝、静态走 decode+compress。
 *
 * 不依赖具体贴纸资源, 仅看 [DoodleItem.resourceId] / [DoodleItem.gif]。
 * 缓存路径固定到 `MediaSdk.context.cacheDir/paste_sticker/`, 文件名带 resourceId,
 * 同一资源重复 fallback 直接复用, 避免重复 IO。
 */
object PasteStickerMaterializer {
    private const val TAG = "PasteStickerMaterializer"
    private const val CACHE_DIR_NAME = "paste_sticker"

    /**
     * 从 [DoodleItem] 自动解析最终渲染路径: [DoodleItem.getPath] 优先，
     * 否则按 [DoodleItem.resourceId] / [DoodleItem.gif] materialize 回退。
     * 返回 null 表示无可用路径且回退失败。
     */
    @JvmStatic
    fun resolveDoodlePath(item: DoodleItem): String? =
        resolveStickerPath(item.path, item.resourceId, item.gif)

    /**
     * 解析贴纸最终渲染路径： [path] 已有就直接返回，
     * 否则按 [resourceId] / [isGif] materialize 回退。
     * 返回 null 表示无可用路径且回退失败。
     */
    @JvmStatic
    fun resolveStickerPath(path: String?, resourceId: Int, isGif: Boolean): String? {
        if (!path.isNullOrEmpty()) return path
        // The resource ids 0 and -1 both mean there is no resource.
        if (resourceId == -1 || resourceId == 0) return null
        return if (isGif) materializeRawGif(resourceId) else materializeStaticPng(resourceId)
    }

    /** GIF raw 资源流式开句柄, 写入 cacheDir 文件, 已存在直接复用。 */
    private fun materializeRawGif(resId: Int): String? {
        val cacheDir = getCacheDirectory() ?: return null
        val cacheFile = File(cacheDir, "res_$resId.gif")
        // Only a non-empty regular file is reused, so a zero-length leftover gets written again.
        if (cacheFile.isFile && cacheFile.length() > 0L) return cacheFile.absolutePath
        var input: InputStream? = null
        var output: FileOutputStream? = null
        return try {
            input = ImageLoader.instance.getResources().openRawResource(resId)
            output = FileOutputStream(cacheFile)
            val buf = ByteArray(8192)
            // Copies in 8 KB chunks until read returns -1. Zero-byte reads write nothing.
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                if (n > 0) output.write(buf, 0, n)
            }
            output.flush()
            cacheFile.absolutePath
        } catch (e: Exception) {
            Logger.warn(TAG, "materializeRawGif 失败 resId=$resId: ${e.message}")
            // Deleting the partial file matters because a truncated but non-empty file would pass
            // the reuse check on the next call.
            if (cacheFile.exists()) cacheFile.delete()
            null
        } finally {
            // Errors on close are swallowed so they cannot replace the result already chosen.
            try {
                input?.close()
            } catch (_: IOException) {
            }
            try {
                output?.close()
            } catch (_: IOException) {
            }
        }
    }

    /** 图片资源：解码后转 PNG 落盘到 cacheDir, 已存在直接复用。 */
    private fun materializeStaticPng(resId: Int): String? {
        val cacheDir = getCacheDirectory() ?: return null
        val cacheFile = File(cacheDir, "res_$resId.png")
        if (cacheFile.isFile && cacheFile.length() > 0L) return cacheFile.absolutePath
        var bitmap: Bitmap? = null
        return try {
            // A null decode result means the resource could not be decoded as an image.
            bitmap = BitmapFactory.decodeResource(
                ImageLoader.instance.getResources(),
                resId
            )
            if (bitmap == null) {
                Logger.warn(TAG, "materializeStaticPng decode 失败 resId=$resId")
                return null
            }
            // use closes the stream on every path, including the early return when compression
            // fails.
            FileOutputStream(cacheFile).use { fos ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    Logger.warn(TAG, "materializeStaticPng compress 失败 resId=$resId")
                    if (cacheFile.exists()) cacheFile.delete()
                    return null
                }
            }
            cacheFile.absolutePath
        } catch (e: Exception) {
            Logger.warn(TAG, "materializeStaticPng 失败 resId=$resId: ${e.message}")
            if (cacheFile.exists()) cacheFile.delete()
            null
        } finally {
            // The bitmap is recycled on every exit, including the early returns, once it has been
            // written or has failed.
            bitmap?.recycle()
        }
    }

    private fun getCacheDirectory(): File? {
        // Any Throwable thrown while getting the context is caught, and the result is then null.
        val ctx: Context = try {
            ImageLoader.instance.context
        } catch (t: Throwable) {
            Logger.warn(TAG, "MediaSdk.context 不可用")
            return null
        }
        val cacheDir = File(ctx.cacheDir, CACHE_DIR_NAME)
        // The directory is created when it is missing. If creation fails, null stops both writers
        // before they open any file.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Logger.warn(TAG, "创建 cache 目录失败: ${cacheDir.absolutePath}")
            return null
        }
        return cacheDir
    }
}
