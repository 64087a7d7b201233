/*
 * Searches slideshow themes by free-text keywords and tags each result with a display mode.
 * searchThemes joins the caller's keyword flow with ThemeRepository2's index flow and reruns
 * search on a background dispatcher whenever either flow emits. search runs seven stages (title,
 * style, tag, transition, particle, description, music style) and appends their hits to one
 * ordered, de-duplicated set. A blank key, or no hits at all, falls back to the index's
 * recommended themes.
 */
package com.prisario.videoeditor.viewmodel

import androidx.lifecycle.ViewModel
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.theme.manager.ThemeRepository2
import com.prisario.videoeditor.theme.manager.ThemeRepository2.ThemeIndex
import com.prisario.videoeditor.theme.manager.ThemeRepository2.VMTThemeMetaData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import app.util2.AdLogger

class ThemeSearchViewModel : ViewModel() {

    /**
     * Emits the index's recommendTag list each time themeState2 emits; callers read it through
     * themesRecommend.
     */
    private val searchActive = ThemeRepository2.themeState2.map { it.recommendTag }
    private val themes = MutableStateFlow(false)

    val themesActive: MutableStateFlow<Boolean> get() = themes
    val themesRecommend: Flow<List<String>> get() = searchActive


    /**
     * combine waits until both flows have emitted once, then recomputes on every new key or new
     * index. flowOn moves the search onto Dispatchers.Default.
     */
    fun searchThemes(keyFlow: Flow<String>): Flow<Pair<Int, List<SlideshowEntity>>> {
        return keyFlow.combine(ThemeRepository2.themeState2) { key, index ->
            this.search(key, index)
        }.flowOn(Dispatchers.Default)
    }

    /**
     * Keywords come from splitting on whitespace runs, dropping empty pieces and lowercasing, so "
     * Summer Beach" searches for "summer" and "beach".
     */
    private suspend fun search(key: String, index: ThemeIndex):  Pair<Int, List<SlideshowEntity>> {
        // 默认事显示推荐的
        if (key.isBlank()) {
            return MODE_DEFAULT to index.recommendTheme
        }

        // 过滤关键词
        val textList = key.split(Regex("\\s+"))
            .filter { it.isNotEmpty() } // 过滤空白符则
            .map { it.lowercase() }

        // 保底默认显示推荐结果
        if (textList.isEmpty()) {
            return MODE_DEFAULT to index.recommendTheme
        }

        // 过滤空结果
        if (textList.size == 1 && textList[0].isBlank()) {
            return MODE_DEFAULT to index.recommendTheme
        }

        // 全局索引数据
        val globalIndex = ThemeRepository2.themeState as VMTThemeMetaData

        // 搜索结果集合（已去重）顺序就是结果展示的顺序
        val searchResults = LinkedHashSet<SlideshowEntity>()

        // 1st stage 从标题开始搜索
        val counting = HashMap<SlideshowEntity, Int>()
        // Stage 1 counts how many keywords prefix-match each entity in the themeTrieTree of
        // ThemeRepository2.themeState, not the index argument. With "summer beach", an entity
        // matched by both words gets 2.
        for (search in textList) {
            val result = globalIndex.themeTrieTree.wordsWithPrefix(search) as List<SlideshowEntity>
            for (entity in result) {
                val count = counting[entity] ?: 0
                counting[entity] = count + 1
            }
        }

        // Sorting by count, highest first, puts that entity ahead of one matched by a single word.
        // Clearing counting afterwards makes stage 3 start from zero.
        val sort1 = counting.entries.sortedWith(ResultRankComparator1())
        // LinkedHashSet keeps the position where an entity was first inserted, so a theme found
        // here stays ahead even if later stages match it again.
        searchResults.addAll(sort1.map { it.key })
        counting.clear()

        AdLogger.Instance.log()


        // 2nd stage 从风格开始搜索
        for (search in textList) {
            // Map stages match by substring and are unranked: each key containing a keyword adds
            // all its entities in map order. The key itself is not lowercased.
            index.themeTypeMap.forEach { (key, entities) ->
                if (key.contains(search)) {
                    searchResults.addAll(entities)
                }
            }
        }

        AdLogger.Instance.log()

        // 3rd stage 从标签开始搜索
        for (search in textList) {
            // Uses the same counting and highest-count-first ranking as stage 1, here over the
            // index's tagTrieTree.
            val result = index.tagTrieTree.wordsWithPrefix(search) as List<SlideshowEntity>
            for (entity in result) {
                val count = counting[entity] ?: 0
                counting[entity] = count + 1
            }
        }

        val sort2 = counting.entries.sortedWith(ResultRankComparator2())
        searchResults.addAll(sort2.map { it.key })
        counting.clear()

        AdLogger.Instance.log()

        // 4th stage 从转场开始搜索
        for (search in textList) {
            index.transitionMap.forEach { (key, entities) ->
                if (key.contains(search)) {
                    searchResults.addAll(entities)
                }
            }
        }

        AdLogger.Instance.log()

        // 5th stage 从粒子开始搜索
        for (search in textList) {
            index.particleMap.forEach { (key, entities) ->
                if (key.contains(search)) {
                    searchResults.addAll(entities)
                }
            }
        }

        AdLogger.Instance.log()

        // 6th stage 从描述开始搜索
        for (search in textList) {
            val result = index.musicTree.wordsWithPrefix(search) as List<SlideshowEntity>
            for (entity in result) {
                val count = counting[entity] ?: 0
                counting[entity] = count + 1
            }
        }

        val sort3 = counting.entries.sortedWith(ResultRankComparator3())
        searchResults.addAll(sort3.map { it.key })
        counting.clear()

        AdLogger.Instance.log()

        // 7th stage 从音乐风格开始搜索
        for (search in textList) {
            index.musicTypeMap.forEach { (key, entities) ->
                if (key.contains(search)) {
                    searchResults.addAll(entities)
                }
            }
        }

        AdLogger.Instance.log()


        // The list keeps insertion order, which is stage order first and rank within each stage
        // second.
        val finalResults = searchResults.toList()

        AdLogger.Instance.log()

        // 保底默认显示推荐结果
        return if (searchResults.isEmpty()) {
            // No stage matched, so the recommended themes are shown under a mode that tells the UI
            // the search found nothing.
            MODE_NO_RESUlT_TEXT to index.recommendTheme
        } else {
            MODE_SEARCH_RESULT to finalResults
        }
    }

    companion object {
        const val MODE_DEFAULT = 0
        const val MODE_SEARCH_RESULT = 1
        const val MODE_NO_RESUlT_TEXT = 2
    }


    /**
     * Orders entries by match count, highest first. sortedWith is stable, so equal counts keep the
     * order the HashMap iteration yielded.
     */
    private class ResultRankComparator1: Comparator<MutableMap.MutableEntry<SlideshowEntity, Int>> {
        override fun compare(
            entity1: MutableMap.MutableEntry<SlideshowEntity, Int>, entity2: MutableMap.MutableEntry<SlideshowEntity, Int>): Int {
            return entity2.value.compareTo(entity1.value)
        }
    }

    private class ResultRankComparator2: Comparator<MutableMap.MutableEntry<SlideshowEntity, Int>> {
        override fun compare(
            entity1: MutableMap.MutableEntry<SlideshowEntity, Int>, entity2: MutableMap.MutableEntry<SlideshowEntity, Int>): Int {
            return entity2.value.compareTo(entity1.value)
        }
    }

    private class ResultRankComparator3: Comparator<MutableMap.MutableEntry<SlideshowEntity, Int>> {
        override fun compare(
            entity1: MutableMap.MutableEntry<SlideshowEntity, Int>, entity2: MutableMap.MutableEntry<SlideshowEntity, Int>): Int {
            return entity2.value.compareTo(entity1.value)
        }
    }
}
