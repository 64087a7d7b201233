/*
 * Glide model loader that turns a MusicEntity into the cover picture embedded in its audio file,
 * as a ByteBuffer. The factory hands Glide a loader bound to the application context. The loader
 * picks a path and builds a cache key from that path and the file's modification time. It then
 * returns LoadData that wraps a fetcher. The fetcher reads the picture synchronously with
 * MediaMetadataRetriever and reports through onDataReady unless it was cancelled, passing null
 * when there is no picture or reading fails.
 */
package app.audio

import android.content.Context
import android.media.MediaMetadataRetriever
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.prisario.videoeditor.entity.MusicEntity
import com.bumptech.glide.load.Options as d_2
import com.bumptech.glide.load.model.ModelLoader as n_2
import com.bumptech.glide.load.model.ModelLoaderFactory as o_2
import com.bumptech.glide.load.model.MultiModelLoaderFactory as r_2
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import java.nio.ByteBuffer

/**
 * Glide 自定义 ModelLoader：优先使用 MusicEntity.localPath，否则使用 path，
 * 用 MediaMetadataRetriever 提取内嵌封面；失败时返回 null。
 */
class AudioArtworkLoader(
    private val context: Context
) : n_2<MusicEntity, ByteBuffer> {

    override fun handles(model: MusicEntity): Boolean {
        return isSupported(model)
    }

    override fun buildLoadData(model: MusicEntity, width: Int, height: Int, options: d_2): n_2.LoadData<ByteBuffer>? {
        // A null path returns null LoadData, so nothing is fetched for this model.
        val path = resolvePath(model) ?: return null

        // 用 path + lastModified 作为 key
        val lastModified = try {
            // File.lastModified gives 0 for a missing file, and the catch also maps any exception
            // to 0, so such paths all end in "@0".
            File(path).lastModified()
        } catch (_: Exception) {
            0L
        }
        // Because the key includes the modification time, a file rewritten in place gets a new key
        // rather than a stale cached cover.
        val signature = ObjectKey(path + "@" + lastModified)
        return n_2.LoadData(signature, AudioArtworkFetcher(context, path))
    }

    fun isSupported(model: MusicEntity): Boolean {
        val path = resolvePath(model) ?: return false
        return !path.isNullOrBlank()
    }

    /**
     * A non-blank localPath wins; otherwise path is returned as is, which can be null or blank,
     * and isSupported rejects both.
     */
    private fun resolvePath(model: MusicEntity): String? {
        val localPath = model.localPath
        if (!localPath.isNullOrBlank()) return localPath
        return model.path
    }

    class AudioArtworkFactory(private val context: Context) : o_2<MusicEntity, ByteBuffer> {
        override fun teardown() = Unit

        override fun build(multiFactory: r_2): n_2<MusicEntity, ByteBuffer> {
            // The loader is bound to the application context rather than the context this factory
            // received.
            return AudioArtworkLoader(context.applicationContext)
        }
    }

    private class AudioArtworkFetcher(
        private val context: Context,
        private val audioPath: String
    ) : DataFetcher<ByteBuffer> {

        /**
         * Set by cancel and read by loadData, which can run on different threads, so the write
         * must be visible.
         */
        @Volatile
        private var cancelled = false

        override fun getDataClass(): Class<ByteBuffer> = ByteBuffer::class.java

        override fun cleanup() = Unit

        override fun cancel() {
            cancelled = true
        }

        override fun getDataSource(): DataSource = DataSource.LOCAL

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {
            val buffer = loadEmbeddedPicture(audioPath)
            // Cancellation is checked only after extraction finishes, so cancel does not stop a
            // running retriever; it only drops the result.
            if (cancelled) return
            callback.onDataReady(buffer)
        }

        private fun loadEmbeddedPicture(path: String): ByteBuffer? {
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(path)
                val bytes = retriever.embeddedPicture
                if (bytes == null) null else ByteBuffer.wrap(bytes)
            } catch (_: Exception) {
                null
            } finally {
                // Release runs on both success and failure, and its own exceptions are swallowed
                // so they cannot replace the returned value.
                try {
                    retriever.release()
                } catch (_: Exception) {
                }
            }
        }
    }
}
