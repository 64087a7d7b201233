/*
 * Keeps the current particle catalogue grouped by category and derives the flat list, group start
 * positions and category names from it, the same way as the inner border manager. applyData
 * rebuilds typeKeys and particlesByType in place, since both are public val collections, then
 * recomputes typeOffsets. It also refreshes the download, save and icon paths of online particles.
 * These paths are always built from ResourcePaths.baseUrl plus an offset stored on the particle,
 * so they follow whatever base URL is current when applyData runs.
 */
package com.prisario.videoeditor.theme.manager

import android.content.res.Resources
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.entity.ParticleDataInfo
import download.DownloadManager
import download.ResourcePaths
import locale.LocaleUtils
import app.dimen.TemplateText

abstract class BaseParticleManager {
    var badgeCategories: List<String> = emptyList()
        private set
    var badgeEndDate: String = ""
        private set
    private var categoryTranslate: Map<String, Map<String, String>> = emptyMap()

    var version: String = ""
        private set

    /**
     * Mutable but only rebuilt by applyData. Its order matches the map's iteration order and
     * decides group order.
     */
    val typeKeys: ArrayList<String> = ArrayList()

    val particlesByType = LinkedHashMap<String, List<GlobalParticles>>()

    // Start position of each type in the combined particle list
    var typeOffsets: IntArray = IntArray(0)
        private set

    abstract fun hasNoneEntry(): Boolean

    protected abstract fun getTypeNameResId(type: String): Int

    fun getDownPath(globalParticle: GlobalParticles) = "${ResourcePaths.baseUrl}/${globalParticle.offsetPath}"
    /**
     * Built from the same URL as getDownPath, so a particle's save location stays paired with its
     * download source.
     */
    fun getSavePath(globalParticle: GlobalParticles) = DownloadManager.getDownloadPath("${ResourcePaths.baseUrl}/${globalParticle.offsetPath}")
    fun getOnlineIconPath(globalParticle: GlobalParticles) = "${ResourcePaths.baseUrl}/${globalParticle.onlineIconOffset}"

    fun getAllParticles(): List<GlobalParticles> {
        return if (hasNoneEntry()) {
            ArrayList<GlobalParticles>().also { result ->
                result.add(GlobalParticles.NONE)
                ArrayList<GlobalParticles>().also { temp ->
                    typeKeys.forEach { type ->
                        temp.addAll(getParticlesOfType(type))
                    }
                }.also {
                    result.addAll(it)
                }
            }
        } else {
            ArrayList<GlobalParticles>().also { result ->
                typeKeys.forEach { type ->
                    result.addAll(getParticlesOfType(type))
                }
            }
        }
    }

    fun getParticlesOfType(type: String): List<GlobalParticles> {
        return particlesByType[type] ?: emptyList()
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
     * Lookup order is the server translation, then the subclass string resource, then the raw key
     * when Resources is null or the id is 0.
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
    fun applyData(dataInfo: ParticleDataInfo, version: String) {
        badgeCategories = dataInfo.badgeCategories ?: emptyList()
        badgeEndDate = dataInfo.badgeEndDate ?: ""
        categoryTranslate = dataInfo.categoryTranslate ?: emptyMap()
        this.version = version
        val data = dataInfo.data
        // Both collections are cleared before refilling, so stale categories vanish and the two
        // stay in the same order.
        typeKeys.clear()
        particlesByType.clear()
        for ((key, list) in data) {
            typeKeys.add(key)
            particlesByType[key] = list
        }

        val offsets = ArrayList<Int>()
        // The none slot, when present, pushes every start after the first one along by one.
        var offset = if (hasNoneEntry()) 1 else 0
        offsets.add(0)
        for (i in 0 until typeKeys.size - 1) {
            offset += getParticlesOfType(typeKeys[i]).size
            offsets.add(offset)
        }
        typeOffsets = offsets.toIntArray()

        // The particles come from GlobalParticles.getParticleMap(), not from dataInfo, so every
        // online entry there gets its paths set, including entries outside the new data.
        val values = GlobalParticles.getParticleMap().values.filter { it.isOnline }
        for (type in values) {
            type.setDownPath(getDownPath(type))
            type.setSavePath(getSavePath(type))
            type.setOnlineIconPath(getOnlineIconPath(type))
        }
    }
}
