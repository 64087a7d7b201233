/*
 * Issues seven configuration loads through ConfigCenter when the object is first used, passes each
 * result to the manager that owns that data, and signals each load through a shared flow that
 * keeps its latest value. Theme data is held back until transition, particle and music data have
 * also arrived; combinedFlow then applies it and posts the theme refresh event. Callers use
 * loadFlows to start the collectors a bit mask asks for and suspend until those flows hold a
 * value, or startLoaders to start collectors without waiting. The Job fields are the state shared
 * by these two paths.
 */
package com.prisario.videoeditor.theme.manager

import android.util.Log
import com.google.gson.Gson
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ThemeDataRefreshEvent
import com.prisario.videoeditor.entity.InnerborderDataInfo
import com.prisario.videoeditor.entity.MusicAlbumDataInfo
import com.prisario.videoeditor.entity.MusicDataInfo
import com.prisario.videoeditor.entity.ParticleDataInfo
import com.prisario.videoeditor.entity.ThemeDataInfo
import com.prisario.videoeditor.entity.TransitionDataInfo
import com.prisario.videoeditor.utils.JsonAdapters
import com.prisario.videoeditor.utils.StoragePaths
import app.util2.AdLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import app.dimen.MusicManager
import app.dimen.StickerRepository
import sm.DownloadManager
import u4.ConfigCenter
import u4.ConfigRequest
import u4.DraftEditorState
import v4.CacheStrategy
import v4.DefaultConfigVersion
import app.config.InnerborderDataConfig
import app.config.InnerborderVersionConfig
import app.config.MusicAlbumDataConfig
import app.config.MusicAlbumVersionConfig
import app.config.MusicDataConfig
import app.config.MusicDataVersionConfig
import app.config.ParticleDataConfig
import app.config.ParticleDataVersionConfig
import app.config.StickerDataConfig
import app.config.StickerVersionConfig
import app.config.ThemeDataConfig
import app.config.ThemeDataVersionConfig
import app.config.TransitionDataConfig
import app.config.TransitionDataVersionConfig
import yn.ExceptionHelper
import app.util2.Logger

object ThemeDownloadManager {
    /**
     * Each job field holds the collector started for one flow. A null field means none has been
     * started, and loadFlows uses that to decide whether to start one. The fields are volatile so
     * that a reference written on one thread is seen by loadFlows on another.
     */
    @Volatile
    private var transitionJob: Job? = null

    @Volatile
    private var particleJob: Job? = null

    @Volatile
    private var innerborderJob: Job? = null

    @Volatile
    private var pagstickerJob: Job? = null

    @Volatile
    private var musicJob: Job? = null

    @Volatile
    private var musicAlbumJob: Job? = null

    /**
     * Collector of combinedFlow, which loadFlows and startLoaders tie to THEME_TYPE.
     */
    @Volatile
    private var combinedJob: Job? = null

    private val gson: Gson = JsonAdapters.gson

    // 私有的可变 channel，用于内部写入
    private val themeChannel = MutableSharedFlow<Pair<ThemeDataInfo, String>>(replay = 1)
    /**
     * Each channel keeps only its latest value (replay = 1), so a subscriber or first() that
     * arrives after a load still sees that value at once. The Int channels carry the hashCode of
     * the applied data as a change signal, not the data itself.
     */
    private val transitionChannel = MutableSharedFlow<Int>(replay = 1)
    private val particleChannel = MutableSharedFlow<Int>(replay = 1)
    private val innerborderChannel = MutableSharedFlow<Int>(replay = 1)
    private val pagstickerChannel = MutableSharedFlow<Int>(replay = 1)
    private val musicChannel = MutableSharedFlow<Int>(replay = 1)
    /**
     * Unlike the Int channels, this channel carries the album data itself, with banner and music
     * paths already rewritten by onMusicAlbumLoaded.
     */
    private val musicAlbumChannel = MutableSharedFlow<MusicAlbumDataInfo>(replay = 1)

    /**
     * These getters return the mutable channels themselves, so a caller that holds one can emit
     * into it as well as collect from it.
     */
    fun getTransitionFlow() = transitionChannel
    fun getParticleFlow() = particleChannel
    fun getInnerborderFlow() = innerborderChannel
    fun getPagstickerFlow() = pagstickerChannel
    fun getMusicFlow(): MutableSharedFlow<Int> = musicChannel
    fun getMusicAlbumFlow(): MutableSharedFlow<MusicAlbumDataInfo> = musicAlbumChannel

    /**
     * Returns the same instance as combinedFlow and readyFlow.
     */
    fun getCombinedFlow(): SharedFlow<Int> = combinedFlow

    // Property forms of the getters above for the Kotlin callers (ThemeDownloadManager.particleFlow).
    val transitionFlow: MutableSharedFlow<Int> @JvmName("transitionFlowProperty") get() = transitionChannel
    /**
     * Without JvmName, each property getter would compile to the same JVM signature as the
     * matching function (for example getParticleFlow()), and the two declarations would clash.
     */
    val particleFlow: MutableSharedFlow<Int> @JvmName("particleFlowProperty") get() = particleChannel
    val innerborderFlow: MutableSharedFlow<Int> @JvmName("innerborderFlowProperty") get() = innerborderChannel
    val pagstickerFlow: MutableSharedFlow<Int> @JvmName("pagstickerFlowProperty") get() = pagstickerChannel
    val musicFlow: MutableSharedFlow<Int> @JvmName("musicFlowProperty") get() = musicChannel
    val musicAlbumFlow: MutableSharedFlow<MusicAlbumDataInfo> @JvmName("musicAlbumFlowProperty") get() = musicAlbumChannel

    /** Emits each time a music catalogue has been applied to MusicManager. */
    fun getMusicUpdateFlow(): SharedFlow<Int> = musicChannel
    /**
     * Returns the same musicChannel as getMusicFlow, getMusicUpdateFlow and musicFlow, typed as
     * read-only.
     */
    fun getmMusicFlow(): SharedFlow<Int> = musicChannel

    /** Emits once theme, transition, particle and music data have all been applied (see combinedFlow). */
    val readyFlow: SharedFlow<Int> get() = combinedFlow

    // 组合 flow：使用 shareIn 切换为热流并缓存最新值
    @JvmField
    val combinedFlow: SharedFlow<Int> = combine(
        themeChannel,
        transitionChannel,
        particleChannel,
        musicChannel,
    ) { t, _, _, _ ->
        val themeInfo = t
        // combine runs this block only after theme, transition, particle and music have each
        // emitted once. After that it runs again on every later emission from any of them, so a
        // transition or music reload also reapplies the current theme data. Innerborder,
        // pagsticker and album data take no part.
        ThemeRepository2.applyThemeData(themeInfo.first, themeInfo.second)
        // The theme refresh is announced here, after applyThemeData, rather than in onThemeLoaded,
        // so listeners hear of it only once the theme has been applied.
        AppBus.getInstance().handler(ThemeDataRefreshEvent(ThemeDataRefreshEvent.THEME_TYPE))
        AdLogger.Instance.log()

        // The emitted value is the hashCode of the Pair, which mixes the theme data and its
        // version string. shareIn with Eagerly starts collecting at once in GlobalScope and
        // replays the latest value to new subscribers, and loadFlows relies on that when it calls
        // combinedFlow.first().
        themeInfo.hashCode()
    }.shareIn(
        scope = GlobalScope,
        started = SharingStarted.Eagerly,
        replay = 1
    )

    /**
     * Runs once, on first access to the object. The property initializers above, combinedFlow
     * included, run before this block because they come first in the text. So the channels exist,
     * and the combine is already subscribed, before any onLoaded callback can emit.
     */
    init {
        // Set before any config load is requested, so the path is in place before
        // onInnerborderLoaded can run.
        InnerBorder.setDownloadPath(DownloadManager.INNERBORDER_DOWNLOAD_PATH)
        // Theme is requested first. Its result waits in themeChannel until the combine also holds
        // transition, particle and music values.
        registerThemeConfig()
        //转场配置
        ConfigCenter.getInstance().load(
            ConfigRequest.Builder()
                .key("transition_data")
                .dataConfig(TransitionDataConfig)
                .versionConfig(TransitionDataVersionConfig)
                .cacheStrategy(CacheStrategy(392))
                .cacheable(false)
                .onLoaded { result -> onTransitionLoaded(transitionChannel, result) }
                .build(),
        )
        //粒子配置
        ConfigCenter.getInstance().load(
            ConfigRequest.Builder()
                .key("particle_data")
                .dataConfig(ParticleDataConfig)
                .versionConfig(ParticleDataVersionConfig)
                .cacheStrategy(CacheStrategy(392))
                .cacheable(false)
                .onLoaded { result -> onParticleLoaded(particleChannel, result) }
                .build(),
        )
        // innerborder配置加载
        ConfigCenter.getInstance().load(
            ConfigRequest.Builder()
                .key("innerborder_data")
                .dataConfig(InnerborderDataConfig)
                .versionConfig(InnerborderVersionConfig)
                .cacheStrategy(CacheStrategy(392))
                .cacheable(false)
                .onLoaded { result -> onInnerborderLoaded(innerborderChannel, result) }
                .build(),
        )
        // pagsticker配置加载
        ConfigCenter.getInstance().load(
            ConfigRequest.Builder()
                .key("pagsticker")
                .dataConfig(StickerDataConfig)
                .versionConfig(StickerVersionConfig)
                .cacheStrategy(CacheStrategy(392))
                .cacheable(false)
                .onLoaded { result -> onPagstickerLoaded(pagstickerChannel, result) }
                .build()
        )

        // music配置加载
        ConfigCenter.getInstance().load(
            ConfigRequest.Builder()
                .key("music")
                .dataConfig(MusicDataConfig)
                .versionConfig(MusicDataVersionConfig)
                .cacheStrategy(CacheStrategy(392))
                .cacheable(false)
                .onLoaded { result -> onMusicLoaded(musicChannel, result) }
                .build(),
        )
        // music_album配置
        registerMusicAlbumConfig()
    }

    /**
     * Null data skips both apply and emit, which leaves the previously replayed value in place;
     * the result is logged either way. The version must be a DefaultConfigVersion, or the cast
     * throws. The other onLoaded handlers follow the same pattern.
     */
    private fun onMusicLoaded(
        channel: MutableSharedFlow<Int>,
        result: DraftEditorState<MusicDataInfo>,
    ) {
        result.getData()?.let {
            MusicManager.applyData(result.getData(), (result.getVersion() as DefaultConfigVersion).version)
            // Emitting to musicChannel also feeds the combine, so a new music catalogue reapplies
            // the theme.
            channel.emitLatest(it.hashCode())
        }
        result.logConfigResult()
    }

    /**
     * Same pattern as onMusicLoaded, except that no version is passed to StickerRepository and no
     * ThemeDataRefreshEvent is posted. The hashCode of the list is the signal.
     */
    private fun onPagstickerLoaded(
        channel: MutableSharedFlow<Int>,
        result: DraftEditorState<List<PagDataInfo>?>,
    ) {
        result.getData()?.let {
            AdLogger.Instance.log()

            StickerRepository.loadStickers(it)
            channel.emitLatest(it.hashCode())
        }

        result.logConfigResult()
    }

    //粒子效果加载
    private fun onParticleLoaded(
        channel: MutableSharedFlow<Int>,
        result: DraftEditorState<ParticleDataInfo?>,
    ) {
        result.getData()?.let {
            // Data is applied before the PARTICLE event is posted and before the flow value that
            // loadFlows waits for is emitted.
            ParticleManager.applyData(it, (result.getVersion() as DefaultConfigVersion).version)
            AppBus.getInstance().handler(ThemeDataRefreshEvent(ThemeDataRefreshEvent.PARTICLE_TYPE))
            channel.emitLatest(it.hashCode())
        }
        result.logConfigResult()
    }

    //转场效果加载
    private fun onTransitionLoaded(
        channel: MutableSharedFlow<Int>,
        result: DraftEditorState<TransitionDataInfo?>,
    ) {
        result.getData()?.let {
            // Same apply, event, emit order as for particles. The emit also feeds combinedFlow.
            DefaultTransitionManager.applyData(it, (result.getVersion() as DefaultConfigVersion).version)
            AppBus.getInstance().handler(ThemeDataRefreshEvent(ThemeDataRefreshEvent.TRANSITION_TYPE))
            channel.emitLatest(it.hashCode())
        }
        result.logConfigResult()
    }

    /**
     * Album loading takes no channel parameter, because onMusicAlbumLoaded writes to
     * musicAlbumChannel directly.
     */
    private fun registerMusicAlbumConfig() {
        ConfigCenter.getInstance().load(
            ConfigRequest.Builder()
                .key("music_album")
                .dataConfig(MusicAlbumDataConfig)
                .versionConfig(MusicAlbumVersionConfig)
                .cacheStrategy(CacheStrategy(392))
                .cacheable(false)
                .onLoaded { result -> onMusicAlbumLoaded(result) }
                .build(),
        )


    }


    /**
     * Rewrites each album in place before emitting, so subscribers receive the rewritten objects.
     */
    private fun onMusicAlbumLoaded(
        result: DraftEditorState<MusicAlbumDataInfo?>,
    ) {
        result.getData()?.let { dataList ->
            for (data in dataList.data) {
                // A null or empty banner becomes a path built from the album name: name x gives
                // "/music_album_preview/pv/x.webp". Each music entry must contain a '.', since
                // indexOf returns -1 otherwise and substring(0, -1) throws. Only the first '.'
                // counts, so "a.b.mp3" becomes MUSIC_PATH + "a".
                data.let {
                    if (it.banner.isNullOrEmpty()) {
                        it.banner = "/music_album_preview/pv/" + it.name + ".webp"
                    }
                    //name 原始的格式是"16s_AWTOS.mp3"，需要改为"16s_AWTOS"
                    it.music = it.music.map { item ->
                        StoragePaths.MUSIC_PATH + item.substring(0, item.indexOf('.'))
                    }
                }
            }
            // Emits the whole rewritten album info, which also releases any loadFlows wait on
            // MUSIC_ALBUM_TYPE.
            musicAlbumChannel.emitLatest(dataList)
        }
        result.logConfigResult()
    }

    // 仅注册theme配置
    private fun registerThemeConfig() {
        // Also called by reloadTheme, so each call issues another theme request. Its result
        // replaces the replayed theme pair and triggers the combine again.
        ConfigCenter.getInstance().load(
            ConfigRequest.Builder()
                .key("theme")
                .dataConfig(ThemeDataConfig)
                .versionConfig(ThemeDataVersionConfig)
                .cacheStrategy(CacheStrategy(392))
                .cacheable(false)
                .onLoaded { result -> onThemeLoaded(result) }
                .build(),
        )
    }

    // 仅处理Theme数据加载
    private fun onThemeLoaded(result: DraftEditorState<ThemeDataInfo?>) {
        result.getData()?.let {
            // Stores the data together with its version string. Nothing is applied here; the
            // combine block does that once the other three inputs are present.
            themeChannel.emitLatest(Pair(it, (result.getVersion() as DefaultConfigVersion).version))
        }
        result.logConfigResult()
    }

    private fun onInnerborderLoaded(
        channel: MutableSharedFlow<Int>,
        result: DraftEditorState<InnerborderDataInfo?>,
    ) {
        result.getData()?.let {
            // Same apply, event, emit order as particles and transitions, but innerborder is not
            // an input to combinedFlow.
            InnerBorderManager.applyData(it, (result.getVersion() as DefaultConfigVersion).version)
            AppBus.getInstance().handler(ThemeDataRefreshEvent(ThemeDataRefreshEvent.INNERBORDER_TYPE))
            channel.emitLatest(it.hashCode())
        }
        result.logConfigResult()
    }

    // 两次尝试非阻塞发送都失败时，阻塞等待发送
    fun <T> MutableSharedFlow<T>.emitLatest(data: T) {
        // With no subscribers, tryEmit always succeeds. It can fail only while a subscriber has
        // not yet taken the buffered value, because the replay slot is the only buffer and
        // overflow suspends by default.
        if (!tryEmit(data)) {
            tryEmit(data)
                .takeIf { !it }
                ?.let {
                    // takeIf { !it } turns a false result into a non-null value, so this runs only
                    // when the second tryEmit also failed. runBlocking then blocks the calling
                    // thread, typically the config callback, until emit finds room.
                    runBlocking { this@emitLatest.emit(data) }
                }
        }
    }

    /**
     * Collects with no action. Collecting a SharedFlow never completes on its own, so the job
     * stays active until cancelled and simply keeps a subscriber attached. Each call replaces the
     * stored job. This one runs on Dispatchers.IO.
     */
    fun startTransitionCollect() {
        transitionJob = GlobalScope.launch(Dispatchers.IO) {
            getTransitionFlow().collect()
        }
    }

    fun startParticleCollect() {
        // Same as startTransitionCollect but on GlobalScope's default dispatcher,
        // Dispatchers.Default, as are the start functions below.
        particleJob = GlobalScope.launch {
            getParticleFlow().collect()
        }
    }

    fun startInnerborderCollect() {
        innerborderJob = GlobalScope.launch {
            getInnerborderFlow().collect()
        }
    }

    /**
     * Private, unlike its siblings, so it is reached only through loadFlows or startLoaders with
     * PAGSTICKER_TYPE.
     */
    private fun startPagstickerCollect() {
        pagstickerJob = GlobalScope.launch {
            getPagstickerFlow().collect()
        }
    }

    fun startMusicCollect() {
        musicJob = GlobalScope.launch {
            getMusicFlow().collect()
        }
    }

    fun startMusicAlbumCollect() {
        musicAlbumJob = GlobalScope.launch {
            getMusicAlbumFlow().collect()
        }
    }

    fun startCombinedCollect() {
        // Because combinedFlow is shared eagerly, the combine block runs whether or not this
        // collector exists. The stored job is what loadFlows checks for THEME_TYPE.
        combinedJob = GlobalScope.launch {
            combinedFlow.collect()
        }
    }

    /**
     * Issues a new theme request. Transition, particle and music values are already replayed, so
     * the combine can reapply as soon as the new theme arrives.
     */
    fun reloadTheme() {
        registerThemeConfig()
    }

    /**
     * type is a bit mask of ThemeDataRefreshEvent flags. A collector is started only when its job
     * is null. A job that has already completed is neither restarted nor awaited.
     */
    suspend fun loadFlows(type: Int) {
        // reloadType collects the bits whose flows must be awaited: those whose collector is
        // started now or is still running. A SharedFlow collector never finishes on its own, so an
        // existing job counts as running unless it was cancelled. Example: type = PARTICLE_TYPE or
        // MUSIC_TYPE, with particleJob null and musicJob active. The particle collector starts,
        // both bits are set, and both flows are awaited below.
        var reloadType = 0
        if (type and ThemeDataRefreshEvent.INNERBORDER_TYPE == ThemeDataRefreshEvent.INNERBORDER_TYPE) {
            if (innerborderJob == null) {
                startInnerborderCollect()
                reloadType = reloadType or ThemeDataRefreshEvent.INNERBORDER_TYPE
            }else if (!innerborderJob!!.isCompleted) reloadType = reloadType or ThemeDataRefreshEvent.INNERBORDER_TYPE
        }
        if (type and ThemeDataRefreshEvent.PARTICLE_TYPE == ThemeDataRefreshEvent.PARTICLE_TYPE) {
            if (particleJob == null) {
                startParticleCollect()
                reloadType = reloadType or ThemeDataRefreshEvent.PARTICLE_TYPE
            }else if (!particleJob!!.isCompleted) reloadType = reloadType or ThemeDataRefreshEvent.PARTICLE_TYPE
        }
        if (type and ThemeDataRefreshEvent.TRANSITION_TYPE == ThemeDataRefreshEvent.TRANSITION_TYPE) {
            if (transitionJob == null) {
                startTransitionCollect()
                reloadType = reloadType or ThemeDataRefreshEvent.TRANSITION_TYPE
            }else if (!transitionJob!!.isCompleted) reloadType = reloadType or ThemeDataRefreshEvent.TRANSITION_TYPE
        }
        if (type and ThemeDataRefreshEvent.PAGSTICKER_TYPE == ThemeDataRefreshEvent.PAGSTICKER_TYPE) {
            if (pagstickerJob == null) {
                startPagstickerCollect()
                reloadType = reloadType or ThemeDataRefreshEvent.PAGSTICKER_TYPE
            }else if (!pagstickerJob!!.isCompleted) reloadType = reloadType or ThemeDataRefreshEvent.PAGSTICKER_TYPE
        }
        // THEME_TYPE maps to combinedJob and combinedFlow, not to a theme-only flow.
        if (type and ThemeDataRefreshEvent.THEME_TYPE == ThemeDataRefreshEvent.THEME_TYPE) {
            if (combinedJob == null) {
                startCombinedCollect()
                reloadType = reloadType or ThemeDataRefreshEvent.THEME_TYPE
            }else if (!combinedJob!!.isCompleted) reloadType = reloadType or ThemeDataRefreshEvent.THEME_TYPE
        }
        if (type and ThemeDataRefreshEvent.MUSIC_TYPE == ThemeDataRefreshEvent.MUSIC_TYPE) {
            if (musicJob == null) {
                startMusicCollect()
                reloadType = reloadType or ThemeDataRefreshEvent.MUSIC_TYPE
            }else if (!musicJob!!.isCompleted) reloadType = reloadType or ThemeDataRefreshEvent.MUSIC_TYPE
        }
        if (type and ThemeDataRefreshEvent.MUSIC_ALBUM_TYPE == ThemeDataRefreshEvent.MUSIC_ALBUM_TYPE) {
            if (musicAlbumJob == null) {
                startMusicAlbumCollect()
                reloadType = reloadType or ThemeDataRefreshEvent.MUSIC_ALBUM_TYPE
            }else if (!musicAlbumJob!!.isCompleted) reloadType = reloadType or ThemeDataRefreshEvent.MUSIC_ALBUM_TYPE
        }

        // 等待刚启动或仍未完成的收集任务
        if (reloadType and ThemeDataRefreshEvent.INNERBORDER_TYPE == ThemeDataRefreshEvent.INNERBORDER_TYPE) {
            // first returns once the flow holds a value; a value already loaded is replayed at
            // once.
            getInnerborderFlow().first()
        }
        // Waits run one after another in this fixed order, and the call returns only after every
        // marked flow holds a value.
        if (reloadType and ThemeDataRefreshEvent.PARTICLE_TYPE == ThemeDataRefreshEvent.PARTICLE_TYPE) {
            getParticleFlow().first()
        }
        if (reloadType and ThemeDataRefreshEvent.TRANSITION_TYPE == ThemeDataRefreshEvent.TRANSITION_TYPE) {
            getTransitionFlow().first()
        }
        if (reloadType and ThemeDataRefreshEvent.PAGSTICKER_TYPE == ThemeDataRefreshEvent.PAGSTICKER_TYPE) {
            getPagstickerFlow().first()
        }
        if (reloadType and ThemeDataRefreshEvent.THEME_TYPE == ThemeDataRefreshEvent.THEME_TYPE) {
            // combinedFlow emits only after theme, transition, particle and music have all loaded.
            // A THEME_TYPE wait can therefore depend on all four configs even when no other bit is
            // requested.
            combinedFlow.first()
        }
        if (reloadType and ThemeDataRefreshEvent.MUSIC_TYPE == ThemeDataRefreshEvent.MUSIC_TYPE) {
            getMusicFlow().first()
        }
        if (reloadType and ThemeDataRefreshEvent.MUSIC_ALBUM_TYPE == ThemeDataRefreshEvent.MUSIC_ALBUM_TYPE) {
            getMusicAlbumFlow().first()
        }
    }



    /**
     * Unlike loadFlows, this starts every requested collector whether or not one already exists,
     * and returns without waiting for data. Each new job replaces the stored reference.
     */
    fun startLoaders(type: Int) {
        AdLogger.Instance.log()
        if (type and ThemeDataRefreshEvent.INNERBORDER_TYPE == ThemeDataRefreshEvent.INNERBORDER_TYPE) {
            startInnerborderCollect()
        }
        if (type and ThemeDataRefreshEvent.PARTICLE_TYPE == ThemeDataRefreshEvent.PARTICLE_TYPE) {
            startParticleCollect()
        }
        if (type and ThemeDataRefreshEvent.TRANSITION_TYPE == ThemeDataRefreshEvent.TRANSITION_TYPE) {
            startTransitionCollect()
        }
        if (type and ThemeDataRefreshEvent.PAGSTICKER_TYPE == ThemeDataRefreshEvent.PAGSTICKER_TYPE) {
            startPagstickerCollect()
        }
        if (type and ThemeDataRefreshEvent.MUSIC_TYPE == ThemeDataRefreshEvent.MUSIC_TYPE) {
            startMusicCollect()
        }
        if (type and ThemeDataRefreshEvent.MUSIC_ALBUM_TYPE == ThemeDataRefreshEvent.MUSIC_ALBUM_TYPE) {
            startMusicAlbumCollect()
        }
        if (type and ThemeDataRefreshEvent.THEME_TYPE == ThemeDataRefreshEvent.THEME_TYPE) {
            startCombinedCollect()
        }
    }

    /**
     * Java-facing wrapper that exposes the extension below, whose receiver is DraftEditorState, as
     * a plain function named logResult.
     */
    @JvmName("logResult")
    fun logConfigResult(result: DraftEditorState<*>) = result.logConfigResult()

    fun DraftEditorState<*>.logConfigResult(){
        // Logs only when Logger.DEBUG is set. getFrom codes 0, 1 and 2 are printed as the labels
        // below, and any other code as UNKNOWN.
        if (Logger.DEBUG){
            // Null data skips this type line, but the remaining lines are still logged.
            getData()?.let { data-> Log.e("DownloadDataHelperKt", "type:" + data.javaClass.simpleName) }
            Log.e("DownloadDataHelperKt", "onConfigLoaded getFrom:" + when (getFrom()) {
                0 -> "FROM_ASSETS"
                1 -> "FROM_SDCARD"
                2 -> "FROM_ONLINE"
                else -> "UNKNOWN"
            })
            Log.e("DownloadDataHelperKt", "onConfigLoaded getResult:" + getResult())
            Log.e("DownloadDataHelperKt", "onConfigLoaded getData:" + getData())
            Log.e("DownloadDataHelperKt", "onConfigLoaded getConfigException:" + ExceptionHelper.describe(getConfigException()))
        }
    }
}
