/*
 * Builds SlideshowEntity objects from downloaded ThemeData records, keeping one ThemeEnum per
 * theme name in a map the caller supplies. createEntity creates or updates that enum with
 * particle, transitions, ratio, music and beat data, then copies those values and the download and
 * preview URLs into a new entity. createEntityMap runs createEntity over every category list.
 * collectDownloadPaths turns an entity into aligned url and save-path lists, which
 * getDownloadState hands to the download manager. The lookup members read their categories from
 * ThemeRepository2, and the constructor is private, so callers use the companion's instance.
 */
package com.prisario.videoeditor.theme.manager

import locale.LocaleUtil

import android.os.Build

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.entity.ThemeData
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.StoragePaths

import app.util2.AdLogger
import app.util2.StringUtils

import app.music.TransitionFrameSource
import render.DefaultThemeManager
import render.RenderThemeManager

import resource.DownloadManager
import resource.ResourcePaths

class SlideshowEntityFactory private constructor() {

    /**
     * Expects "start,part,clips", e.g. "2,4,8" sets start 2, part 4 and clips 8. A null string, a
     * field that is missing or not an integer, a fourth field, a negative start, or a part or
     * clips of zero or less all reset the enum to -1, 0, 0. For example, "0,4" has only two
     * fields, so it resets.
     */
    private fun applyMusicBeatData(themeEnum: ThemeEnum, musicBeatData: String?) {
        val parts = musicBeatData?.split(',')
        val startIndex = parts?.getOrNull(0)?.trim()?.toIntOrNull()
        val beatPart = parts?.getOrNull(1)?.trim()?.toIntOrNull()
        val beatClips = parts?.getOrNull(2)?.trim()?.toIntOrNull()

        if (parts?.size != 3 || startIndex == null || startIndex < 0 || beatPart == null || beatPart <= 0 || beatClips == null || beatClips <= 0) {
            themeEnum.musicStartIndex = -1
            themeEnum.musicBeatPart = 0
            themeEnum.musicBeatClips = 0
            return
        }

        themeEnum.musicStartIndex = startIndex
        themeEnum.musicBeatPart = beatPart
        themeEnum.musicBeatClips = beatClips
    }

    /**
     * Returns null after reporting when the name is empty. enumMap is keyed by theme name, so a
     * later record with the same name updates and shares the enum that was created first instead
     * of making a new one.
     */
    fun createEntity(
        downEntity: ThemeData,
        type: Int,
        enumMap: MutableMap<String, ThemeEnum>
    ): SlideshowEntity? {
        if (StringUtils.isEmpty(downEntity.name)) {
            AdLogger.report()
            return null
        }

        var themeEnum: ThemeEnum? = null
        if (enumMap[downEntity.name] == null) {
            themeEnum = ThemeEnum(downEntity.name)
            enumMap[downEntity.name] = themeEnum
            themeEnum.type = type
            themeEnum.index = downEntity.item

            // The particle is set only when its name is found in the particle map. Otherwise the
            // enum keeps the particle it already had.
            GlobalParticles.getParticleMap()[downEntity.particle]?.let {
                themeEnum.particleType = it
            }
            // A single value is looked up first as a group name, which expands to all of the
            // group's types. If that fails, it is looked up as one type, and an unknown name sets
            // an empty list. With several values, each is looked up only as a type and unknown
            // ones are dropped, so "fade,xyz" keeps only fade. Names are matched as split, without
            // trimming, and null transitions leave the list unchanged.
            val transitions = downEntity.transitions?.split(',')
            if (transitions?.size == 1) {
                val transition = transitions[0]
                val type = TransitionGroup.getGroupMap()[transition]
                val newTransitions = type?.getTransitionTypes()?.toList() ?: listOfNotNull(TransitionType.getTypeMap()[transition])
                themeEnum.setTransitionTypes(newTransitions)
            } else if (transitions != null && transitions.size > 1) {
                val newTransitions = ArrayList<TransitionType?>()
                for (transition in transitions) {
                    val type = TransitionType.getTypeMap()[transition]
                    if (type != null) newTransitions += type
                }
                themeEnum.setTransitionTypes(newTransitions)
            }

            downEntity.ratio?.let {
                themeEnum.ratioType = RatioType.getRatioTypeByName(it)
            }

            downEntity.musicPath?.let {
                themeEnum.music = FileUtil.getFileName(it)
            }
            // Index 1 selects the render manager and any other index selects the default one. The
            // existing-enum branch never changes this choice.
            themeEnum.themeManagerClass = if (themeEnum.index == 1) RenderThemeManager::class.java else DefaultThemeManager::class.java
            themeEnum.themePreTreatmentClass = TransitionFrameSource::class.java
            themeEnum.animType = downEntity.animType
        } else {
            themeEnum = enumMap[downEntity.name]!!

            GlobalParticles.getParticleMap()[downEntity.particle]?.let {
                themeEnum.particleType = it
            }
            // Index and transitions are replaced only when item is positive, so a record with an
            // item of 0 keeps the earlier values.
            if (downEntity.item > 0) {
                themeEnum.index = downEntity.item
                val transitions = downEntity.transitions?.split(',')
                if (transitions?.size == 1) {
                    val transition = transitions[0]
                    val type = TransitionGroup.getGroupMap()[transition]
                    val newTransitions = type?.getTransitionTypes()?.toList() ?: listOfNotNull(TransitionType.getTypeMap()[transition])
                    themeEnum.setTransitionTypes(newTransitions)
                } else if (transitions != null && transitions.size > 1) {
                    val newTransitions = ArrayList<TransitionType?>()
                    for (transition in transitions) {
                        val type = TransitionType.getTypeMap()[transition]
                        if (type != null) newTransitions += type
                    }
                    themeEnum.setTransitionTypes(newTransitions)
                }
            }

            downEntity.ratio?.let {
                themeEnum.ratioType = RatioType.getRatioTypeByName(it)
            }

            downEntity.musicPath?.let {
                themeEnum.music = FileUtil.getFileName(it)
            }
            // Hot themes (type 9) keep the type the theme already has
            if (type != 9) themeEnum.type = type
            themeEnum.animType = downEntity.animType
        }

        // Runs in both branches, so a null or malformed beat string on a later record clears beat
        // values that were set earlier.
        applyMusicBeatData(themeEnum, downEntity.musicBeatData)

        val entity = SlideshowEntity()
        entity.name = downEntity.name
        entity.themeEnum = themeEnum
        entity.zipPath = ResourcePaths.baseUrl + downEntity.path
        entity.path = DownloadManager.downloadDir
        entity.musicDownPath = ResourcePaths.baseUrl + downEntity.musicPath

        // Cuts at the last '.' to drop the extension. For example, musicDir + "a/song.mp3" becomes
        // musicDir + "a/song".
        entity.musicLocalPath = run {
            val path = StoragePaths.musicDir + downEntity.musicPath
            path.substring(0, path.lastIndexOf("."))
        }

        entity.musicStartIndex = themeEnum.musicStartIndex
        entity.musicBeatPart = themeEnum.musicBeatPart
        entity.musicBeatClips = themeEnum.musicBeatClips
        // Comes from the enum. For a hot theme that already existed, this is the earlier type,
        // while isHot comes from the type argument.
        entity.themeConstanType = entity.themeEnum.type
        entity.animType = themeEnum.animType
        entity.isHot = (type == 9)

        entity.resName = downEntity.getPreviewName(LocaleUtil.getCurrentLocale())
        entity.resRequestPath = ResourcePaths.baseUrl + downEntity.previewPath
        entity.resLocalPath = DownloadManager.downloadDir + downEntity.previewPath

        entity.isVip = downEntity.vip ?: false
        // Only records with a positive item set this flag, and a null value defaults to true.
        // Other records keep the entity's default.
        if (downEntity.item > 0) entity.useMusicDuration = downEntity.useMusicDuration ?: true

        // Preview type and paths are filled only when previewRatio is present. Any unlisted ratio
        // string falls back to 3:4.
        downEntity.previewRatio?.let { ratio ->
            entity.previewType = when (ratio) {
                "1:1" -> RatioType._1_1
                "16:9" -> RatioType._16_9
                "9:16" -> RatioType._9_16
                "4:3" -> RatioType._4_3
                else -> RatioType._3_4
            }

            // The fallback uses the name without its trailing digits as the folder. For example,
            // "love12" gives pagPreviewUrl + "love/love12".
            entity.pagPreviewPath = downEntity.pagPreviewPath?.let {
                ResourcePaths.baseUrl + it
            } ?: (ResourcePaths.pagPreviewUrl + stripTrailingDigits(downEntity.name) + "/" + entity.name)

            // From API 30 on the H.265 variant of the detail preview is used
            entity.pagPreviewDetailPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Inserts "/h265" at the last slash. For example, "a/b/c.mp4" becomes
                // "a/b/h265/c.mp4".
                downEntity.pagDetailPath?.let {
                    val builder = StringBuilder(it)
                    val index = it.lastIndexOf('/')
                    builder.insert(index, "/h265")
                    ResourcePaths.baseUrl + builder.toString()
                } ?: (ResourcePaths.pagPreviewUrl + stripTrailingDigits(downEntity.name) + "/h265/" + entity.name + ".mp4")
            } else {
                downEntity.pagDetailPath?.let {
                    ResourcePaths.baseUrl + it
                } ?: (ResourcePaths.pagPreviewUrl + stripTrailingDigits(downEntity.name) + "/" + entity.name + ".mp4")
            }
        }

        return entity
    }

    fun release(entity: SlideshowEntity?) {
    }

    // Drops the trailing digits of a theme name, e.g. to get its preview folder
    fun stripTrailingDigits(name: String?): String? {
        if (name == null) return null
        val chars = name.toCharArray()
        var i = chars.size - 1
        // Walks back over the digits. "love12" stops at 'e' and gives "love", while an all-digit
        // name such as "123" gives an empty string.
        while (i >= 0 && chars[i].isDigit()) i -= 1
        return name.substring(0, i + 1)
    }

    /**
     * Both lists are cleared first and then filled in step, so urls[i] is saved to savePaths[i].
     * The zip and the music are added first in every case. Transitions are added only when they
     * have a request path and their file is not already on disk. The particle is added only when
     * it is online and missing, and open and end credits are added without any file check.
     */
    fun collectDownloadPaths(
        theme: SlideshowEntity,
        urls: MutableList<String>,
        savePaths: MutableList<String>
    ) {
        urls.clear()
        savePaths.clear()

        urls.add(theme.zipPath)
        urls.add(theme.musicDownPath)

        savePaths.add(DownloadManager.getDownloadPath(theme.zipPath))
        savePaths.add(theme.musicLocalPath)

        val transitionTypes = theme.themeEnum.transitionTypes
        if (transitionTypes != null) {
            for (type in transitionTypes) {
                // Assumes the transition list holds no null entries.
                val path = type!!.requestPath
                if (path != null && !FileUtil.exists(DownloadManager.getDownloadPath(path))) {
                    urls.add(path)
                    savePaths.add(DownloadManager.getDownloadPath(path))
                }
            }
        }

        theme.themeEnum.particleType?.let { particle ->
            if (!FileUtil.exists(particle.savePath) && particle.isOnline) {
                particle.downPath?.let { urls.add(it) }
                particle.savePath?.let { savePaths.add(it) }
            }
        }

        theme.themeEnum?.let { themeEnum ->
            themeEnum.mOpenCreditsType?.let { openCreditsType ->
                urls.add(openCreditsType.openRequestPath!!)
                urls.add(openCreditsType.endRequestPath!!)
                savePaths.add(openCreditsType.openSavePath!!)
                savePaths.add(openCreditsType.endSavePath!!)
            }
        }
    }

    companion object {
        /**
         * Created once along with the companion object and shared by all callers.
         */
        val instance = SlideshowEntityFactory()
        @JvmStatic
        fun isNoneTheme(te: ThemeEnum): Boolean {
            return ThemeEnum.NONE == te
        }

        /**
         * State of a theme's files as the preview shows it: 0 ready on the device, 1 waiting,
         * 2 downloading, 3 not (fully) downloaded. The task key is the zip path followed by the
         * theme index; urls and savePaths come from collectDownloadPaths.
         */
        @JvmStatic
        fun getDownloadState(theme: SlideshowEntity, urls: List<String>, savePaths: List<String>): Int {
            return when (download.DownloadManager.getDownloadState(theme.zipPath + theme.index, savePaths, urls)) {
                download.DownloadManager.STATE_DONE -> 0
                download.DownloadManager.STATE_WAITING -> 1
                download.DownloadManager.STATE_DOWNLOADING -> 2
                else -> 3
            }
        }
    }

    /**
     * Keeps the key order of sourceMap and turns each key into a category id. Records with empty
     * names are dropped, so a list can come out shorter than its source. One enumMap serves all
     * categories, so a name that appears in two categories shares a single enum, and the category
     * processed last sets its values.
     */
    fun createEntityMap(
        sourceMap: LinkedHashMap<String, List<ThemeData>>,
        enumMap: MutableMap<String, ThemeEnum>
    ): LinkedHashMap<String, List<SlideshowEntity>> {
        val result = LinkedHashMap<String, List<SlideshowEntity>>()
        for (entry in sourceMap.entries) {
            val type = entry.key
            val themeDataList = entry.value
            val entityList = ArrayList<SlideshowEntity>()
            for (themeData in themeDataList) {
                val entity = createEntity(themeData, ThemeRepository2.getCategoryId(type), enumMap)
                if (entity != null) entityList.add(entity)
            }
            result[type] = entityList
        }
        return result
    }

    /**
     * Searches only the category that matches the enum's type and returns the first entity whose
     * name equals enumName, or null if none matches.
     */
    fun findEntityForTheme(themeEnum: ThemeEnum): SlideshowEntity? {
        val entities = getEntitiesByType(themeEnum.type)
        for (entity in entities) if (themeEnum.enumName == entity.name) return entity
        return null
    }

    /**
     * Rebuilt on every access. When a local theme is available, a blank SlideshowEntity comes
     * first, followed by the hot themes and then every default entity.
     */
    val allEntities: List<SlideshowEntity?>
        get() {
            val entities = ArrayList<SlideshowEntity?>()
            if (ThemeRepository2.isLocalThemeAvailable()) entities.add(SlideshowEntity())
            entities.addAll(ThemeRepository2.hotThemes)
            entities.addAll(defaultEntities)
            return entities
        }

    val defaultEntities: List<SlideshowEntity>
        get() = ThemeRepository2.flattenCategories()

    fun getEntitiesByType(themeType: Int): List<SlideshowEntity> {
        // Returns an empty list when the type has no category key or that key has no entries.
        return ThemeRepository2.getThemeData()[ThemeRepository2.getCategoryKey(themeType)] ?: return emptyList()
    }
}
