/*
 * Decides which timetheme resource, if any, a ThemeEnum maps to in the current build.
 * resolveThemeName first tries the enum's own name. It then walks the manager class and its
 * superclasses, trying either a fixed class-to-name mapping or a name derived from the class name,
 * and then the names of other enums bound to that class. Every candidate must pass
 * validateThemeName: it must be in the whitelist, its class must extend BaseTheme or the name must
 * be in one of two exemption sets, and its .tt asset must exist. The public getters each re-run
 * resolution; only the asset probe result is cached per name.
 */
package com.prisario.mediasdk.module.opengl.theme

import app.imagecache.ImageLoader
import db.CommonThemeManager
import re.HdMotherThemeManager
import app.motion.SlideAction
import app.theme.particles2.ParticleCardTheme
import app.theme.render.BaseTheme

/**
 * 主题解析器
 * 决定当前项目可加载的主题名称
 */
object ThemeResolver {

    /**
     * 允许启用的 timetheme 主题资源名
     */
    private val themeNames = setOf(
        "common5",
        "common6",
        "common7",
        "common8",
        "common10",
        "common11",
        "common12",
        "common13",
        "common14",
        "common15",
        "common16",
        "common22",
        "common25",
        "holiday23",
        "holiday24",
        "beat1",
        "beat3",
        "beat4",
        "beat7",
        "food0",
        "food1",
        "food2",
        "food7",
        "travel23",
        "valentine19",
        "christmas5",
        "hd22",
        "hdmother5",
        "divali1",
        "valentine7",
        "valentine4",
        "valentine3",
        "valentine33",
        "travel33",
        "travel9",
        "travel8",
        "travel7",
        "travel6",
        "travel2",
        "travel1",
        "birthday9",
        "birthday8",
        "birthday7",
        "birthday6",
        "birthday4",
        "birthday3",
        "birthday1",
        "baby1",
        "wedding4",
        "wedding5",
        "wedding1",
        "celebration2",
        "celebration3",
        "celebration5",
        "holiday5",
        "holiday4",
        "holiday13",
        "holiday7",
        "teacherday11",
        "teacherday9",
        "daily0",
        "daily3",
        "daily7",
        "daily8",
        "daily10",
        "daily12",
        "greeting15",
        "greeting17",
        "travel14",
        "newyear0",
        "valentine17",
        "motherday0",
        "holiday15",
        "holiday20",
        "holiday21",
        "holiday22",
        "teacherday4",
        "newyear12",
        "newyear17",
        "christmas1",
        "christmas2",
        "life1",
        "life2",
        "life11",
        "newyear6",
        "travel27",
        "daily6",
        "daily9",
        "daily17",
        "travel15",
        "travel22",
        "travel26",
        "motherday3",
        "christmas7",
        "baby6",
        "holiday30",
        "holiday31",
        "holiday33",
        "love7",
        "teacherday7",
        "teacherday8",
        "travel16",
        "travel17",
        "travel18",
        "travel19",
        "travel20",
        "valentine16",
        "wedding6",
        "wedding8",
        "childrenday4",
        "teacherday2",
        "daily18",
        "food4",
        "food5",
        "food6",
        "halloween1",
        "motherday4",
        "travel25",
        "childrenday3",
        "teacherday10",
        "travel24",
        "birthday11",
        "birthday13",
        "birthday18",
        "birthday19",
        "celebration6",
        "holiday17",
        "valentine12",
        "valentine13",
        "valentine15",
        "wedding9",
        "baby5",
        "baby7",
        "birthday12",
        "birthday14",
        "birthday15",
        "birthday16",
        "birthday17",
        "celebration7",
        "celebration8",
        "celebration9",
        "greeting4",
        "greeting5",
        "holiday1",
        "love5",
        "love6",
        "love8",
        "valentine11",
        "valentine14",
        "wedding7",
        "wedding10"
    )

    /**
     * Per-name result of the asset probe. It is filled only when a context was available, so a
     * probe skipped for lack of context is retried on the next call.
     */
    private val availabilityCache = HashMap<String, Boolean>()

    /**
     * 管理类不继承 BaseTheme 时也允许启用的主题名
     */
    private val compatibleThemeNames = setOf(
        "common15",
        "common25",
        "holiday15",
        "holiday21",
        "food0",
        "food2",
        "travel23",
        "valentine19",
        "christmas5",
        "hdmother5",
        "teacherday4"
    )
    /**
     * A second set of names that are let through without the BaseTheme check in validateThemeName;
     * membership in either set is enough.
     */
    private val plainThemeNames = setOf(
        "valentine7","valentine4","valentine3","valentine33","travel33","travel9","travel8","travel7","travel6","travel2","travel1",
        "birthday9","birthday8","birthday7","birthday6","birthday4","birthday3","birthday1","baby1","wedding4","wedding5",
        "wedding1","celebration2","celebration3","celebration5","holiday5","holiday4","holiday13","holiday7","teacherday11","teacherday9",
        "life11","newyear6","travel27","baby6","holiday30","holiday31","holiday33","love7","teacherday7","teacherday8",
        "travel16","travel17","travel18","travel19","travel20","valentine16","wedding6","wedding8","childrenday4","teacherday2",
        "daily18","food4","food5","food6","halloween1","motherday4","travel25","childrenday3","teacherday10","travel24",
        "birthday11","birthday13","birthday18","birthday19","celebration6","holiday17","valentine12","valentine13","valentine15","wedding9",
        "baby5","baby7","birthday12","birthday14","birthday15","birthday16","birthday17","celebration7","celebration8","celebration9",
        "greeting4","greeting5","holiday1","love5","love6","love8","valentine11","valentine14","wedding7","wedding10"
    )

    /**
     * 从 ThemeManager 类反推主题资源名的一部分兜底映射。
     */
    private val classThemeNames = mapOf(
        HdMotherThemeManager::class.java to "hdmother5",
        ParticleCardTheme::class.java to "hd22",
        SlideAction::class.java to "divali1",
        CommonThemeManager::class.java to "common5"
    )

    /**
     * 校验主题名是否应该启用
     */
    private fun validateThemeName(name: String, themeClass: Class<*>): String? {
        if (name.isEmpty()) return null
        if (name !in themeNames) return null

        // themeClass is the class under test at this step of the walk, which may be an ancestor of
        // the enum's manager class, so the BaseTheme check applies to that ancestor rather than to
        // the original class.
        val isStructureCompatible = BaseTheme::class.java.isAssignableFrom(themeClass) ||
                name in compatibleThemeNames || name in plainThemeNames
        if (!isStructureCompatible) return null

        // ★ 关键：先确认资源存在
        if (!assetExists(name)) return null

        return name
    }

    /**
     * 生成候选 timetheme 名称。
     */
    private fun getCandidateNames(themeClass: Class<*>): List<String> {
        // This is an exact-class lookup, so only these four classes hit the table, and for them
        // the simple-name rule is skipped. Subclasses reach the mapping only when resolveThemeName
        // climbs to the mapped ancestor.
        classThemeNames[themeClass]?.let { return listOf(it) }

        val className = themeClass.simpleName
        // For example, Common5ThemeManager becomes Common5 and then common5. A class name with
        // neither suffix is used whole and lowercased, so it passes only if that exact lowercase
        // name is whitelisted.
        val normalized = when {
            className.endsWith("ThemeManagerTemplate") -> {
                className.removeSuffix("ThemeManagerTemplate")
            }

            className.endsWith("ThemeManager") -> {
                className.removeSuffix("ThemeManager")
            }

            else -> className
        }

        // A class named exactly ThemeManager or ThemeManagerTemplate, or one with an empty
        // simpleName such as an anonymous class, yields no candidate.
        if (normalized.isEmpty()) return emptyList()
        return listOf(normalized.lowercase())
    }
    /**
     * 判断 assets 中是否存在指定主题资源
     */
    private fun assetExists(name: String): Boolean {
        availabilityCache[name]?.let { return it }

        // If the context cannot be read or is null, the name counts as present and nothing is
        // cached, so the real check happens once a context exists.
        val context = runCatching { ImageLoader.context }.getOrNull() ?: return true
        // Opening and immediately closing the stream is the existence test. Any exception, such as
        // a missing file, counts as absent, and that result is cached.
        val exists = runCatching {
            context.assets.open("timetheme/$name.tt").close()
            true
        }.getOrDefault(false)
        availabilityCache[name] = exists
        return exists
    }

    /**
     * 获取主题资源 URL，返回空代表当前项目不启用该主题
     */
    fun getAssetUrl(themeEnum: ThemeEnum): String? {
        return getThemePath(themeEnum)?.let { "assets://$it" }
    }

    /**
     * Returns the first name that passes validateThemeName, in this order: the enum's own name;
     * then, for each class from managerClass upward, its class-derived candidates followed by
     * other enums bound to that class. Returns null for NONE or when no candidate passes.
     */
    fun resolveThemeName(themeEnum: ThemeEnum): String? {
        if (themeEnum == ThemeEnum.NONE) return null

        val managerClass = themeEnum.themeManagerClass
        validateThemeName(themeEnum.enumName, managerClass)?.let { return it }

        var currentClass: Class<*>? = managerClass
        // Any maps to java.lang.Object, so the walk stops before it. A null superclass also ends
        // the loop.
        while (currentClass != null && currentClass != Any::class.java) {
            for (name in getCandidateNames(currentClass)) {
                validateThemeName(name, currentClass)?.let { return it }
            }

            // Other enums whose manager class is exactly this class lend their names; the identity
            // check skips this enum, whose own name was already tried. With several matches, the
            // first valid one in localNameMap's iteration order wins.
            ThemeEnum.localNameMap.values.forEach { target ->
                if (target !== themeEnum && target.themeManagerClass == currentClass) {
                    validateThemeName(target.enumName, currentClass)?.let { return it }
                }
            }

            currentClass = currentClass.superclass
        }

        return null
    }

    /**
     * 获取主题 .tt 资源路径，返回空代表当前项目不启用该主题
     */
    fun getThemePath(themeEnum: ThemeEnum): String? {
        // The path has the same shape that assetExists probed, so a non-null result names a file
        // that was found, unless the probe was skipped for lack of context.
        val name = resolveThemeName(themeEnum) ?: return null
        return "timetheme/$name.tt"
    }

    /**
     * 获取 widgets 资源 URL，仅当主题资源存在时才返回
     */
    fun getWidgetUrl(themeEnum: ThemeEnum): String? {
        // Resolution only decides whether a URL is returned. The .tw path is built from the enum's
        // own name rather than the resolved name, and its existence is never probed.
        resolveThemeName(themeEnum) ?: return null
        return "assets://timetheme/${themeEnum.enumName}.tw"
    }

    /**
     * 当前枚举是否可直接进入主题链路
     */
    fun hasTheme(themeEnum: ThemeEnum): Boolean = resolveThemeName(themeEnum) != null
}
