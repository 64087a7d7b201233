/*
 * Decodes bitmaps from assets, files or raw resources in background coroutines and caches them
 * under the path's string form. preload records each decode's Deferred in pendingLoads until the
 * result is cached. On a cache miss, getBitmap waits on that Deferred and then reads the cache
 * again. init or attach must store a context first, because loads, resource lookups and the
 * process check all read it.
 */
package app.imagecache

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Process
import com.prisario.mediasdk.module.opengl.InnerBorder
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** 图像处理加载管理 */
object ImageLoader {
    /**
     * The getter gets a different JVM name so that it does not clash with getInstance() below;
     * both return this object.
     */
    @get:JvmName("instanceValue")
    val instance: ImageLoader
        get() = this

    @JvmStatic
    fun getInstance(): ImageLoader = this
    var enabled = false
    lateinit var context: Context
    /**
     * The synchronized wrappers make each single get or put thread-safe, but a lookup followed by
     * a write is not atomic. A null value is stored when a decode finished without producing a
     * bitmap.
     */
    private val bitmapCache: MutableMap<String, Bitmap?> = Collections.synchronizedMap(HashMap<String, Bitmap?>())
    private val pendingLoads: MutableMap<String, Deferred<Bitmap?>> = Collections.synchronizedMap(HashMap())

    var mode = 0
        private set

    /**
     * If nothing is cached and no preload is pending for the key, this returns null without
     * starting a decode. runBlocking holds the calling thread until the pending decode ends.
     */
    fun getBitmap(path: Any): Bitmap? {
        var bitmap = bitmapCache[path.toString()]
        if (bitmap == null) {
            runBlocking {
                pendingLoads[path.toString()]?.await()
            }
            bitmap = bitmapCache[path.toString()]
        }
        return bitmap
    }

    fun getResources(): Resources {
        return context.resources
    }

    fun init(context: Context) {
        this.context = context
        // The launch makes init return before prepare and initialize run on the main thread;
        // initialize starts only after prepare returns.
        GlobalScope.launch(context = Dispatchers.Main) {
            AppConfig.prepare(context)
            InnerBorder.initialize()
        }
    }

    fun attach(context: Context) {
        this.context = context

    }

    fun isMainProcess(): Boolean {

        val pid = Process.myPid()
        var processName: String? = null
        try {
            // A missing line or any read error is caught. processName then stays null, so the
            // method returns false.
            val reader = BufferedReader(FileReader(File("/proc/$pid/cmdline")))
            val sb: CharSequence = reader.readLine()
            // While st is 0, i moves past leading characters <= ' '; while st is 1, n moves back
            // past trailing ones. For "ab\0\0", i stays 0 and n drops from 3 to 1, which gives
            // "ab".
            var i = 0
            var st = 0
            var n = sb.length - 1
            // trims characters <= ' ' from both ends
            while (i <= n) {
                val menter = st == 0
                val index = if (menter) i else n
                val larger = sb[index] <= ' '
                if (st == 0) {
                    if (!larger) {
                        st = 1
                    } else {
                        i++
                    }
                } else {
                    if (!larger) {
                        break
                    }
                    n--
                }
            }
            processName = sb.subSequence(i, n + 1).toString()
            reader.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return if (processName == context.packageName) {
            true
        } else {
            false
        }
    }

    fun preload(path: Any) {
        GlobalScope.launch {
            // The decode runs as a child coroutine. Its Deferred is published so that getBitmap
            // callers can wait on it.
            val bitmapDeferred = async { decodeBitmap(path) }
            pendingLoads[path.toString()] = bitmapDeferred
            val bitmap = bitmapDeferred.await()
            // The result is cached before the pending entry is removed, so a finished load is
            // never missing from both maps.
            bitmapCache[path.toString()] = bitmap
            pendingLoads.remove(path.toString())
        }
    }

    private fun decodeBitmap(path: Any): Bitmap? {
        var inputStream: InputStream? = null
        var bitmap: Bitmap? = null
        try {
            // Strings under filter/ open as assets and other strings open as file paths. Any other
            // value is cast to Int as a raw resource id; a failed cast is not an IOException, so
            // it propagates.
            inputStream = if (path is String) {
                if (path.startsWith("filter/")) {
                    context.resources.assets.open(path)
                } else {
                    FileInputStream(path)
                }
            } else {
                context.resources.openRawResource(path as Int)
            }
            bitmap = BitmapFactory.decodeStream(inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (inputStream != null) {
                inputStream.close()
            }
        }
        return bitmap
    }
}
