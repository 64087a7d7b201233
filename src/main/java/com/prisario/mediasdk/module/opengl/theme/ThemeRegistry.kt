package com.prisario.mediasdk.module.opengl.theme

import android.graphics.Bitmap
import app.util2.BitmapLoader
import com.prisario.mediasdk.module.opengl.particle.NativeParticleComposer
import java.io.File
import java.util.Locale

/**
 * What the draft side knows about a theme beyond its enum: the native particle effect bundled with
 * it ("THEME_" + the upper-cased enum name, when the particle composer has textures for that id),
 * the files its background spec names, and a last-chance bitmap lookup in its directory.
 */
object ThemeRegistry {

    private const val THEME_EFFECT_PREFIX = "THEME_"

    /** A theme's registered extras; [effectId] is its bundled native particle effect, if any. */
    data class ThemeSpec(val effectId: String?)

    @JvmStatic
    fun getThemeSpec(themeEnum: ThemeEnum): ThemeSpec? {
        if (themeEnum == ThemeEnum.NONE) return null
        val effectId = THEME_EFFECT_PREFIX + themeEnum.enumName.uppercase(Locale.ROOT)
        return if (NativeParticleComposer.isNativeEffect(effectId)) ThemeSpec(effectId) else null
    }

    /**
     * Decodes the texture layers of the theme's bundled native particle effect. The textures are
     * the composer's own, so [themeDir] only matters through the theme it belongs to; null when the
     * theme bundles no effect or a layer could not be decoded. The caller recycles the bitmaps.
     */
    @JvmStatic
    fun loadThemeLayers(themeEnum: ThemeEnum, themeDir: String?): Pair<String, Array<Array<Bitmap>>>? {
        val effectId = getThemeSpec(themeEnum)?.effectId ?: return null
        val layers = NativeParticleComposer.decodeLayerBitmaps(effectId) ?: return null
        return effectId to layers
    }

    /** The background file names (portrait, landscape, square) the theme's spec declares, without repeats. */
    @JvmStatic
    fun getThemeFileNames(themeEnum: ThemeEnum): List<String> {
        val spec = ThemeBgResolver.findBgSpec(themeEnum) ?: return emptyList()
        return listOf(spec.h, spec.w, spec.s).filter { it.isNotEmpty() }.distinct()
    }

    /**
     * Decodes the first file in [root] whose name without extension is [nameNoExt] (any extension,
     * case ignored); null when there is none or it does not decode.
     */
    @JvmStatic
    fun loadThemeBitmap(root: String, nameNoExt: String): Bitmap? {
        if (nameNoExt.isEmpty()) return null
        val dir = File(root)
        val base = File(nameNoExt).name
        val parent = File(dir, nameNoExt).parentFile ?: dir
        val match = parent.listFiles()
            ?.filter { it.isFile && it.nameWithoutExtension.equals(base, ignoreCase = true) }
            ?.minByOrNull { it.name }
            ?: return null
        return BitmapLoader.decodeFile(match.absolutePath)
    }
}
