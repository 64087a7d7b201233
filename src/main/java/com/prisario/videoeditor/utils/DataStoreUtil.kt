/*
 * Keeps two Preferences DataStores of music paths, recent and favorite, where each key is a path
 * and its Int value is its position in the list, 0 being newest. Each store is created lazily on
 * first access, and creation launches a background migration on the IO dispatcher that completes a
 * CompletableDeferred in a finally block, so the deferred completes even when the migration fails.
 * addRecentEntry awaits the matching deferred before editing, so its writes run after the
 * migration. The migration converts older String, JSON or SharedPreferences data into the
 * path-to-index layout at version marker 365, then prunes and renames paths at 382.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey as intKey
import androidx.datastore.preferences.core.longPreferencesKey as longKey
import androidx.datastore.preferences.core.stringPreferencesKey as stringKey
import androidx.datastore.preferences.preferencesDataStore
import app.dimen.MusicManager
import app.dimen.MusicRepository
import app.util2.AdLogger
import com.google.gson.Gson
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import com.lb.library.ApplicationHolder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object DataStoreUtil {
    private val gson = Gson()

    internal val recentScope = CompletableDeferred<Unit>()
    internal val favoriteScope = CompletableDeferred<Unit>()
    /**
     * The lazy delegate makes sure the store is created, and its migration launched, only once per
     * process.
     */
    val favoriteStore by lazy { createFavoriteStore() }
    val recentStore by lazy { createRecentStore() }

    val Context.recentMusicStore by preferencesDataStore(name = "recent_music")
    val Context.favoriteMusicStore by preferencesDataStore(name = "favorite_music")

    private fun createFavoriteStore(): DataStore<Preferences> {
        val context = ApplicationHolder.getInstance().getApplication()
        val store = context.favoriteMusicStore
        // 迁移逻辑
        GlobalScope.launch(Dispatchers.IO) {
            try {
                runFavoriteMusicMigration(store)
            } catch (e: Exception) {
                // The exception is logged and swallowed, so the store keeps whatever version
                // marker its last finished edit wrote.
                AdLogger.Instance.log()
            } finally {
                // Completing here rather than after the migration keeps addRecentEntry from
                // waiting forever if the migration throws.
                favoriteScope.complete(Unit)
            }
        }
        return store
    }

    private fun createRecentStore(): DataStore<Preferences> {
        val context = ApplicationHolder.getInstance().getApplication()
        val store = context.recentMusicStore
        // 迁移逻辑
        GlobalScope.launch(Dispatchers.IO) {
            try {
                runRecentMusicMigration(store)
            } catch (e: Exception) {
                AdLogger.Instance.log()
            } finally {
                recentScope.complete(Unit)
            }
        }
        return store
    }

    fun getFavoriteScope() = favoriteScope

    /**
     * Records a freshly trimmed track as the newest entry of the recent-music list.
     */
    suspend fun saveCutMusic(path: String) = addRecentEntry(path)

    fun getRecentScope() = recentScope

    /**
     * Only String-valued entries are kept; Int and Long entries such as the version key are
     * skipped. Each String value is wrapped together with its key name into a MusicId.
     */
    private suspend fun readStringEntries(store: DataStore<Preferences>): List<MusicId> =
        store.data.first().asMap()
            .mapNotNull { (key, value) ->
                val stringValue = value as? String ?: return@mapNotNull null
                MusicId(stringValue, key.name)
            }

    /**
     * Reads keys "0", "1", "2" and so on until the first missing index, so with keys 0, 1 and 3
     * only 0 and 1 are read. Malformed JSON at an index is skipped, and reading goes on.
     */
    private suspend fun readJsonList(store: DataStore<Preferences>): List<MusicId> {
        val prefs = store.data.first()
        val list = ArrayList<MusicId>()
        var idx = 0

        while (true) {
            val json = prefs[stringKey(idx.toString())] ?: break
            try {
                list.add(gson.fromJson(json, MusicId::class.java))
            } catch (ignore: Exception) {
            }
            idx++
        }

        return list
    }

    /**
     * Rebuilds the whole list on each call. With {a:0, b:1, c:2}, adding c gives [c, a, b],
     * written as c:0, a:1, b:2. With add false for b, the b key is removed and a:0, c:1 are
     * rewritten. A store that is neither of the two skips the wait.
     */
    suspend fun addRecentEntry(
        s: String,
        store: DataStore<Preferences> = recentStore,
        add: Boolean = true
    ) {
        // 确保迁移完成
        if (store === recentStore)
            recentScope.await()
        else if (store === favoriteStore)
            favoriteScope.await()
        // 然后执行业务逻辑
        store.edit { prefs ->
            val entries = prefs.asMap()
                .mapNotNull { (key, value) ->
                    val stringValue = value as? Int ?: return@mapNotNull null
                    key.name to stringValue
                }
                // 依照键原存储的顺序排序
                .sortedBy { it.second }
                .map { it.first }
                .toMutableList()
            // When add is true the removed key is simply overwritten by the loop below. Only when
            // add is false is its old key deleted, because the loop no longer writes it.
            var section: String? = null
            val idx = entries.indexOf(s).takeIf { it != -1 }
            if (idx !== null) {
                section = entries.removeAt(idx)
            }
            if (add) {
                entries.add(0, s)
            } else {
                section?.let { intKey(it).let { currentKey -> prefs.remove(currentKey) } }
            }
            entries.forEachIndexed { i, s ->
                prefs[intKey(s)] = i
            }
        }
    }

    // 辅助函数：根据 MusicId 列表加载 MusicEntity
    private suspend fun loadMusicEntities(ids: List<MusicId>): List<MusicEntity> {
        // Online ids are looked up in the MusicManager cache under rootPath plus the value up to
        // its first '.'. Other ids are parsed as Int and looked up in the repository's map keyed
        // by getId.
        AdLogger.Instance.log()
        val onlineCache = MusicManager.getCache()
        val saveMap =
            MusicRepository.musicFlow.first().values.associateBy { it.getId() }
        return ids.mapNotNull {
            if (it.kind == MusicId.getOnlineType()) {
                onlineCache[ProjectNames.rootPath + it.value
                    .substring(0, it.value.indexOf('.'))]
            } else {
                // Empty, non-numeric or unknown ids map to null, so mapNotNull drops those entries
                // from the result.
                if (it.value.isEmpty()) {
                    null
                } else {
                    try {
                        saveMap[it.value.toInt()]
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        null
                    }
                }
            }
        }
    }

    private suspend fun writeMusicEntities(
        store: DataStore<Preferences>,
        entities: List<MusicEntity>
    ) {
        // Clearing first removes every old key, including the previous version marker, before the
        // new path keys and marker 365 are written.
        store.edit { prefs ->
            prefs.clear()
            entities.forEachIndexed { i, entity ->
                prefs[intKey(entity.getLocalPath())] = i
            }
            prefs[longKey("version")] = 365L
        }
    }

    /**
     * Keeps Int entries sorted by index and deletes the keys of paths that neither exist on disk
     * nor start with rootPath + "/music". The surviving entries are then re-indexed without gaps.
     * For example, {gone:0, rootPath/music/a:1, kept:2} becomes rootPath/musicD/a:0, kept:1.
     */
    private fun migrateMusicPaths(prefs: MutablePreferences) {
        val entries =
            prefs.asMap()
                .mapNotNull { (key, value) ->
                    val stringValue = value as? Int ?: return@mapNotNull null
                    key.name to stringValue
                }
                // 依照键原存储的顺序排序
                .sortedBy { it.second }
                .map { it.first }
                .mapNotNull {
                    // 依照路径是否存在过滤真实数据
                    if (FileUtil.exists(it) || it.startsWith(ProjectNames.rootPath + "/music")) it else {
                        prefs.remove(intKey(it))
                        null
                    }
                }
        // 路径迁移
        entries.forEachIndexed { i, s ->
            var newKey = s
            if (newKey.startsWith(ProjectNames.rootPath + "/music")) {
                // The old key is removed before the renamed key is written, so the old path
                // doesn't remain as a second entry.
                prefs.remove(intKey(newKey))
                newKey = newKey.replace(
                    ProjectNames.rootPath + "/music",
                    ProjectNames.rootPath + "/musicD"
                )
            }
            prefs[intKey(newKey)] = i
        }
        // The marker is set in the same edit as the pruning and renaming, so all of them are
        // committed together.
        prefs[longKey("version")] = 382L
    }

    private suspend fun runFavoriteMusicMigration(store: DataStore<Preferences>) {
        // Suspends until readyFlow emits once, so the favorites migration never starts before that
        // first emission.
        ThemeDownloadManager.readyFlow.first()
        // A missing version key reads as 0, so an unmigrated store goes through both steps.
        var version = store.data.map { it[longKey("version")] ?: 0L }.first()

        // 第一步：版本低于365L，需要迁移数据
        if (version < 365L) {
            // 读取所有 String 条目
            val entities = loadMusicEntities(readStringEntries(store))
            // 将 MusicEntity 列表写入存储并更新版本号
            writeMusicEntities(store, entities)
            // Only the local variable is updated here, because writeMusicEntities has already
            // stored 365. Step two then runs in the same pass.
            version = 365L  // 更新版本号以便下一步判断
        }

        // 第二步：版本低于382L，需要迁移路径
        if (version < 382L) {
            store.edit { mutableStore -> migrateMusicPaths(mutableStore) }
        }
    }

    private suspend fun runRecentMusicMigration(store: DataStore<Preferences>) {
        var version = store.data.map { it[longKey("version")] ?: 0L }.first()

        // 第一步：版本低于365L，需要迁移数据
        if (version < 365L) {
            // Recent stores at versions 362 to 364 hold the JSON list read by readJsonList. Lower
            // versions are migrated from the SharedPreferences list under
            // "save_local_recent_music".
            if (version >= 362L) {
                // 读取所有的 JSON 编码条目
                readJsonList(store).let {
                    // 将 MusicEntity 列表写入存储
                    writeMusicEntities(store, loadMusicEntities(it))
                }
            } else {
                // 从SharedPreferences迁移
                SharedPreferencesUtil.getDataListSuspend(
                    SharedPreferencesUtil.primaryStore,
                    "save_local_recent_music",
                    MediaEntity::class.java
                ).filterIsInstance<MediaEntity>().mapNotNull { media ->
                    if (FileUtil.exists(media.originPath)) media.originPath else if (FileUtil.exists(
                            media.path
                        )
                    ) media.path else null
                }.let {
                    // Writes the same path-to-index layout and marker 365 that writeMusicEntities
                    // writes.
                    store.edit { prefs ->
                        prefs.clear()
                        it.forEachIndexed { i, s ->
                            prefs[intKey(s)] = i
                        }
                        prefs[longKey("version")] = 365L
                    }
                }
            }

            version = 365L  // 更新版本号以便下一步判断
        }

        // 第二步：版本低于382L，需要迁移路径
        if (version < 382L) {
            store.edit { mutableStore -> migrateMusicPaths(mutableStore) }
        }
    }
}
