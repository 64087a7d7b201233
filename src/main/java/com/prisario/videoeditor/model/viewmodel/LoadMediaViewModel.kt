package com.prisario.videoeditor.model.viewmodel

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dimen.MediaProjections
import com.lb.library.AppContextHolder
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaFolder
import com.prisario.videoeditor.entity.MediaSet
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.utils.MediaFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The media list behind the pickers (clip picker, trim picker, single-item picker, photo picker
 * and their preview): the device's photos and videos from MediaStore, optionally limited to one
 * folder, sorted, grouped by day and handed out in pages.
 *
 * Media type: 0 photos and videos, 1 photos, 2 videos. Query mode: 10 every folder, 11 one folder.
 */
class LoadMediaViewModel : ViewModel() {

    /** Guards [loadJob] and the folder list. */
    val lock = Any()

    /** The running MediaStore folder scan, shared by concurrent folder loads. */
    var loadJob: Job? = null

    /** Whether the folder list shows counts. */
    var showTotalCount = true

    /** The folder shown; null for "all". */
    var selectedFolder: MediaFolder? = null

    val currentFolder: MediaFolder?
        @JvmName("currentFolderValue") get() = selectedFolder

    fun getCurrentFolder(): MediaFolder? = selectedFolder

    var sortOrder: MediaSortType = MediaSortType.SORT_DATE
        private set

    var mediaShowType: MediaShowType = MediaShowType.GRID

    private var typeValue = 0

    val mediaType: Int
        get() = typeValue

    /** 10: every folder; 11: one folder. */
    var currentMode: Int = MODE_ALL
        private set

    private val permissionHandled = kotlinx.coroutines.flow.MutableStateFlow(false)

    /** Whether the picker has already handled its media permission prompt. */
    val permissionHandledStateFlow: kotlinx.coroutines.flow.StateFlow<Boolean> = permissionHandled

    fun setPermissionHandled(handled: Boolean) {
        permissionHandled.value = handled
    }

    @Suppress("PropertyName")
    val LOAD_TYPE: Int
        get() = currentMode

    /** The query mode under the name the clip-adding coroutines read. */
    val showType: Int
        get() = currentMode

    /** Extra MediaStore selection for the counts; null counts everything. */
    var selection: String? = null

    /** Position of the shown folder in [folderList]. */
    var currentPosition: Int = 0
        private set

    /**
     * What the media pages hand to MediaAdapterProxy.setData: the shown days ("yyyy-MM-dd", in
     * list order), the shown media of each day, and the flat list. [mediaData] carries the video
     * page (VideoFragment shows it, PhotoFragment re-reads its photos on it); the one behind
     * [getMediaLiveData] carries the page of every media (the folder page).
     */
    val mediaData = MutableLiveData<Triple<List<String>, Map<String?, List<MediaEntity>?>, List<MediaEntity>>>()
    private val groupData = MutableLiveData<Triple<List<String>, Map<String?, List<MediaEntity>?>, List<MediaEntity>>>()

    /** The folder list of the folder popup. */
    var folderList: List<MediaSet> = emptyList()
        private set

    fun folderList(): List<MediaSet> = folderList

    private var photos: List<MediaEntity> = emptyList()
    private var videos: List<MediaEntity> = emptyList()
    private var all: List<MediaEntity> = emptyList()
    private var pageSize = 0
    private var pageCount = 1
    private var mediaJob: Job? = null
    private var folderJob: Job? = null
    private val mediaLock = Any()
    private var loadGeneration = 0

    @Volatile
    var isLoading = false
        private set

    fun isLoadingMore(): Boolean = isLoading

    /** The folder-list job of the clip picker; complete once the folders are known. */
    val mainController: Job?
        get() = folderJob

    // ------------------------------------------------------------------ settings

    fun mediaType(): Int = mediaType

    fun setMediaType(type: Int) {
        typeValue = type
    }

    fun getSelectType(): Int = mediaType

    fun getCurrentType(): Int = mediaType

    fun getMediaFilter(): Int = mediaType

    fun queryMode(): Int = currentMode

    fun setQueryMode(mode: Int) {
        currentMode = mode
    }

    fun setLoadState(mode: Int) {
        currentMode = mode
    }

    fun setPageSize(size: Int) {
        pageSize = size
        pageCount = 1
    }

    fun currentSortType(): MediaSortType = sortOrder

    fun getSortType(): MediaSortType = sortOrder

    fun setSortType(sort: MediaSortType) {
        sortOrder = sort
    }

    fun setShowType(show: MediaShowType) {
        mediaShowType = show
    }

    fun setSortAndShowType(sort: MediaSortType, show: MediaShowType) {
        sortOrder = sort
        mediaShowType = show
    }

    fun setDisplayOrder(sort: MediaSortType, show: MediaShowType) = setSortAndShowType(sort, show)

    fun updateSortType(sort: MediaSortType) = sortMedia(sort)

    fun updateShowType(show: MediaShowType) = applyShowType(show)

    fun applyShowType(show: MediaShowType) {
        mediaShowType = show
        publish()
    }

    fun applySort(sort: MediaSortType) = sortMedia(sort)

    fun applySortType(sort: MediaSortType) = sortMedia(sort)

    /** Sorts the loaded lists again and republishes them. */
    fun sortMedia(sort: MediaSortType) {
        synchronized(mediaLock) {
            sortOrder = sort
            photos = sorted(photos)
            videos = sorted(videos)
            all = sorted(all)
        }
        publish()
    }

    // ------------------------------------------------------------------ loading

    /** Loads the shown media type with [sort]. */
    fun loadMedia(sort: MediaSortType) {
        sortOrder = sort
        load()
    }

    /** Loads media of [type]. */
    fun loadMedia(type: Int) {
        typeValue = type
        load()
    }

    fun reloadMedia(type: Int = mediaType) = loadMedia(type)

    fun refresh() = load()

    /** Reads MediaStore again on the calling thread and returns the day sections of [type]. */
    fun queryMediaData(type: Int): Triple<List<String>, Map<String?, List<MediaEntity>?>, List<MediaEntity>> {
        readMedia(type)
        return getMediaData(type)
    }

    /** Shows the folder [bucketId] (-1: every folder), sorted by [sort]. */
    fun loadFolder(bucketId: Int, sort: MediaSortType, reset: Boolean) {
        sortOrder = sort
        if (bucketId == -1) {
            selectedFolder = null
            currentMode = MODE_ALL
        } else {
            selectedFolder = MediaFolder().apply { this.bucketId = bucketId }
            currentMode = MODE_FOLDER
        }
        currentPosition = folderList.indexOfFirst { it.bucketId == bucketId }.coerceAtLeast(0)
        if (reset) pageCount = 1
        load()
    }

    fun loadBucketMedia(bucketId: Int, name: String?) {
        loadFolder(bucketId, sortOrder, true)
        selectedFolder?.name = name
    }

    /** Rescans MediaStore's folders (waiting for a running scan) and publishes the folder list. */
    suspend fun loadMediaSets(folderType: Int) {
        coroutineScope {
            folderJob = coroutineContext[Job]
            loadMediaSetsTask(this@LoadMediaViewModel, folderType)
        }
    }

    fun updateFolders(folders: List<MediaSet>) {
        synchronized(lock) {
            folderList = folders
        }
    }

    /** MediaStore reported a change: the shown media are read again. */
    fun onMediaChanged() = load()

    fun onImagesLoaded() {
        if (mediaType != 2) load()
    }

    fun onVideosLoaded() {
        if (mediaType != 1) load()
    }

    fun getLoadJob(type: Int): Job? = mediaJob

    fun mediaLoadJob(): Job? = mediaJob

    fun folderLoadJob(): Job? = folderJob

    private fun load() {
        val generation = synchronized(mediaLock) {
            isLoading = true
            ++loadGeneration
        }
        val job = viewModelScope.launch(Dispatchers.IO) {
            readMedia(mediaType)
            publish()
            synchronized(mediaLock) { if (generation == loadGeneration) isLoading = false }
        }
        mediaJob = job
    }

    /** Reads the photos and/or videos of [type] (of the shown folder) from MediaStore. */
    private fun readMedia(type: Int) {
        val generation = synchronized(mediaLock) { loadGeneration }
        val resolver = AppContextHolder.getInstance().context.contentResolver
        val bucket = if (currentMode == MODE_FOLDER) selectedFolder?.bucketId else null
        val newPhotos = if (type == 2) emptyList() else query(resolver, true, bucket)
        val newVideos = if (type == 1) emptyList() else query(resolver, false, bucket)
        synchronized(mediaLock) {
            if (generation != loadGeneration) return
            photos = sorted(newPhotos)
            videos = sorted(newVideos)
            all = sorted(photos + videos)
        }
    }

    // ------------------------------------------------------------------ lists

    /** The loaded list of [type] (0 all, 1 photos, 2 videos). */
    fun getMediaList(type: Int = mediaType): List<MediaEntity> = when (type) {
        1 -> photos
        2 -> videos
        else -> all
    }

    fun getCurrentMedia(): List<MediaEntity> = getMediaList(mediaType)

    fun selectedMediaList(): List<MediaEntity>? = getMediaList(mediaType)

    fun getMediaData(type: Int): Triple<List<String>, Map<String?, List<MediaEntity>?>, List<MediaEntity>> =
        sections(getMediaList(type))

    fun getMediaLiveData(): MutableLiveData<Triple<List<String>, Map<String?, List<MediaEntity>?>, List<MediaEntity>>> = groupData

    /** The media of [type] grouped by day ("yyyy-MM-dd", newest day first). */
    fun getMediaDateGroups(): Map<String, List<MediaEntity>> = groupByDay(getMediaList(0))

    fun getVideoDateGroups(): Map<String, List<MediaEntity>> = groupByDay(videos)

    /** The first [pageSize] × pages entries of [type]; all of them when no page size was set. */
    fun getPage(type: Int): Triple<List<String>, Map<String?, List<MediaEntity>?>, List<MediaEntity>> {
        val list = getMediaList(type)
        val shown = if (pageSize <= 0) list else list.take(pageSize * pageCount)
        return sections(shown)
    }

    fun fetchPage(type: Int) = getPage(type)

    /** One page more of [type] is shown. */
    fun requestPage(type: Int) {
        if (pageSize <= 0 || pageSize * pageCount >= getMediaList(type).size) return
        pageCount++
        publish()
    }

    fun loadMore(type: Int) = requestPage(type)

    fun countMediaItems(offset: Int, selection: String?): Int {
        val resolver = AppContextHolder.getInstance().context.contentResolver
        return count(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection) +
            count(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection) - offset
    }

    fun countMediaItemsAlt(offset: Int, selection: String?): Int =
        getMediaList(0).size.coerceAtLeast(countMediaItems(offset, selection))

    /** The loaded entries with these paths, in the given order; null when none is loaded. */
    fun findMedia(paths: List<String>?): List<MediaEntity>? {
        if (paths.isNullOrEmpty()) return null
        val byPath = all.associateBy { it.path }
        val found = paths.mapNotNull { byPath[it] }
        return found.ifEmpty { null }
    }

    /** A new file (camera) joins the lists at the right place. */
    fun insertEntity(entity: MediaEntity) {
        synchronized(mediaLock) {
            if (entity.type == 2) videos = sorted(videos + entity) else photos = sorted(photos + entity)
            all = sorted(all + entity)
        }
    }

    fun addEntity(entity: MediaEntity) {
        insertEntity(entity)
        publish()
    }

    fun addMedia(entity: MediaEntity) = addEntity(entity)

    /** Publishes [list] as the shown list. */
    fun updateMediaList(list: List<MediaEntity>) {
        mediaData.postValue(sections(list))
        groupData.postValue(sections(list))
    }

    fun resetMediaList() {
        pageCount = 1
    }

    fun resetMedia() {
        photos = emptyList()
        videos = emptyList()
        all = emptyList()
        pageCount = 1
    }

    fun clearMedia() {
        resetMedia()
        publish()
    }

    fun clearCache() {
        resetMedia()
        synchronized(lock) { folderList = emptyList() }
    }

    // ------------------------------------------------------------------ helpers

    private fun publish() {
        mediaData.postValue(getPage(2))
        groupData.postValue(getPage(0))
    }

    private fun sorted(list: List<MediaEntity>): List<MediaEntity> = when (sortOrder) {
        MediaSortType.SORT_NAME -> list.sortedBy { it.title?.lowercase(Locale.ROOT) ?: "" }
        MediaSortType.SORT_SIZE -> list.sortedByDescending { it.size?.toLongOrNull() ?: 0L }
        else -> list.sortedByDescending { it.dateModify }
    }

    private fun dayOf(entity: MediaEntity): String {
        val seconds = if (entity.dateModify > 0) entity.dateModify else entity.dateAdd
        // MediaStore dates are seconds; a file timestamp from File.lastModified() is milliseconds.
        val ms = if (seconds < 100_000_000_000L) seconds * 1000 else seconds
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(ms))
    }

    private fun groupByDay(list: List<MediaEntity>): Map<String, List<MediaEntity>> = list.groupBy { dayOf(it) }

    /** The days of [shown] in list order, its media by day, and [shown] itself. */
    private fun sections(shown: List<MediaEntity>): Triple<List<String>, Map<String?, List<MediaEntity>?>, List<MediaEntity>> {
        val byDay = groupByDay(shown)
        return Triple(byDay.keys.toList(), HashMap<String?, List<MediaEntity>?>(byDay), shown)
    }

    private fun count(resolver: ContentResolver, uri: Uri, selection: String?): Int =
        try {
            resolver.query(uri, arrayOf(MediaStore.MediaColumns._ID), selection, null, null)?.use { it.count } ?: 0
        } catch (e: RuntimeException) {
            0
        }

    /** Reads photos or videos (of one bucket) in the column order of [MediaProjections]. */
    private fun query(resolver: ContentResolver, image: Boolean, bucketId: Int?): List<MediaEntity> {
        val uri = if (image) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = if (image) MediaProjections.IMAGE_PROJECTION else MediaProjections.VIDEO_PROJECTION
        val selection = StringBuilder(MediaStore.MediaColumns.SIZE + ">0")
        val args = ArrayList<String>()
        if (bucketId != null) {
            selection.append(" AND bucket_id=?")
            args.add(bucketId.toString())
        }
        val list = ArrayList<MediaEntity>()
        try {
            resolver.query(uri, projection, selection.toString(), args.toTypedArray(), null)?.use { c ->
                while (c.moveToNext()) {
                    list.add(if (image) readImage(c) else readVideo(c))
                }
            }
        } catch (e: RuntimeException) {
            // No permission yet: the list stays empty until the next load.
        }
        return list
    }

    private fun readImage(c: Cursor) = MediaEntity().apply {
        id = c.getInt(0)
        path = c.getString(1)
        size = c.getString(2) ?: "0"
        subscribeText = c.getString(3)
        mimeType = c.getString(4)
        type = 1
        title = c.getString(5)
        bucketId = c.getInt(6)
        bucketName = c.getString(7)
        dateTaken = c.getLong(8)
        dateAdd = c.getLong(9)
        dateModify = c.getLong(10)
        if (dateModify == 0L && path != null) dateModify = File(path).lastModified() / 1000
        width = c.getString(11)?.toIntOrNull() ?: 0
        height = c.getString(12)?.toIntOrNull() ?: 0
        rotation = c.getInt(13)
    }

    private fun readVideo(c: Cursor) = MediaEntity().apply {
        id = c.getInt(0)
        path = c.getString(1)
        originPath = path
        size = c.getString(2) ?: "0"
        duration = c.getLong(3)
        originDuration = duration
        mimeType = c.getString(4)
        type = 2
        title = c.getString(5)
        bucketId = c.getInt(6)
        bucketName = c.getString(7)
        dateTaken = c.getLong(8)
        dateAdd = c.getLong(9)
        dateModify = c.getLong(10)
        if (dateModify == 0L && path != null) dateModify = File(path).lastModified() / 1000
        width = c.getString(11)?.toIntOrNull() ?: 0
        height = c.getString(12)?.toIntOrNull() ?: 0
    }

    companion object {
        const val MODE_ALL = 10
        const val MODE_FOLDER = 11

        /**
         * The entity of a shared file: read from MediaStore, or imported when MediaStore does not
         * know it. Runs on the IO dispatcher.
         */
        suspend fun getMediaEntity(uri: Uri, isVideo: Boolean): MediaEntity? = withContext(Dispatchers.IO) {
            val context = AppContextHolder.getInstance().context
            if (isVideo) MediaFileUtils.loadVideoEntity(context, uri) else MediaFileUtils.loadImageEntity(context, uri)
        }
    }
}
