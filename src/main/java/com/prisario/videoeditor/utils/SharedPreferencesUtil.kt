/*
 * Wraps Jetpack DataStore Preferences stores in one process-wide object so settings can be read
 * and written by string key in three styles: suspend functions, fire-and-forget writers launched
 * in GlobalScope, and blocking readers built on runBlocking for Java callers. Most helpers go
 * through primaryStore, the three state flows watch secondaryStore, and the list helpers take
 * whatever store is passed in. Objects and lists are turned into JSON strings with the shared Gson
 * instance, stored under string keys, and parsed back with a Type or an element class. Reads take
 * the first emission of the store's data flow and map it to one typed key, falling back to a
 * caller default or null when the key is absent.
 */
package com.prisario.videoeditor.utils

import android.widget.ImageView
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.lb.library.ApplicationHolder
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object SharedPreferencesUtil {
    val storeName = "VideoEdit"

    /**
     * Built on first use from getDataStore3 through createSecondaryStore; most suspend, async and
     * blocking helpers below read and write this instance.
     */
    val primaryStore by lazy {
        createSecondaryStore()
    }

    /**
     * Backed by getOptionsDataStore through createPrimaryStore. Because firstStateFlow and its
     * siblings read it while the object initializes, this lazy value is created as soon as the
     * object is first touched, not on first direct use.
     */
    val secondaryStore by lazy {
        createPrimaryStore()
    }

    /**
     * Backed by getTextStickersDataStore; nothing in this object reads it, so callers reach it by
     * passing it to the list helpers that take a store.
     */
    val tertiaryStore by lazy {
        createTertiaryStore()
    }

    val gson = Gson()

    private fun createPrimaryStore(): DataStore<Preferences> {
        return getOptionsDataStore(ApplicationHolder.getInstance().getApplication())
    }

    private fun createSecondaryStore(): DataStore<Preferences> {
        return getDataStore3(ApplicationHolder.getInstance().getApplication())
    }

    private fun createTertiaryStore(): DataStore<Preferences> {
        return getTextStickersDataStore(ApplicationHolder.getInstance().getApplication())
    }

    /**
     * Collection starts eagerly in GlobalScope when the object initializes and runs for the life
     * of the process. The value is the ordinal of ImageView.ScaleType.CENTER_CROP until the first
     * read of the store arrives, and it falls back to that ordinal whenever oneKey is missing.
     */
    private val firstStateFlow = secondaryStore.data
        .map { preferences -> preferences[oneKey] ?: ImageView.ScaleType.CENTER_CROP.ordinal }
        .flowOn(Dispatchers.IO)
        .stateIn(GlobalScope, SharingStarted.Eagerly, ImageView.ScaleType.CENTER_CROP.ordinal)
    /**
     * Same eager pattern for twoKey with fallback 4; the next flow does the same for threeKey with
     * fallback 1.
     */
    private val secondStateFlow = secondaryStore.data
        .map { preferences -> preferences[twoKey] ?: 4 }
        .flowOn(Dispatchers.IO)
        .stateIn(GlobalScope, SharingStarted.Eagerly, 4)
    private val thirdStateFlow = secondaryStore.data
        .map { preferences -> preferences[threeKey] ?: 1 }
        .flowOn(Dispatchers.IO)
        .stateIn(GlobalScope, SharingStarted.Eagerly, 1)

    // region suspend 方式(尽量使用)

    /**
     * 协程挂起方式获取存放string的值时为null直接返回空字符串
     */
    suspend fun getStringOrEmptySuspend(key: String): String {
        // The value is captured inside an edit transaction rather than read from data, so this
        // read waits its turn behind other edits; the block assigns nothing, so the stored entries
        // are left as they were.
        var value: String? = null
        primaryStore.edit { preferences -> value = preferences[stringPreferencesKey(key)] }
        return value ?: ""
    }

    /**
     * 协程挂起方式保存对象为json格式
     */
    suspend fun putObjectSuspend(key: String, obj: Any?) {
        // A null object deletes the key instead of storing JSON null, so getObjectSuspend
        // afterwards returns null.
        if (obj == null) {
            removeKeyOnlySuspend(key)
        } else {
            val jsonStr = gson.toJson(obj)
            putStringSuspend(key, jsonStr)
        }
    }

    /**
     * 协程挂起方式获得json格式json
     */
    suspend fun getObjectSuspend(key: String, type: Type): Any? {
        // A missing key returns null, and an empty string, which putStringSuspend writes for a
        // null value, is also treated as no object before Gson sees it.
        val json = getStringSuspend(key) ?: return null
        return if (json.isEmpty()) null else gson.fromJson(json, type)
    }

    /**
     * 协程挂起方式保存list数据为json
     */
    suspend fun putListSuspend(key: String, list: List<*>?) {
        if (list == null) {
            removeKeyOnlySuspend(key)
        } else {
            val json = gson.toJson(list)
            primaryStore.edit { preferences -> preferences[stringPreferencesKey(key)] = json }
        }
    }

    /**
     * 协程
     * 挂起方式获得储存在json中的list数据
     */
    suspend fun getDataListSuspend(
        store: DataStore<Preferences>,
        key: String,
        cls: Class<*>
    ): List<Any?> {
        // Each early exit returns this list, so callers get an empty list rather than null when
        // the key is absent, the JSON parses to null, or parsing fails.
        val list = ArrayList<Any?>()
        val json = getDataListSuspendMap(store.data, key).first() ?: return list
        try {
            // toArrayClass turns the element class into its array class, so Gson parses a JSON
            // array into a typed array: for cls Foo and stored text [{...},null,{...}] it yields a
            // Foo array of length 3.
            val arr = gson.fromJson<Any?>(json, toArrayClass(cls) as Type)
            if (arr == null) {
                return list
            }
            // The array is read reflectively because its component type is only known at run time;
            // null slots are dropped, so the example above becomes a list of 2.
            for (i in 0..<java.lang.reflect.Array.getLength(arr)) {
                val element = java.lang.reflect.Array.get(arr, i)
                if (element != null) {
                    list.add(element)
                }
            }
        } catch (e: Exception) {
            // Failures are only logged; Gson throws before any element is added, so the caller
            // receives the empty list.
            Logger.logError("SharedPreferencesUtil", "Exception : ${e.message}")
        }
        return list
    }

    /**
     * 协程挂起保存数据为json
     */
    suspend fun putListToStoreSuspend(
        store: DataStore<Preferences>,
        key: String,
        list: List<*>?
    ) {
        // Writes to whichever store is given, so lists read back with getDataListSuspend must use
        // the same store and key; a null list removes the entry.
        if (list == null) {
            store.edit { preferences -> preferences.remove(stringPreferencesKey(key)) }
        } else {
            val json = gson.toJson(list)
            store.edit { preferences -> preferences[stringPreferencesKey(key)] = json }
        }
    }

    /**
     * 判断是否使用过随机音乐
     */
    suspend fun isRandomMusicEnabledSuspend(key: String) =
        isRandomMusicEnabledMap(primaryStore.data, "key_random_music" + key).firstOrNull()

    /**
     * The stored name is key_random_music joined directly to key, so key 42 becomes
     * key_random_music42; isRandomMusicEnabledSuspend builds the same name and returns null until
     * this has been called for it.
     */
    suspend fun putRandomMusicEnabledSuspend(key: String, use: Boolean) {
        putBooleanSuspend("key_random_music" + key, use)
    }

    suspend fun putSelectStickerTypeSuspend(type: Int) {
        primaryStore.edit { preferences -> preferences[intPreferencesKey("StickerType")] = type }
    }

    /**
     * Returns 2 when StickerType has never been written.
     */
    suspend fun getSelectStickerTypeSuspend() =
        selectStickerTypeMap(primaryStore.data).firstOrNull() ?: 2

    suspend fun isAutoFillEnabledSuspend(key: String) =
        isAutoFillEnabledMap(primaryStore.data, "key_auto_fill" + key).firstOrNull()

    suspend fun putAutoFillEnabledSuspend(key: String, use: Boolean) {
        putBooleanSuspend("key_auto_fill" + key, use)
    }

    suspend fun getBooleanOrDefaultSuspend(key: String, default: Boolean): Boolean {
        return getBooleanSuspend(key) ?: default
    }

    /**
     * 协程挂起方式获得存储boolean的值
     */
    suspend fun getBooleanSuspend(key: String): Boolean? {
        // first() takes the current snapshot of the store; a never-written key yields null, which
        // the OrDefault variants replace with the caller's default.
        return getBooleanSuspendMap(primaryStore.data, key).first()
    }

    /**
     * 协程挂起方式将boolean的值存入datastore
     */
    suspend fun putBooleanSuspend(key: String, value: Boolean) {
        primaryStore.edit { preferences -> preferences[booleanPreferencesKey(key)] = value }
    }

    /**
     * 协程挂起方式获得存储float的值
     */
    suspend fun getFloatSuspend(key: String): Float? {
        return getFloatSuspendMap(primaryStore.data, key).first()
    }

    /**
     * 协程挂起方式获得存储float类型值
     */
    suspend fun getFloatOrDefaultSuspend(key: String, default: Float): Float {
        return getFloatSuspend(key) ?: default
    }

    /**
     * 将float的值存入datastore
     */
    suspend fun putFloatSuspend(key: String, value: Float) {
        primaryStore.edit { preferences -> preferences[floatPreferencesKey(key)] = value }
    }

    /**
     * 协程挂起将string值存入datastore
     */
    suspend fun putStringSuspend(key: String, value: String?) {
        // A null value is stored as an empty string, so the key still exists afterwards and
        // getStringSuspend returns an empty string rather than null.
        primaryStore.edit { preferences -> preferences[stringPreferencesKey(key)] = value ?: "" }
    }

    /**
     * 协程挂起方式获得存储string的值
     */
    suspend fun getStringSuspend(key: String): String? {
        return getStringSuspendMap(primaryStore.data, key).first()
    }

    /**
     * 协程移除指定键值的内容
     */
    suspend fun removeKeySuspend(key: String) {
        primaryStore.edit { preferences -> preferences.remove(booleanPreferencesKey(key)) }
    }

    /**
     * 协程移除指定键值的内容
     */
    suspend fun clearKeySuspend(key: String) {
        primaryStore.edit { preferences -> preferences.remove(floatPreferencesKey(key)) }
    }

    /**
     * 协程移除指定键值的内容
     */
    suspend fun removeKeyOnlySuspend(key: String) {
        primaryStore.edit { preferences -> preferences.remove(stringPreferencesKey(key)) }
    }

    /**
     * 协程挂起方式获得存储的int值
     */
    suspend fun getIntSuspend(key: String): Int? {
        return getIntSuspendMap(primaryStore.data, key).first()
    }

    /**
     * 协程挂起方式获得存储的int值
     */
    suspend fun getIntOrDefaultSuspend(key: String, default: Int): Int {
        return getIntSuspend(key) ?: default
    }

    /**
     * 协程方式保存int到datastore中
     */
    suspend fun putIntSuspend(key: String, value: Int) {
        primaryStore.edit { preferences -> preferences[intPreferencesKey(key)] = value }
    }

    /**
     * 协程挂起方式获得存储的long值
     */
    suspend fun getLongSuspend(key: String): Long? {
        return getLongSuspendMap(primaryStore.data, key).first()
    }

    /**
     * 协程挂起方式将long值保存到datastore
     */
    suspend fun putLongSuspend(key: String, value: Long) {
        primaryStore.edit { preferences -> preferences[longPreferencesKey(key)] = value }
    }

// endregion

    /**
     * 读取指定store中存放的string值,为null时返回空字符串
     */
    suspend fun readStringOrEmptySuspend(store: DataStore<Preferences>, key: String): String {
        var value: String? = null
        // Same transactional read as getStringOrEmptySuspend, but against the store passed in.
        store.edit { preferences -> value = preferences[stringPreferencesKey(key)] }
        return value ?: ""
    }

    // region 异步方式

    /**
     * 使用coroutine将boolean的值存入datastore
     */
    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        // Fire-and-forget: it returns before the write finishes, so a read straight after may
        // still see the old value, and two calls made back to back have no guaranteed order
        // relative to each other.
        GlobalScope.launch { putBooleanSuspend(key, value) }
    }

    /**
     * 使用coroutine将float值存入datastore
     */
    @JvmStatic
    fun putFloat(key: String, value: Float) {
        GlobalScope.launch { putFloatSuspend(key, value) }
    }

    /**
     * 使用coroutine保存int到datastore中
     */
    @JvmStatic
    fun putIntAsync(key: String, value: Int) {
        GlobalScope.launch { putIntSuspend(key, value) }
    }

    /**
     * 阻塞方式将int值存入datastore中
     */
    @JvmStatic
    fun putIntBlocking(key: String, value: Int) {
        // Blocks the calling thread until the edit has been committed, so a following getInt sees
        // the new value; on the main thread this stalls the UI for the disk write.
        runBlocking { putIntSuspend(key, value) }
    }

    /**
     * 使用coroutine将long值存入datastore中
     */
    @JvmStatic
    fun putLongAsync(key: String, value: Long) {
        GlobalScope.launch { putLongSuspend(key, value) }
    }

    /**
     * 使用coroutine将string值保存入datastore
     */
    @JvmStatic
    fun putStringAsync(key: String, value: String?) {
        GlobalScope.launch { putStringSuspend(key, value) }
    }

    /**
     * 在IO线程将对象保存为json
     */
    @JvmStatic
    fun putObject(key: String, obj: Any?) {
        // Runs on Dispatchers.IO and mirrors putObjectSuspend, including removing the key for a
        // null object.
        GlobalScope.launch(Dispatchers.IO) {
            if (obj == null) {
                removeKeyOnlySuspend(key)
            } else {
                val jsonStr = gson.toJson(obj)
                putStringSuspend(key, jsonStr)
            }
        }
    }

    /**
     * 在IO线程将列表保存为json
     */
    @JvmStatic
    fun putList(tag: String, list: List<*>?) {
        GlobalScope.launch(Dispatchers.IO) {
            if (list == null) {
                removeKeyOnlySuspend(tag)
            } else {
                val json = gson.toJson(list)
                primaryStore.edit { preferences -> preferences[stringPreferencesKey(tag)] = json }
            }
        }
    }

    /**
     * 使用coroutine将autofill标志存入datastore
     */
    fun putProjectAutoFillEnabledAsync(projectId: String, use: Boolean) {
        GlobalScope.launch { putAutoFillEnabledSuspend(projectId, use) }
    }

    /**
     * 使用coroutine将音乐的持续时间存入datastore
     */
    @JvmStatic
    fun putMusicDuration(key: String, duration: Long) {
        // The key is music_duration joined to key, for example music_durationabc; getMusicDuration
        // builds the same name and falls back to 0.
        putLongAsync("music_duration" + key, duration)
    }

    // endregion

    /**
     * 以阻塞方式获取存放的字符串
     */
    @JvmStatic
    fun getString(key: String, defaultVal: String): String {
        // runBlocking parks the caller until the store's first emission, which on the first access
        // in a process includes loading the file; defaultVal is used only when the key is absent,
        // not when it holds an empty string.
        return runBlocking {
            getStringSuspend(key) ?: defaultVal
        }
    }

    /**
     * 以阻塞方式获取存放的int值
     */
    @JvmStatic
    fun getInt(key: String, default: Int): Int {
        return runBlocking {
            getIntSuspend(key) ?: default
        }
    }

    /**
     * 以阻塞方式获得存储的float值
     */
    @JvmStatic
    fun getFloat(key: String, default: Float): Float {
        return runBlocking {
            getFloatSuspend(key) ?: default
        }
    }

    /**
     * 以阻塞方式获取存放的boolean
     */
    @JvmStatic
    fun getBoolean(key: String, default: Boolean): Boolean {
        return runBlocking {
            getBooleanSuspend(key) ?: default
        }
    }

    /**
     * 协程阻塞获取存放的long值
     */
    @JvmStatic
    fun getLong(key: String, default: Long): Long {
        return runBlocking {
            getLongSuspend(key) ?: default
        }
    }

    /**
     * 阻塞获取存储的boolean值
     */
    fun getProjectAutoFillEnabledSuspend(projectId: String): Boolean? {
        // Blocks the calling thread; null means no flag was ever stored for this project.
        return runBlocking { isAutoFillEnabledSuspend(projectId) }
    }

    /**
     * 以阻塞方式获得在json中存放的对象
     */
    @JvmStatic
    fun getObject(key: String, type: Type?): Any? {
        // For an absent key, getString returns the empty default, which maps to null here without
        // calling Gson.
        val json = getString(key, "") ?: return null
        return if (json.isEmpty()) null else gson.fromJson(json, type)
    }

    /**
     * 阻塞方式获取存放的持续时间
     */
    @JvmStatic
    fun getMusicDuration(key: String): Long {
        return getLong("music_duration" + key, 0)
    }

    /**
     * 以阻塞方式获取list数据
     */
    @JvmStatic
    fun getList(tag: String, cls: Class<*>): List<Any?> {
        val list = ArrayList<Any?>()
        // An absent key gives an empty string, which Gson parses to null, so this path returns the
        // empty list through the arr check below.
        val json = getString(tag, "") ?: return list
        try {
            val arr = gson.fromJson<Any?>(json, toArrayClass(cls) as Type)
            if (arr == null) {
                return list
            }
            for (i in 0 until java.lang.reflect.Array.getLength(arr)) {
                val element = java.lang.reflect.Array.get(arr, i)
                if (element != null) {
                    list.add(element)
                }
            }
        } catch (e: Exception) {
            Logger.logError("SharedPreferencesUtil", "Exception : ${e.message}")
        }
        return list
    }

    /**
     * Builds a zero-length array of the element class only to read its Class, so Foo.class becomes
     * the Foo array class that Gson needs as its target type.
     */
    private fun toArrayClass(elementClass: Class<*>): Class<*> {
        val arr = java.lang.reflect.Array.newInstance(elementClass, 0)
        return arr.javaClass
    }

    private fun getBooleanSuspendMap(data: Flow<Preferences>, key: String) =
        data.map { preferences -> preferences[booleanPreferencesKey(key)] }

    private fun getStringSuspendMap(data: Flow<Preferences>, key: String) =
        data.map { preferences -> preferences[stringPreferencesKey(key)] }

    /**
     * 监听指定键的string值,为null时使用默认值
     */
    fun stringFlow(key: String, default: String): Flow<String> =
        stringFlowMap(primaryStore.data, key, default)

    /**
     * data emits again on any change in the store and map does not filter repeats, so collectors
     * may receive the same value several times.
     */
    private fun stringFlowMap(data: Flow<Preferences>, key: String, defaultValue: String) =
        data.map { preferences -> preferences[stringPreferencesKey(key)] ?: defaultValue }

    private fun getFloatSuspendMap(data: Flow<Preferences>, key: String) =
        data.map { preferences -> preferences[floatPreferencesKey(key)] }

    /**
     * 监听指定键的float值,为null时使用默认值
     */
    fun floatFlow(key: String, defaultValue: Float): Flow<Float> =
        floatFlowMap(primaryStore.data, key, defaultValue)

    private fun floatFlowMap(data: Flow<Preferences>, key: String, defaultValue: Float) =
        data.map { preferences -> preferences[floatPreferencesKey(key)] ?: defaultValue }

    private fun getIntSuspendMap(data: Flow<Preferences>, key: String) =
        data.map { preferences -> preferences[intPreferencesKey(key)] }

    /**
     * 监听指定键的int值,为null时使用默认值
     */
    fun intFlow(key: String, defaultValue: Int): Flow<Int> =
        intFlowMap(primaryStore.data, key, defaultValue)

    private fun intFlowMap(data: Flow<Preferences>, key: String, defaultValue: Int) =
        data.map { preferences -> preferences[intPreferencesKey(key)] ?: defaultValue }

    private fun getLongSuspendMap(data: Flow<Preferences>, key: String) =
        data.map { preferences -> preferences[longPreferencesKey(key)] }

    private fun getDataListSuspendMap(data: Flow<Preferences>, key: String) =
        data.map { preferences -> preferences[stringPreferencesKey(key)] }

    /**
     * Each getter returns the same eagerly started StateFlow, so its value can be read
     * synchronously without suspending.
     */
    val oneFlow get() = firstStateFlow

    val twoFlow get() = secondStateFlow

    val threeFlow get() = thirdStateFlow

    /**
     * 获取当前选择的贴纸类型
     */
    private fun selectStickerTypeMap(data: Flow<Preferences>) =
        data.map { preferences -> preferences[intPreferencesKey("StickerType")] }

    private fun isRandomMusicEnabledMap(data: Flow<Preferences>, key: String) =
        data.map { preferences -> preferences[booleanPreferencesKey(key)] }

    private fun isAutoFillEnabledMap(data: Flow<Preferences>, key: String) =
        data.map { preferences -> preferences[booleanPreferencesKey(key)] }
}
