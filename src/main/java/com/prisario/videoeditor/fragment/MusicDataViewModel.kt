/*
 * Holds the music picker's state as flows: a selected track whose local path drives a waveform
 * load, a cut-music item, a search keyword and lists of tracks by type. Search results are
 * recomputed whenever the keyword, the MusicRepository map or the ThemeDownloadManager update
 * signal emits. They are then split into all, local and online views by whether a path starts with
 * StoragePaths.MUSIC. Waveforms are decoded through DraftEditorState and cached on disk in a
 * binary file checked against the source's modification time and length. List flows are built once
 * per type and shared in viewModelScope, and several lists pass through removeDuplicates, which
 * collapses app-cache copies with the same name and duration.
 */
package com.prisario.videoeditor.fragment

import wave.DraftEditorState
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.adapter.toMusicEntity
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicAlbumDataInfo
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import com.prisario.videoeditor.utils.CoroutineUtils
import com.prisario.videoeditor.utils.DataStoreUtil
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.MediaFileUtils
import com.prisario.videoeditor.utils.StoragePaths
import locale.LocaleUtil
import app.util2.Logger
import app.imagecache.MediaPathHelper
import app.dimen.MusicManager
import app.dimen.MusicRepository
import music.MusicTranslator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale

class MusicDataViewModel : ViewModel() {
    companion object {
        private val categoryTypes: Set<String> = setOf(
            "search_all", "search_local", "search_online", "favorite",
            "recent", "recommend", "album"
        )

        /**
         * Turns a preferences DataStore into the names of its keys, which mapPaths later treats as
         * track paths; mapLatest drops a mapping still in progress when newer preferences arrive.
         */
        @OptIn(ExperimentalCoroutinesApi::class)
        private fun mapStoreData(store: DataStore<Preferences>): Flow<List<String>> =
            store.data.mapLatest { prefs -> prefs.asMap().keys.map { it.name } }
    }

    /**
     * Written by selectMusic and clearSelection; its localPath feeds selectionSummary.
     */
    private val selectedEntityState = MutableStateFlow<MusicEntity?>(null)
    val selectedEntityFlow: StateFlow<MusicEntity?> = selectedEntityState.asStateFlow()

    /**
     * Kept apart from selectedEntityState: setSelectedEntity writes only this field and
     * selectMusic writes only the flow, so the two can differ until clearSelection resets both.
     * Volatile makes a write on one thread visible to reads on another.
     */
    @Volatile
    private var selectedEntity: MusicEntity? = null

    fun setSelectedEntity(item: MusicEntity?) {
        selectedEntity = item
    }

    fun getSelectedEntity(): MusicEntity? = selectedEntity

    private val cutMusicState = MutableStateFlow<CutMusicItem?>(null)
    val cutMusicFlow: StateFlow<CutMusicItem?> = cutMusicState.asStateFlow()

    // Waveform of the selected music, reloaded only when its path changes
    val selectionSummary: Flow<List<Float>?> = selectedEntityFlow.map { it?.localPath }
        .distinctUntilChanged()
        .map { path -> if (path.isNullOrEmpty()) null else searchLocalMusic(path) }
        .flowOn(CoroutineUtils.DispatcherHolder.instance.getMainDispatcher())

    // Search
    val searchKeyword = MutableStateFlow("")
    var sortKey: String = ""
    var categoryKey: String = ""
    var folderKey: String = ""

    /**
     * combine waits until each source has emitted once, then re-runs searchMusic on any change.
     * The update flow's value is ignored; it only triggers a new search that rereads
     * MusicManager's downloaded lists. Being cold, this flow runs separately for each derived flow
     * and collector.
     */
    private val searchResults: Flow<List<MusicEntity>> = combine(
        searchKeyword,
        MusicRepository.musicFlow,
        ThemeDownloadManager.getMusicUpdateFlow()
    ) { keyword, localMusic, _ ->
        searchMusic(keyword, localMusic)
    }

    /**
     * flowOn moves the upstream combine, search and dedupe onto the dispatcher supplied by
     * CoroutineUtils.
     */
    val searchAllResults: Flow<List<MusicEntity>> = searchResults
        .map { removeDuplicates(it) }
        .flowOn(CoroutineUtils.DispatcherHolder.instance.getMainDispatcher())

    /**
     * Tracks outside StoragePaths.MUSIC. Deduping matters here because isAppCacheFile only ever
     * matches paths outside MUSIC.
     */
    val searchLocalResults: Flow<List<MusicEntity>> = searchResults.map { list ->
        removeDuplicates(list.filter { !it.localPath.startsWith(StoragePaths.MUSIC) })
    }

    /**
     * Downloaded tracks under StoragePaths.MUSIC. removeDuplicates would keep all of them anyway,
     * since isAppCacheFile is false for MUSIC paths.
     */
    val searchOnlineResults: Flow<List<MusicEntity>> = searchResults.map { list ->
        list.filter { it.localPath.startsWith(StoragePaths.MUSIC) }
    }

    /**
     * Keyed by list type so repeat calls to getMusicList return the same shared flow. It is a
     * plain HashMap with no locking.
     */
    private val flowCache = HashMap<String, Flow<List<MusicEntity>>>()

    // ============================================================
    // Waveform loading
    // ============================================================
    internal suspend fun searchLocalMusic(type: String): List<Float>? {
        // The parameter is a file path. The cache file is named after the source's file name plus
        // ".wave", so /a/song.mp3 maps to APP_CACHE_PATH/song.mp3.wave. Two sources with one name
        // in different folders share that file, and the stored mtime and length check then makes a
        // mismatch fall through to decoding.
        return withContext(Dispatchers.IO) {
            val source = File(type)
            val cacheFile = File(StoragePaths.APP_CACHE_PATH, source.name + ".wave")
            // A cache hit skips decoding. If decoding returns null, the result is null and nothing
            // is written.
            readWaveCache(cacheFile, source) ?: searchOnlineMusic(type)?.let { values ->
                try {
                    // A failed write is swallowed, and the decoded values are still returned.
                    writeWaveCache(cacheFile, source, values)
                } catch (e: IOException) {
                    // the cache is optional
                }
                values.asList()
            }
        }
    }

    internal suspend fun searchOnlineMusic(type: String): FloatArray? {
        return withContext(Dispatchers.IO) {
            DraftEditorState.Instance.decodeWave(type)
        }
    }

    // Cache layout (little endian): magic, version, source mtime, source length, sample count, samples
    internal fun readWaveCache(cacheFile: File, sourceFile: File): List<Float>? {
        // The header is 4+4+8+8+4 = 28 bytes, so a shorter file cannot hold one.
        if (cacheFile.isFile && cacheFile.length() >= 28L) {
            try {
                FileInputStream(cacheFile).use { stream ->
                    val header = ByteArray(28)
                    // A single read must fill the header; a short read counts as a miss.
                    if (stream.read(header) != 28) return null
                    val buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN)
                    val magic = buffer.int
                    val version = buffer.int
                    val lastModified = buffer.long
                    val length = buffer.long
                    val count = buffer.int
                    // Magic and version must equal what writeWaveCache writes.
                    if (magic != 1463899714 || version != 1) return null
                    // Bounding count to 1..2,000,000 caps the sample buffer at 8,000,000 bytes and
                    // keeps count * 4 within Int range.
                    if (count <= 0 || count > 2000000) return null
                    // The size must match exactly: a count of 1000 needs 28 + 4000 = 4028 bytes.
                    // Trailing or missing bytes reject the file.
                    if (cacheFile.length() != 28 + count * 4L) return null
                    // If the source changed since the cache was written, the cache is treated as
                    // stale and the waveform is decoded again.
                    if (sourceFile.lastModified() != lastModified || sourceFile.length() != length) return null
                    val byteCount = count * 4
                    val data = ByteArray(byteCount)
                    // Early null returns leave the cache file in place; only an exception below
                    // deletes it.
                    if (stream.read(data) != byteCount) return null
                    val values = FloatArray(count)
                    ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(values)
                    return values.asList()
                }
            } catch (e: Exception) {
                // After any exception the file is logged and deleted, so the next call decodes
                // again and rewrites it.
                Logger.e("MusicDataViewModel", "read wave cache failed: " + cacheFile.path, e)
                try {
                    cacheFile.delete()
                } catch (ignored: Exception) {
                }
            }
        }
        return null
    }

    @Throws(IOException::class)
    internal fun writeWaveCache(cacheFile: File, sourceFile: File, values: FloatArray) {
        // Data goes to a ".tmp" sibling first, so a partly written file never carries the cache
        // name.
        cacheFile.parentFile?.mkdirs()
        val tempFile = File(cacheFile.parent, cacheFile.name + ".tmp")
        // The header fields are written in the same order and byte order that readWaveCache
        // expects.
        FileOutputStream(tempFile).use { stream ->
            stream.write(
                ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(1463899714)
                    .putInt(1)
                    .putLong(sourceFile.lastModified())
                    .putLong(sourceFile.length())
                    .putInt(values.size)
                    .array()
            )
            val body = ByteBuffer.allocate(values.size * 4).order(ByteOrder.LITTLE_ENDIAN)
            body.asFloatBuffer().put(values)
            stream.write(body.array())
        }
        // Any old cache is removed before the rename. If that removal fails, the temp file is
        // discarded and the old file stays, to be judged by readWaveCache's checks.
        if (cacheFile.exists() && !cacheFile.delete()) {
            tempFile.delete()
            return
        }
        // A failed rename only discards the temp file; no exception reaches the caller.
        if (!tempFile.renameTo(cacheFile)) {
            tempFile.delete()
        }
    }

    // ============================================================
    // Search logic
    // ============================================================
    private suspend fun searchMusic(
        keyword: String,
        albums: Map<String, MusicEntity>,
    ): List<MusicEntity> {
        // Repository tracks come first, then downloaded ones, and the same path can appear twice.
        val combined = mergeTwoLists(albums.values, MusicManager.getDownloadedMusicList())
        // With no keyword, every track is returned, ordered by dateAdded ascending, and the
        // category and album matching below is skipped.
        if (keyword.isEmpty()) return combined.sortedBy { it.dateAdded }
        val lowerKeyword = keyword.lowercase(Locale.getDefault())

        // Each match is scored as (tier, negated matched characters, first index).
        val matchResults = mutableListOf<Pair<MusicEntity, Triple<Int, Int, Int>>>()

        // A track lands in the first tier that matches: name 0, artist 1 (unless the artist is
        // unknown), file name 2 (only outside MUSIC and APP_CACHE_PATH), album 3. A track matching
        // none is dropped.
        for (track in combined) {
            val mats = matchPosition(track.name, lowerKeyword)
            // For keyword "la" and name "La La Land", matches at 0, 3 and 6 give 6 characters, so
            // the score is (0, -6, 0).
            if (mats.first != 0) { matchResults.add(track to Triple(0, -mats.first, mats.second)); continue }

            val artistMat = matchPosition(track.artist, lowerKeyword)
            if (!track.isUnknownArtist && artistMat.first != 0) { matchResults.add(track to Triple(1, -artistMat.first, artistMat.second)); continue }

            if (!track.localPath.startsWith(StoragePaths.MUSIC) && !track.localPath.startsWith(StoragePaths.APP_CACHE_PATH)) {
                // If the path has no separator, lastIndexOf gives -1 and the whole path is used.
                val label = track.localPath.substring(track.localPath.lastIndexOf(File.separatorChar) + 1)
                val labelMat = matchPosition(label, lowerKeyword)
                if (labelMat.first != 0) { matchResults.add(track to Triple(2, -labelMat.first, labelMat.second)); continue }
            }

            val albumMat = matchPosition(track.album, lowerKeyword)
            if (albumMat.first != 0) { matchResults.add(track to Triple(3, -albumMat.first, albumMat.second)); continue }
        }

        // Lower tier sorts first, then more matched characters, then an earlier position, so
        // (0,-6,0) comes before (0,-2,4). sortedWith is stable, so ties keep combined order.
        val sorted = matchResults.sortedWith { left, right -> left.second.compareByScore(right.second) }.map { it.first }
        val list = ArrayList<MusicEntity>(sorted)

        // Paths already listed, so the category and album additions below skip tracks already
        // present.
        val paths = HashSet<String>(list.size)
        list.forEach { paths.add(it.localPath) }

        // Music categories
        val localKeywordMatches = MusicManager.getCategoryNames().zip(MusicManager.getCategoryTitles())
            .mapNotNull { (name, title) ->
                if (name.lowercase().contains(lowerKeyword) || title.lowercase().contains(lowerKeyword)) name else null
            }
        if (localKeywordMatches.isNotEmpty()) {
            // Category tracks are appended after the ranked matches; paths.add returns false for a
            // path already seen.
            localKeywordMatches.flatMap { MusicManager.getCategoryMusic(it) }.forEach { track ->
                if (paths.add(track.localPath)) list.add(track)
            }
        }

        // Suspends until the album flow yields one value.
        val allAlbums: MusicAlbumDataInfo = ThemeDownloadManager.getMusicAlbumFlow().first()

        // Theme albums
        allAlbums.data.filter { album ->
            album.name.lowercase().contains(lowerKeyword) ||
            MusicTranslator.getTranslatedName(LocaleUtil.getCurrentLocale(), album.translate).lowercase().contains(lowerKeyword)
        }.flatMap { it.music }.forEach { id ->
            if (paths.add(id)) {
                // The id goes into paths before the lookup, so an id missing from the downloaded
                // map is skipped and not tried again.
                MusicManager.getDownloadedMusicMap()[id]?.let { list.add(it) }
            }
        }

        return list
    }

    // ============================================================
    // Helpers
    // ============================================================
    private fun matchPosition(text: String?, keyword: String): Pair<Int, Int> {
        // The keyword arrives already lowercased. Null or empty text, or an empty keyword, yields
        // (0, MAX_VALUE), which callers read as no match.
        val num = text?.takeIf { it.isNotEmpty() && keyword.isNotEmpty() }?.lowercase(Locale.getDefault())
        if (num == null) return 0 to Int.MAX_VALUE
        var count = 0
        var start = 0
        // Counts non-overlapping hits: in "aaaa", "aa" is found at 0 and then at 2, so count is 2
        // and the first value is 4.
        while (true) {
            val idx = num.indexOf(keyword, start)
            if (idx == -1) break
            count++
            start = idx + keyword.length
        }
        val pos = num.indexOf(keyword, 0)
        return count * keyword.length to if (pos != -1) pos else Int.MAX_VALUE
    }

    private fun mergeTwoLists(local: Collection<MusicEntity>, downloaded: List<MusicEntity>): List<MusicEntity> {
        // Capacity is sized for both lists, and the local entries keep their place ahead of the
        // downloaded ones.
        return buildList(local.size + downloaded.size) {
            addAll(local)
            addAll(downloaded)
        }
    }

    /**
     * Returns null when the file can't be loaded, has no positive duration, or fails conversion;
     * otherwise empty path and name fields are filled from the path.
     */
    private fun parseMusicFile(path: String): MusicEntity? {
        val media: MediaEntity? = try {
            MediaFileUtils.loadEntityFromFile(File(path))
        } catch (e: Exception) {
            null
        }
        if (media == null) return null
        if (media.duration <= 0L) return null
        if (media.size.isNullOrEmpty()) {
            media.size = "0"
        }
        val entity = try {
            media.toMusicEntity()
        } catch (e: Exception) {
            return null
        }
        if (entity.localPath.isNullOrEmpty()) {
            entity.localPath = path
        }
        if (entity.path.isNullOrEmpty()) {
            entity.path = path
        }
        if (entity.name.isNullOrBlank()) {
            entity.name = FileUtil.getFileName(path)
        }
        return entity
    }

    private fun mapPaths(paths: List<String>, localMusic: Map<String, MusicEntity>): List<MusicEntity> {
        // Every path yields an entity, so order and length are kept.
        return paths.map { resolveMusic(it, localMusic) }
    }

    /**
     * Downloaded paths are looked up only in the downloaded map. Other paths try the repository
     * map, then a parse of the file, and a placeholder is the last resort.
     */
    private fun resolveMusic(path: String, localMusic: Map<String, MusicEntity>): MusicEntity {
        if (path.startsWith(StoragePaths.MUSIC)) {
            return MusicManager.getDownloadedMusicMap()[path] ?: createPlaceholder(path)
        }
        return localMusic[path] ?: parseMusicFile(path) ?: createPlaceholder(path)
    }

    /**
     * Lets a missing file still appear in a list, named after its path with zero duration and
     * size.
     */
    private fun createPlaceholder(path: String): MusicEntity {
        val entity = MusicEntity()
        entity.localPath = path
        entity.path = path
        entity.name = FileUtil.getFileName(path)
        entity.duration = 0
        entity.size = 0L
        return entity
    }

    private fun favoriteMusicFlow(): Flow<List<MusicEntity>> {
        // Recomputed when the store, repository or update signal changes. An upstream exception is
        // replaced by one empty list.
        return combine(
            mapStoreData(DataStoreUtil.favoriteStore),
            MusicRepository.musicFlow,
            ThemeDownloadManager.getMusicUpdateFlow()
        ) { paths, localMusic, _ ->
            mapPaths(paths, localMusic)
        }.catch { emit(emptyList()) }
    }

    private fun recentMusicFlow(): Flow<List<MusicEntity>> {
        // Same as favoriteMusicFlow, except the result is passed through removeDuplicates.
        return combine(
            mapStoreData(DataStoreUtil.recentStore),
            MusicRepository.musicFlow,
            ThemeDownloadManager.getMusicUpdateFlow()
        ) { paths, localMusic, _ ->
            removeDuplicates(mapPaths(paths, localMusic))
        }.catch { emit(emptyList()) }
    }

    // ============================================================
    // Deduplication
    // ============================================================
    private fun removeDuplicates(list: List<MusicEntity>): List<MusicEntity> {
        if (list.size <= 1) return list

        val pid = DraftRepository.getProjectId() ?: ""
        val baseDir = MediaPathHelper.getProjectPath(pid)
        // Groups app-cache tracks by (name, duration) in first-seen order. Tracks outside the app
        // cache are never removed.
        val cacheGroups = LinkedHashMap<Pair<String, Int>, MutableList<Int>>()

        list.forEachIndexed { idx, entity ->
            if (entity.isAppCacheFile) {
                // Two cache entries named "beat" with duration 30000 share one key.
                val key = entity.name.orEmpty() to entity.duration
                cacheGroups.getOrPut(key) { mutableListOf() }.add(idx)
            }
        }

        val removalSet = HashSet<Int>()
        cacheGroups.forEach { (_, indices) ->
            if (indices.size > 1) {
                // Only groups of two or more lose entries, and exactly one of each group survives.
                // baseDir must be non-null once such a group exists, or !! throws.
                val keepIdx = pickBestIndex(list, indices, baseDir!!)
                indices.forEach { i -> if (i != keepIdx) removalSet.add(i) }
            }
        }

        return list.filterIndexedFixed(removalSet)
    }

    // Prefers the copy that lives in the current project's folder, else the last one
    private fun pickBestIndex(list: List<MusicEntity>, indices: List<Int>, baseDir: String): Int {
        // With indices [2, 5, 7] where only 2 is under baseDir, 2 is kept; if none is under
        // baseDir, 7 is kept.
        val inCache = ArrayList<Int>()
        indices.forEach { i ->
            if (list[i].localPath?.startsWith(baseDir) == true) inCache.add(i)
        }
        // indices always has at least two entries here, so maxOrNull is never null.
        return (if (inCache.isNotEmpty()) inCache.maxOrNull() else indices.maxOrNull())!!
    }

    private inline fun <T> List<T>.filterIndexedFixed(removalSet: Set<Int>): List<T> {
        // Keeps the original order and drops only indices present in removalSet.
        val result = ArrayList<T>()
        forEachIndexed { idx, item ->
            if (idx !in removalSet) result.add(item)
        }
        return result
    }

    private val MusicEntity.isAppCacheFile: Boolean
        get() {
            // A null path never counts as an app-cache file.
            val path = localPath ?: return false
            return path.startsWith(StoragePaths.APPTPATH) && !path.startsWith(StoragePaths.MUSIC)
        }

    /**
     * Compares lexicographically by tier, then matched length, then position. These are small
     * tiers, negated lengths and real string indexes, since a match always has a found position.
     */
    fun Triple<Int, Int, Int>.compareByScore(other: Triple<Int, Int, Int>): Int {
        val (s1, s2, s3) = this
        val (o1, o2, o3) = other
        return when {
            s1 != o1 -> s1 - o1
            s2 != o2 -> s2 - o2
            else -> s3 - o3
        }
    }

    // ============================================================
    // Selection
    // ============================================================
    fun setCutMusic(music: CutMusicItem) {
        cutMusicState.value = music
    }

    fun clearCutMusic() {
        cutMusicState.value = null
    }

    /**
     * Updates only the flow, which re-triggers selectionSummary when the path differs;
     * selectedEntity is left unchanged.
     */
    fun selectMusic(entity: MusicEntity?) {
        selectedEntityState.value = entity
    }

    /**
     * Resets both the flow and the plain field.
     */
    fun clearSelection() {
        selectedEntityState.value = null
        selectedEntity = null
    }

    // ============================================================
    // Music lists
    // ============================================================
    fun getMusicList(type: String): Flow<List<MusicEntity>> {
        // Each type gets one shared flow, cached by type. SharingStarted.Lazily starts it on the
        // first collector and keeps it until viewModelScope ends, and a replay of 1 hands late
        // collectors the latest list.
        when (type) {
            "recent" -> return flowCache.getOrPut("recent") {
                recentMusicFlow()
                    .flowOn(CoroutineUtils.DispatcherHolder.instance.getMainDispatcher())
                    .shareIn(viewModelScope, SharingStarted.Lazily, 1)
            }
            "local" -> return flowCache.getOrPut("local") {
                // Like the other branches, the shared flow is built once and reused from the
                // cache.
                MusicRepository.musicFlow
                    .map { it.values.toList() }
                    .catch { emit(emptyList()) }
                    .flowOn(CoroutineUtils.DispatcherHolder.instance.getMainDispatcher())
                    .shareIn(viewModelScope, SharingStarted.Lazily, 1)
            }
            "recommend" -> return flowCache.getOrPut("recommend") {
                // Rereads the "recommend" category each time the update flow emits.
                ThemeDownloadManager.getMusicUpdateFlow()
                    .map { MusicManager.getCategoryMusic("recommend") }
                    .shareIn(viewModelScope, SharingStarted.Lazily, 1)
            }
            "favorite" -> return flowCache.getOrPut("favorite") {
                favoriteMusicFlow()
                    .flowOn(CoroutineUtils.DispatcherHolder.instance.getMainDispatcher())
                    .shareIn(viewModelScope, SharingStarted.Lazily, 1)
            }
        }
        // Any other type is passed to MusicManager as a category name and reread whenever the
        // update flow emits.
        return flowCache.getOrPut(type) {
            ThemeDownloadManager.getMusicUpdateFlow()
                .map { MusicManager.getCategoryMusic(type) }
                .shareIn(viewModelScope, SharingStarted.Lazily, 1)
        }
    }

}
