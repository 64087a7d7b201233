/*
 * Builds the search and category indexes for slideshow themes and publishes them as a shared flow.
 * At init it submits a config request for the "theme_tag" key, and each loaded result with data is
 * emitted into tagEvents. tagEvents is combined with ThemeDownloadManager's combined flow, so each
 * emission from either side rebuilds a ThemeIndex from the current themeState and the latest tag
 * info. That cast requires themeState to be a VMTThemeMetaData, which is the type
 * buildThemeSnapshot returns. buildTagIndex overwrites entity tag lists and banner paths in place,
 * then relies on buildSlideshowIndex for the music, transition and particle maps.
 */
package com.prisario.videoeditor.theme.manager

import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.BannerThemeInfo
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.entity.ThemeData
import com.prisario.videoeditor.entity.ThemeDataInfo
import com.prisario.videoeditor.entity.ThemeTagInfo
import com.prisario.videoeditor.utils.AndroidUtil2
import u4.ConfigCenter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.runBlocking
import app.dimen.MusicManager
import u4.ConfigRequest
import u4.DraftEditorState
import v4.CacheStrategy
import app.config.ThemeTagDataConfig
import app.config.ThemeTagVersionConfig
import resource.ResourcePaths
import app.util.trie.TrieBuilder
import app.util.trie.WordTrie
import java.util.Locale

object ThemeRepository2 : ThemeRepository() {

    /**
     * Constant false, so isLocalThemeAvailable below always returns false.
     */
    private const val SORT_ENABLED = false

    /**
     * Replay of 1 keeps the latest tag info, so a result emitted before the combine below starts
     * collecting is still delivered to it.
     */
    private val tagEvents = MutableSharedFlow<ThemeTagInfo>(replay = 1)

    /**
     * Emits nothing until both upstream flows have emitted once, because that is how combine
     * works. Eagerly starts collecting in GlobalScope right away, and a replay of 1 hands late
     * subscribers the most recent index.
     */
    val themeState2: SharedFlow<ThemeIndex>

    init {
        val listener = ConfigRequest.Builder().key("theme_tag").dataConfig(ThemeTagDataConfig)
            .versionConfig(ThemeTagVersionConfig).cacheStrategy(CacheStrategy(392)).cacheable(false)

        // 标签配置的回调结果发布到tagEvents
        listener
            .onLoaded {
                publishResult(tagEvents, it)
            }

        // The request is submitted before themeState2 is assigned; tagEvents' replay makes that
        // order harmless.
        ConfigCenter.getInstance().load(listener.build())

        themeState2 = combine(ThemeDownloadManager.getCombinedFlow(), tagEvents) { _, data ->
            buildTagIndex(
                themeState as VMTThemeMetaData,
                data
            )
        }.shareIn(GlobalScope, SharingStarted.Eagerly, 1)
    }

    /**
     * Only non-null data is emitted, but the result is logged in every case. runBlocking lets this
     * non-suspending callback call emit, and the callback's thread waits until emit returns.
     */
    private fun publishResult(flow: MutableSharedFlow<ThemeTagInfo>, result: DraftEditorState<ThemeTagInfo?>) {
        if (result.getData() != null) {
            runBlocking {
                flow.emit(result.getData()!!)
            }
        }
        ThemeDownloadManager.logConfigResult(result)
    }

    // 本地的模板数据列表是否可获得
    override fun isLocalThemeAvailable(): Boolean {
        // Always false while SORT_ENABLED stays false.
        return SORT_ENABLED
    }

    override fun buildThemeSnapshot(
        source: ThemeDataInfo,
        target: ThemeSnapshot
    ): ThemeSnapshot {
        // Copies the target snapshot's fields unchanged and adds a word trie built from
        // source.data, whose entries are resolved through target.themeMap.
        return VMTThemeMetaData(
            target.themeSort,
            target.startIndex,
            target.themeData,
            target.themeMap,
            buildThemeTrie(source.data, target.themeMap)
        )
    }

    // 构建模板trie索引树，搜索单元是单词
    fun buildThemeTrie(data: LinkedHashMap<*, *>, targetMap: Map<*, *>): WordTrie {
        // Each English preview name is lowercased and split on whitespace, and every word maps to
        // the set of entities whose names contain it. For example, "Happy Birthday" adds that
        // theme's entity under "happy" and "birthday". Every theme.name must be a key of
        // targetMap, otherwise the !! throws.
        val trie = WordTrie()
        data.keys.forEach { spread ->
            (data[spread] as List<ThemeData>).forEach { theme ->
                theme.getPreviewName(Locale.ENGLISH).lowercase().split("\\s+".toRegex())
                    .forEach { word ->
                        val set = trie[word] as MutableSet<Any>? ?: HashSet<Any>()
                            .apply {
                                trie.insert(word, this)
                            }
                        set.add(targetMap[theme.name]!!)
                    }
            }
        }
        return trie
    }

    // 标签服务，Flow构建
    fun buildTagIndex(metaData: VMTThemeMetaData, data: ThemeTagInfo): ThemeIndex {
        // tagMap inverts the tag data from theme name to tags into tag to themes. For example,
        // theme A tagged ["love","wedding"] yields tagMap["love"]=[A] and tagMap["wedding"]=[A].
        val tagMap = HashMap<String, ArrayList<SlideshowEntity>>()
        val context =
            AndroidUtil2.createLocalizedResources(MyApplication.getInstance(), Locale.ENGLISH)
        // Clears the tags of every entity first, so themes missing from this tag data do not keep
        // tags from an earlier build.
        metaData.themeMap.values.forEach { (it as SlideshowEntity?)?.getTags()?.clear() }
        data.data.keys.forEach { name ->
            val theme = metaData.themeMap[name] as SlideshowEntity? ?: return@forEach
            val tagList = theme.getTags()
            tagList.clear()
            data.data[name]!!.forEach { tag ->
                kotlin.run {
                    tagList.add(tag as String)
                }
                val list = tagMap[tag] ?: kotlin.run {
                    val result = ArrayList<SlideshowEntity>()
                    tagMap[tag] = result
                    result
                }
                list.add(theme)
            }
        }
        // first is the music-name word trie; second holds the music, transition and particle group
        // maps, read below by index 0, 1 and 2.
        val spreadTrie = buildSlideshowIndex(metaData.themeData)
        val tagTrie = TrieBuilder.buildTrie(tagMap)
        val recommendTag = data.recommend
        val bannerMap = data.bannerTheme as LinkedHashMap<String, BannerThemeInfo>

        // 非http开头的路径补全为完整地址
        bannerMap.entries.forEach { info ->
            if (!info.value.bannerSmallPath.startsWith("http")) {
                info.value.bannerSmallPath = ResourcePaths.BASE_URL + info.value.bannerSmallPath
            }
            if (!info.value.bannerPath.startsWith("http")) {
                info.value.bannerPath = ResourcePaths.BASE_URL + info.value.bannerPath
            }
        }

        val spreadMap = spreadTrie.first
        // Keys become lowercased English category titles; if two keys map to the same title,
        // mapKeys keeps the later entry.
        val themeTypeMap = getTypeKeys().mapKeys {
            getCategoryTitle(it.key, context).lowercase(Locale.ROOT)
        }
        val musicTypeMap =
            (spreadTrie.second[0] as Map<String, ArrayList<SlideshowEntity>>).mapKeys {
                MusicManager.getCategoryTitle(it.key, context).lowercase(Locale.ROOT)
            }
        val transitionTypeMap =
            (spreadTrie.second[1] as Map<String, ArrayList<SlideshowEntity>>).mapKeys {
                DefaultTransitionManager.getCategoryName(it.key, context).lowercase(Locale.ROOT)
            }
        val particleTypeMap =
            (spreadTrie.second[2] as Map<String, ArrayList<SlideshowEntity>>).mapKeys {
                ParticleManager.getTypeName(it.key, context).lowercase(Locale.ROOT)
            }

        // 推荐模板列表
        val recommendTheme = ArrayList<SlideshowEntity>().apply {
            // Keeps the order of data.recommendTheme and drops names with no entity in themeMap.
            data.recommendTheme.forEach { themeName ->
                (metaData.themeMap[themeName] as SlideshowEntity?)?.let {
                    add(it)
                }
            }
        }

        return ThemeIndex(
            tagTrie,
            recommendTag,
            bannerMap,
            spreadMap,
            themeTypeMap,
            musicTypeMap,
            transitionTypeMap,
            particleTypeMap,
            recommendTheme
        )
    }

    /**
     * 构建可播放模板的分类索引
     */
    fun buildSlideshowIndex(data: Map<*, *>): Pair<WordTrie, List<Map<String, ArrayList<SlideshowEntity>>>> {
        // The first pass groups entities by music local path, by each transition type name and by
        // particle type name. Later passes turn these groups into the name trie and the category
        // maps.
        val trie = WordTrie()
        val musicMap = HashMap<String, ArrayList<SlideshowEntity>>()
        val transitionMap = HashMap<String, ArrayList<SlideshowEntity>>()
        val particleMap = HashMap<String, ArrayList<SlideshowEntity>>()

        data.keys.forEach { spread ->
            (data[spread] as List<SlideshowEntity>).forEach { item ->
                // 基于音乐分类索引树
                (musicMap[item.getMusicLocalPath()]
                    ?: kotlin.run {
                        musicMap[item.getMusicLocalPath()] = ArrayList<SlideshowEntity>()
                        musicMap[item.getMusicLocalPath()]!!
                    }).add(item)
                // 基于转场分类索引树
                item.getThemeEnum().getTransitionTypes()
                    ?.forEach {
                        (transitionMap[it.getName()]
                            ?: kotlin.run {
                                transitionMap[it.getName()] =
                                    ArrayList<SlideshowEntity>()
                                transitionMap[it.getName()]!!
                            }).add(item)
                    }
                // 基于粒子效果索引树
                item.getThemeEnum().getParticleType()?.also {
                    (particleMap[it.getName()]
                        ?: kotlin.run {
                            particleMap[it.getName()] =
                                ArrayList()
                            particleMap[it.getName()]!!
                        }).add(item)
                }
            }
        }

        // Each whitespace-separated word of a music's lowercased name points to the list of themes
        // that use that music. Paths for which MusicManager finds no music add nothing.
        musicMap.entries.forEach { (path, list) ->
            // 基于音乐名称索引树
            MusicManager.getMusicByPath(path)?.name?.lowercase(Locale.ROOT)?.split("\\s+".toRegex())
                ?.forEach { name ->
                    trie.insertWords(name, list)
                }
        }

        // 倒查出音乐分类对应的可播放模板集合
        val musicTypeMap =
            HashMap<String, ArrayList<SlideshowEntity>>().apply {
                // Inverts the music groups: each group key gets all themes whose music path
                // belongs to that group. A group with no matching themes still gets an empty list.
                MusicManager.getMusicGroups().entries.forEach { musicTypeMap ->
                    ArrayList<SlideshowEntity>()
                        .apply {
                            musicTypeMap.value?.forEach { musicEntity ->
                                musicMap[musicEntity.getLocalPath()]?.let { list ->
                                    addAll(list)
                                }
                            }
                        }.also { this[musicTypeMap.key] = it }
                }
            }

        // 倒查出转场分类对应的可播放模板集合
        val transitionGroupMap =
            HashMap<String, ArrayList<SlideshowEntity>>().apply {
                // Same inversion for transition groups, matched through transitionMap by
                // transition name.
                DefaultTransitionManager.getTransitionData().entries.forEach { transitionGroupMap ->
                    ArrayList<SlideshowEntity>()
                        .apply {
                            transitionGroupMap.value.forEach { group ->
                                transitionMap[group.getName()]?.let { list ->
                                    addAll(list)
                                }
                            }
                        }.also { this[transitionGroupMap.key] = it }
                }
            }

        // 倒查出粒子分类对应的可播放模板集合
        val particleGroupMap =
            HashMap<String, ArrayList<SlideshowEntity>>().apply {
                // Same inversion for particle groups, matched through particleMap by particle
                // name.
                ParticleManager.particlesByType.entries.forEach { particleGroupMap ->
                    ArrayList<SlideshowEntity>()
                        .apply {
                            particleGroupMap.value.forEach { group ->
                                particleMap[group.getName()]?.let { list ->
                                    addAll(list)
                                }
                            }
                        }.also { this[particleGroupMap.key] = it }
                }
            }

        // List order is fixed at music, transition, particle, because buildTagIndex reads the maps
        // by these indexes.
        return Pair(
            trie, mutableListOf<Map<String, ArrayList<SlideshowEntity>>>()
                .apply {
                    add(
                        musicTypeMap as HashMap<String, ArrayList<SlideshowEntity>>
                    )
                    add(transitionGroupMap as HashMap<String, ArrayList<SlideshowEntity>>)
                    add(
                        particleGroupMap as HashMap<String, ArrayList<SlideshowEntity>>
                    )
                }
        )
    }

    /*
     * 模板倒查的索引
     */
    class VMTThemeMetaData(
        themeSort: List<String>,
        startIndex: List<Int>,
        themeData: LinkedHashMap<String, List<SlideshowEntity>>,
        themeMap: Map<String, SlideshowEntity>,
        val themeTrieTree: WordTrie
    ) : ThemeSnapshot(themeSort, startIndex, themeData, themeMap)

    /**
     * 标签、精选、推荐等等对外使用的类目数据
     */
    class ThemeIndex(
        val tagTrieTree: WordTrie,
        val recommendTag: List<String>,
        val bannerTheme: LinkedHashMap<String, BannerThemeInfo>,
        val musicTree: WordTrie,
        val themeTypeMap: Map<String, ArrayList<SlideshowEntity>>,
        val musicTypeMap: Map<String, ArrayList<SlideshowEntity>>,
        val transitionMap: Map<String, ArrayList<SlideshowEntity>>,
        val particleMap: Map<String, ArrayList<SlideshowEntity>>,
        val recommendTheme: List<SlideshowEntity>
    )
}
