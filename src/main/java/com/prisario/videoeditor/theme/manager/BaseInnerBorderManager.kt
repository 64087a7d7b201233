/*
 * Keeps the current inner border catalogue grouped by category and answers list, position and
 * category-name queries from it. applyData replaces every field in one synchronized call and hands
 * the same map to InnerBorder.updateInnerBorders, and the getters read whatever the last call
 * left. getAllInnerBorders flattens the groups in typeKeys order, after a none item when the
 * subclass wants one. typeOffsets records where each group starts in that flat list, so
 * findTypeIndex can map a flat position back to its category.
 */
package com.prisario.videoeditor.theme.manager

import android.content.res.Resources
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.entity.InnerborderDataInfo
import locale.LocaleUtils
import app.dimen.TemplateText

abstract class BaseInnerBorderManager {
    var badgeCategories: List<String> = emptyList()
        private set
    var badgeEndDate: String = ""
        private set
    private var categoryTranslate: Map<String, Map<String, String>> = emptyMap()

    var version: String = ""
        private set

    var typeKeys: Array<String> = emptyArray()
        private set

    private val innerBordersByType = LinkedHashMap<String, List<InnerBorder>>()

    // Start position of each type in the combined inner border list
    var typeOffsets: IntArray = IntArray(0)
        private set

    /**
     * Subclass switch: true puts InnerBorder.getNone() first in the flat list, and applyData then
     * shifts every later start position by one.
     */
    abstract fun hasNoneEntry(): Boolean

    protected abstract fun getTypeNameResId(type: String): Int

    fun getAllInnerBorders(): List<InnerBorder> {
        return if (hasNoneEntry()) {
            ArrayList<InnerBorder>().also { result ->
                result.add(InnerBorder.getNone())
                ArrayList<InnerBorder>().also { temp ->
                    typeKeys.forEach { type ->
                        temp.addAll(getInnerBordersOfType(type))
                    }
                }.also {
                    result.addAll(it)
                }
            }
        } else {
            ArrayList<InnerBorder>().also { result ->
                typeKeys.forEach { type ->
                    result.addAll(getInnerBordersOfType(type))
                }
            }
        }
    }

    fun getInnerBordersOfType(type: String): List<InnerBorder> {
        return innerBordersByType[type] ?: emptyList()
    }

    // Index of the last type whose start position is not after the given position
    fun findTypeIndex(index: Int): Int {
        var i = 0
        while (i < typeOffsets.size && index >= typeOffsets[i]) {
            i++
        }
        return i - 1
    }

    /**
     * A server translation for the current locale wins. An empty pick falls through to the string
     * resource, and a null Resources or a zero resource id returns the raw key.
     */
    open fun getTypeName(type: String, resources: Resources?): String {
        var name = categoryTranslate[type]?.let { map ->
            TemplateText.pickTranslation(LocaleUtils.getCurrentLocale(), map)
        } ?: ""
        if (name.isNotEmpty()) return name
        if (resources == null) return type
        val nameResId = getTypeNameResId(type)
        if (nameResId == 0) return type
        return resources.getString(nameResId)
    }

    @Synchronized
    fun applyData(dataInfo: InnerborderDataInfo, version: String) {
        badgeCategories = dataInfo.badgeCategories ?: emptyList()
        badgeEndDate = dataInfo.badgeEndDate ?: ""
        categoryTranslate = dataInfo.categoryTranslate ?: emptyMap()
        this.version = version
        val data = dataInfo.data

        // The map's iteration order becomes the category order of the flat list and of
        // typeOffsets.
        typeKeys = data.keys.toTypedArray()

        // Cleared first so categories absent from the new data stop being returned.
        innerBordersByType.clear()
        innerBordersByType.putAll(data)
        InnerBorder.updateInnerBorders(data)

        val offsets = ArrayList<Int>()
        // The first start stays 0 even with a none item, so position 0 and the first group both
        // map to type 0. With a none item and sizes 3, 2, the offsets are [0, 4]. The last group's
        // size is never added because only start positions are stored.
        var offset = if (hasNoneEntry()) 1 else 0
        offsets.add(0)
        for (i in 0 until typeKeys.size - 1) {
            offset += getInnerBordersOfType(typeKeys[i]).size
            offsets.add(offset)
        }
        typeOffsets = offsets.toIntArray()
    }
}
