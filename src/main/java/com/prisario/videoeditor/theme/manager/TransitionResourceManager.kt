/*
 * Builds one flat list of transition groups from category-keyed data, with a leading header item
 * only when the subclass asks for one, and maps flat positions back to categories. applyData is
 * the only writer: it stores the badge, translation and version fields, then rebuilds the flat
 * list, the running offsets and one FilterEntity per category. Position lookups read groupOffsets
 * and transitions, so they reflect only the last applyData and see empty lists before the first
 * call.
 */
package com.prisario.videoeditor.theme.manager

import android.content.res.Resources
import com.prisario.mediasdk.module.opengl.transition.PAGDownloadFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.videoeditor.entity.FilterEntity
import com.prisario.videoeditor.entity.TransitionDataInfo
import download.DownloadManager
import download.ResourcePaths
import locale.LocaleUtil
import app.util2.FileUtils
import app.dimen.TemplateText

abstract class TransitionResourceManager {

    /**
     * Category keys in the map's iteration order, which fixes the order of the flat list, the
     * offsets and filterEntities.
     */
    private var groupKeys: List<String>
    private var transitionData: Map<String, List<TransitionGroup>>
    private var groupOffsets: MutableList<Int>
    private var transitions: List<TransitionGroup>
    private var filterEntities: List<FilterEntity>
    private var multiTransitionCount: Int = 0
    private var badgeCategories: List<String> = emptyList()
    private var badgeEndDate: String = ""
    private var categoryTranslate: Map<String, Map<String, String>> = emptyMap()
    private var version: String = ""

    /**
     * updatePaths can run before any data arrives because it reads only the global TransitionType
     * map, not these fields.
     */
    init {
        updatePaths()
        groupKeys = emptyList()
        transitionData = emptyMap()
        groupOffsets = mutableListOf()
        transitions = emptyList()
        filterEntities = emptyList()
    }

    abstract fun hasHeaderItem(): Boolean

    protected abstract fun getStringResId(type: String): Int

    /**
     * A server translation for the current locale comes first, then the string resource when
     * getStringResId gives a nonzero id, else the raw type key; a null resources skips the
     * resource step.
     */
    open fun getCategoryName(type: String, resources: Resources?): String {
        val titleRaw = categoryTranslate[type]?.let {
            TemplateText.getTranslation(LocaleUtil.getCurrentLocale(), it)
        }.orEmpty()
        if (titleRaw.isNotEmpty()) return titleRaw
        if (resources == null) return type
        return getStringResId(type).takeIf { it != 0 }?.let { resources.getString(it) } ?: type
    }

    /**
     * Replaces all derived state under a lock on this instance; the getters read without taking
     * that lock.
     */
    fun applyData(tData: TransitionDataInfo, version: String) = synchronized(this) {
        badgeCategories = tData.badgeCategories ?: emptyList()
        badgeEndDate = tData.badgeEndDate ?: ""
        categoryTranslate = tData.categoryTranslate ?: emptyMap()
        this.version = version
        transitionData = tData.data
        groupKeys = transitionData.keys.toList()
        transitions =
            if (hasHeaderItem()) ArrayList<TransitionGroup>().apply { add(TransitionGroup.HEADER_ITEM) }
                .apply {
                    addAll(ArrayList<TransitionGroup>().apply {
                        groupKeys.forEach { key ->
                            addAll(
                                getGroupTransitions(key)
                            )
                        }
                    })
                } else
                ArrayList<TransitionGroup>().apply {
                    groupKeys.forEach { key -> addAll(getGroupTransitions(key)) }
                }
        // Running totals start after the leading item(s): 1 with a header item, otherwise 0
        var offset = if (hasHeaderItem()) 1 else 0
        // Holds groupKeys.size + 1 entries: 0, then one running total per category. Example
        // without header, sizes 3 and 4: [0, 3, 7]; with header: [0, 4, 8].
        groupOffsets = ArrayList<Int>(groupKeys.size + 1).apply {
            add(0)
            groupKeys.forEach { key ->
                offset += getGroupTransitions(key).size
                add(offset)
            }
        }

        // One entry per category, with its title resource id and its category index as the last
        // argument.
        filterEntities = groupKeys.mapIndexed { i, key ->
            FilterEntity(
                getStringResId(key),
                "",
                0,
                0,
                i
            )
        }

        // Counts categories whose first group holds more than one transition type; an empty
        // category does not count.
        multiTransitionCount = transitionData.values.count {
            it.firstOrNull()?.transitionTypes?.size
                ?.let { size -> size > 1 } ?: false
        }
        updatePaths()
    }

    fun updatePaths() {
        TransitionType.getTypeMap().values.forEach {
            if (it.isDownTransi) {
                it.requestPath = getRequestPath(it)
                it.localPath = getLocalPath(it)
            }
        }
    }

    /**
     * A type whose class is not a PAGDownloadFilter counts as available; any other type counts
     * only once its file exists at the local download path.
     */
    fun isAvailable(transitionType: TransitionType) = when {
        !PAGDownloadFilter::class.java.isAssignableFrom(transitionType.transitionClass) -> true
        FileUtils.exists(getLocalPath(transitionType)) -> true
        else -> false
    }

    fun getRequestPath(transitionType: TransitionType) = ResourcePaths.TRANSITION_DIR + "/" + transitionType.downOffet
    fun getLocalPath(transitionType: TransitionType): String =
        DownloadManager.getDownloadPath(ResourcePaths.TRANSITION_DIR + "/" + transitionType.downOffet)

    fun getGroupOffset(position: Int) = groupOffsets[position]

    /**
     * Walks the offsets from the end to the last entry not above position. With offsets [0, 3, 7],
     * position 5 fails 7 and passes 3, giving category 1. A negative position passes none and
     * falls back to 0.
     */
    fun findGroupIndex(position: Int): Int {
        var index = groupOffsets.size - 1
        while (index >= 0 && position < groupOffsets[index]) {
            index--
        }
        return if (index >= 0) index else 0
    }

    /**
     * Uses the last flat position whose group holds only this type; with no match indexOfLast
     * gives -1, which findGroupIndex maps to category 0.
     */
    fun findTransitionGroupIndex(transition: TransitionType): Int {
        return findGroupIndex(transitions.indexOfLast {
            it.transitionTypes.size == 1 && it.transitionTypes[0] == transition
        })
    }

    fun getGroupTransitions(type: String) = transitionData[type] ?: emptyList()

    fun getGroupKeys() = groupKeys

    fun getFilterEntities() = filterEntities

    fun getTransitions() = transitions

    fun getMultiTransitionCount(): Int = multiTransitionCount

    fun getTransitionData(): Map<String, List<TransitionGroup>> = transitionData

    fun getVersion(): String = version

    fun getBadgeCategories(): List<String> = badgeCategories

    fun getBadgeEndDate(): String = badgeEndDate

    fun getGroupOffsets(): List<Int> = groupOffsets
}
