/*
 * getInstance makes one instance on first use. load queues loadNow on a single daemon thread, so
 * requests run one at a time in the order they were submitted. loadNow tries loadOnline, then
 * loadCached (for cacheable requests only), then loadAssets, and returns the first result. Each
 * caught exception replaces the previous one, so a failed result carries the latest error. The
 * request's cacheStrategy names the data and version files under cacheDir that loadOnline,
 * loadCached and readVersion share.
 */
package u4

import android.app.ActivityThread
import com.prisario.videoeditor.utils.StoragePaths
import okhttp3.OkHttpClient
import okhttp3.Request
import remote.ServerConfig
import v4.DefaultConfigVersion
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Remote-config client: loads the catalogues (theme, transition_data, particle_data, ...) from the
 * content server. A catalogue is served at {base}/config/{key} and its version at
 * {base}/config/{key}/version. Loads run one after another on a background thread and report to the
 * request's onLoaded on that thread.
 *
 * Online first. A cacheable request keeps the document and its version under the app's storage and
 * reuses it while the server states the same version, or when the server can't be reached. Without
 * a usable online or cached copy, a copy bundled in assets (config/{key}.json) is used.
 */
class ConfigCenter private constructor() {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * One thread means two loads never write the cache files at the same time.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "ConfigCenter").apply { isDaemon = true }
    }

    private val cacheDir = File(StoragePaths.RESOURCE_PATH, "config")

    fun <T> load(request: ConfigRequest<T>) {
        executor.execute { deliver(request, loadNow(request)) }
    }

    /** Loads on the calling thread. */
    fun <T> loadNow(request: ConfigRequest<T>): DraftEditorState<T> {
        // A source that returns null instead of throwing leaves the earlier exception in place.
        // Example: offline, with no cache file and no asset, the result is FROM_NONE and
        // RESULT_FAILED with the network exception.
        var failure: Throwable? = null
        try {
            return loadOnline(request)
        } catch (e: Exception) {
            failure = e
        }
        // Reached only when loadOnline threw; it returns the stored version, or null if no version
        // file exists.
        if (request.cacheable) {
            try {
                loadCached(request)?.let { return it }
            } catch (e: Exception) {
                failure = e
            }
        }
        try {
            loadAssets(request)?.let { return it }
        } catch (e: Exception) {
            failure = e
        }
        return DraftEditorState(null, null, DraftEditorState.FROM_NONE, DraftEditorState.RESULT_FAILED, failure)
    }

    private fun <T> loadOnline(request: ConfigRequest<T>): DraftEditorState<T> {
        val url = ServerConfig.baseUrl + "/config/" + request.key
        val versionJson = get("$url/version")
        // A version that fails to parse throws here, so the cache and assets steps follow.
        val version = request.versionConfig.parse(versionJson)
        if (request.cacheable) {
            val cachedVersion = readVersion(request)
            val dataFile = request.cacheStrategy.dataFile(cacheDir, request.key)
            // Versions are compared with Kotlin == (equals). On a match the document is read from
            // disk and not downloaded, and the result is marked FROM_SDCARD.
            if (cachedVersion == version && dataFile.isFile) {
                val data = request.dataConfig.parse(dataFile.readText())
                return DraftEditorState(data, version, DraftEditorState.FROM_SDCARD, DraftEditorState.RESULT_SUCCESS, null)
            }
        }
        val json = get(url)
        // Parsing before writing means a document that fails to parse is never cached. The version
        // file is written after the data file, so it only changes once the data write has
        // succeeded.
        val data = request.dataConfig.parse(json)
        if (request.cacheable) {
            cacheDir.mkdirs()
            request.cacheStrategy.dataFile(cacheDir, request.key).writeText(json)
            request.cacheStrategy.versionFile(cacheDir, request.key).writeText(versionJson)
        }
        return DraftEditorState(data, version, DraftEditorState.FROM_ONLINE, DraftEditorState.RESULT_SUCCESS, null)
    }

    private fun <T> loadCached(request: ConfigRequest<T>): DraftEditorState<T>? {
        val dataFile = request.cacheStrategy.dataFile(cacheDir, request.key)
        // Returns null for a missing file rather than throwing, which keeps the earlier failure.
        if (!dataFile.isFile) return null
        val data = request.dataConfig.parse(dataFile.readText())
        return DraftEditorState(data, readVersion(request), DraftEditorState.FROM_SDCARD, DraftEditorState.RESULT_SUCCESS, null)
    }

    private fun <T> loadAssets(request: ConfigRequest<T>): DraftEditorState<T>? {
        val context = ActivityThread.currentApplication() ?: return null
        val json = try {
            context.assets.open("config/" + request.key + ".json").bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            return null
        }
        val data = request.dataConfig.parse(json)
        return DraftEditorState(data, DefaultConfigVersion(""), DraftEditorState.FROM_ASSETS, DraftEditorState.RESULT_SUCCESS, null)
    }

    private fun readVersion(request: ConfigRequest<*>): DefaultConfigVersion? {
        val file = request.cacheStrategy.versionFile(cacheDir, request.key)
        // A missing version file gives null, which never equals the non-null parsed server
        // version, so the data is downloaded again.
        return if (file.isFile) request.versionConfig.parse(file.readText()) else null
    }

    private fun get(url: String): String {
        // use closes the response on every path. A non-2xx status or a null body becomes an
        // IOException, which loadNow catches.
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code + " for " + url)
            return response.body?.string() ?: throw IOException("empty body for $url")
        }
    }

    private fun <T> deliver(request: ConfigRequest<T>, result: DraftEditorState<T>) {
        // With no onLoaded the result is dropped; the callback runs on the ConfigCenter thread.
        request.onLoaded?.invoke(result)
    }

    companion object {
        @Volatile
        private var instance: ConfigCenter? = null

        @JvmStatic
        fun getInstance(): ConfigCenter =
            instance ?: synchronized(this) { instance ?: ConfigCenter().also { instance = it } }
    }
}
