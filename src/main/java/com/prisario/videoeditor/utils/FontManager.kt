/*
 * Resolves font ids to Android Typefaces and holds a startup hook for ads, image loading and the
 * photo editor. The font list starts empty and is filled by reloadFonts from the local font
 * repository. loadFont matches an id against each entity's file name, caches hits, and builds the
 * Typeface from the system font, an unzipped file or a bundled asset, depending on the entity's
 * path.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import android.graphics.Typeface
import app.dimen.AdsHelper
import app.ids.AdsController
import editorconfig.EditorConfig
import fontstore.FontRepository
import app.imagecache.ImageLoader
import com.prisario.photoeditor.entity.FontEntity
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.util.BillingHelper
import rm.EditorCallback as EditorListener
import photoeditor.EditorInitializer
import photoeditor.PhotoEditorLauncher

object FontManager {
    val initializer = EditorInitializer { initApp() }
    /**
     * Maps an id to its matched entity. The fallback used for unknown ids is never stored, so
     * those ids are searched again on every call.
     */
    private val fontCache = HashMap<String, FontEntity>()
    private var fontEntities: List<FontEntity> = emptyList()
    /**
     * Maps a stored font path to the real asset file name, for example "font/local_3" to
     * "font/AiDeep.otf".
     */
    private val fontFiles: Map<String, String> = mapOf(
        "font/local_1" to "font/Addict Script One.ttf", "font/local_2" to "font/Aemstel-LineInside.ttf", "font/local_3" to "font/AiDeep.otf", "font/local_6" to "font/babyground.ttf", "font/local_8" to "font/Brusher-3.ttf", "font/local_9" to "font/buttersans-Rounded.otf", "font/local_10" to "font/Concrete-2.ttf", "font/local_11" to "font/Cute-Aurora-2.ttf", "font/local_12" to "font/DoubleFeature20.ttf", "font/local_13" to "font/Floane-Bold-2.otf", "font/local_16" to "font/GiantFont-2.otf", "font/local_17" to "font/Jam Mono.ttf", "font/local_18" to "font/KaushanScript-Regular-1.otf", "font/local_19" to "font/Kavivanar-Regular-2.ttf", "font/local_20" to "font/Leira-Lite-2.ttf", "font/local_25" to "font/Morganite-Bold.ttf", "font/local_26" to "font/Remem-Bold.otf", "font/local_27" to "font/Repair-Bold.ttf"
    )

    private fun initApp() {
        // Setup is skipped once ads report ready.
        if (AdsHelper.isAdReady()) return
        val application = MyApplication.getInstance()
        AdsHelper.initAds(application)
        AdsController.getInstance().initialize(application, true)
        ImageLoader.getInstance().init(application)
        PhotoEditorLauncher.init(
            application,
            EditorConfig().setFeatureFlags(392).setAdsEnabled(BillingHelper.adsEnabled)
                .setListener(EditorListener()).setEnabled(true)
        )
    }

    fun loadFont(id: String, context: Context): Pair<Typeface, FontEntity> {
        var entity = fontCache[id]
        if (entity == null) {
            entity = fontEntities.firstOrNull { it.getFontFileName() == id }?.also {
                fontCache[id] = it
            }
            // Unknown ids fall back to the first entity, and this throws while the list is still
            // empty.
            if (entity == null) entity = fontEntities[0]
        }
        // Example: id "local_3" finds the entity with path "font/local_3". That path is not
        // "NORMAL" and contains no "data", so the asset "font/AiDeep.otf" is loaded.
        val typeface = if ((entity.fontPath == "NORMAL")) {
            android.graphics.Typeface.create("sans-serif-medium", android.graphics.Typeface.NORMAL)
        } else if (entity.fontPath.contains("data")) {
            android.graphics.Typeface.createFromFile(entity.unzipPath + "/font")
        } else {
            android.graphics.Typeface.createFromAsset(context.assets, fontFiles[entity.fontPath])
        }
        return Pair(typeface, entity)
    }

    @Suppress("unused")
    fun loadFontByIndex(i: Int, context: Context): Pair<Typeface, FontEntity> {
        // Indexes run in reverse: i = 0 reads entity 18 and i = 17 reads entity 1. An i of 18 or
        // more gives the first entity with the system font.
        return if (i >= 18) {
            val entity = fontEntities[0]
            val typeface = android.graphics.Typeface.create("sans-serif-medium", android.graphics.Typeface.NORMAL)
            Pair(typeface, entity)
        } else {
            val entity = fontEntities[18 - i]
            val typeface = android.graphics.Typeface.createFromAsset(context.assets, fontFiles[entity.fontPath])
            Pair(typeface, entity)
        }
    }

    /** The font the text tools start with: the system medium sans-serif (the "NORMAL" entry). */
    fun getDefault(): Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

    fun reloadFonts() {
        // The cache is cleared first so that ids resolve against the new list.
        fontCache.clear()
        fontEntities = FontRepository.getInstance().queryLocalFont()
    }
}
