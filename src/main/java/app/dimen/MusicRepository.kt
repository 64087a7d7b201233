/*
 * Loads audio files from MediaStore, filters and sorts them by a pinyin key, and publishes the
 * result as a map from local path to entity through a replaying shared flow. The first use of the
 * object starts one refresh on the IO dispatcher. refresh collects queryMusic, sorts the pairs and
 * fills an insertion-ordered map. A shared counter makes sure only the latest of overlapping
 * refreshes emits.
 */
package app.dimen

import android.content.ContentResolver
import android.content.pm.PackageManager
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import app.permission2.AudioPermissionRequester
import app.pinyin.PinyinUtils
import app.util.PathChecker
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.MusicEntity
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

@OptIn(DelicateCoroutinesApi::class)
object MusicRepository {
    val PROJECTION = arrayOf(
        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION,
        MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.ALBUM
    )

    /**
     * With replay = 1, a late collector of musicFlow gets the latest map at once; nothing is
     * emitted until a refresh that has permission finishes.
     */
    private val mutableFlow: MutableSharedFlow<Map<String, MusicEntity>> =
        MutableSharedFlow(replay = 1)
    val musicFlow = mutableFlow.asSharedFlow()
    val cache = mutableListOf<Pair<String, MusicEntity>>()
    /**
     * Each refresh takes the next number from this counter and emits only if its number is still
     * the latest, so an older overlapping refresh drops its result.
     */
    private val requestCount = AtomicInteger()

    @Volatile
    private var loaded = false

    /**
     * Returns true only if every permission in the returned list is granted; an empty list gives
     * true.
     */
    private fun hasPermission(): Boolean {
        val permissions = AudioPermissionRequester.getStoragePermissions()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(MyApplication.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }


    /**
     * A cold flow: each collection runs a new query on IO and emits (pinyin or empty string,
     * entity) pairs; a null cursor ends the flow with no items.
     */
    fun queryMusic(resolver: ContentResolver) = flow {
        // Only files of at least 10 KB
        val cursor = resolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            PROJECTION,
            MediaStore.Audio.Media.SIZE + " >= ?",
            arrayOf((10 * 1024).toString() + ""), null
        ) ?: return@flow
        try {
            while (cursor.moveToNext()) {
                val musicEntity = MusicEntity()
                musicEntity.path = cursor.getString(0)
                if (PathChecker.shouldSkip(musicEntity.path)) continue
                // Size is read as a string and a null becomes 0, so such rows are dropped by the
                // size check further down.
                musicEntity.size = (cursor.getString(1) ?: "0").toLong()
                musicEntity.duration = cursor.getLong(2).toInt()
                musicEntity.id = cursor.getInt(3)
                musicEntity.name = cursor.getString(4)
                musicEntity.type = 3
                musicEntity.pinyinChar = '#'
                musicEntity.path = musicEntity.path
                musicEntity.localPath = musicEntity.path
                // For example, pinyin "ge" gives 'g', which is above 'Z', so the entry falls under
                // '#'; only pinyin starting with an uppercase letter keeps its first char.
                val pinyin = PinyinUtils.toPinyin(musicEntity.name)
                if (!pinyin.isNullOrEmpty()) {
                    musicEntity.pinyinChar = pinyin[0]
                    // Anything outside A-Z is grouped under '#'
                    if (musicEntity.pinyinChar < 'A' || musicEntity.pinyinChar > 'Z') {
                        musicEntity.pinyinChar = '#'
                    }
                }
                if (musicEntity.size == 0L) continue
                // Titles that contain a dot are skipped.
                if (musicEntity.name.contains(".")) continue
                musicEntity.artist = cursor.getString(5) ?: ""
                musicEntity.album = cursor.getString(6) ?: ""
                emit((pinyin ?: "") to musicEntity)
            }
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The cursor is closed whether the loop ends normally or through a caught exception.
            cursor.close()
        }
    }.flowOn(Dispatchers.IO)

    suspend fun refresh() {
        val index = requestCount.incrementAndGet()
        val musics = LinkedHashMap<String, MusicEntity>()
        val hasPermission = hasPermission()
        if (hasPermission) {
            val sortedMusics = mutableListOf<Pair<String, MusicEntity>>()
            queryMusic(MyApplication.getContext().contentResolver).collect {
                sortedMusics.add(it)
            }
            // Pairs are sorted by the pinyin string; sortWith is stable, so equal keys keep query
            // order, and entries with an empty key come first.
            if (sortedMusics.size > 1) {
                sortedMusics.sortWith(compareBy { it.first })
            }
            for (s in sortedMusics) {
                // LinkedHashMap keeps the sorted order; if two entries share a localPath, the
                // later one replaces the value but keeps the first one's position.
                musics[s.second.localPath] = s.second
            }
        }
        // A newer refresh has started meanwhile; drop this result
        if (index != requestCount.get()) {
            return
        }
        // Without permission nothing is emitted, so collectors keep the last replayed map, if any.
        if (!hasPermission) {
            return
        }
        loaded = true
        mutableFlow.emit(musics)
    }

    init {
        GlobalScope.launch(Dispatchers.IO) {
            refresh()
        }
    }
}
