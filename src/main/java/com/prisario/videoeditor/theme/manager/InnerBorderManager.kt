/*
 * Concrete singleton inner border manager with no none item. It maps known category keys to string
 * resources. Names resolved by the base class are passed through TemplateText.replaceYear.
 */
package com.prisario.videoeditor.theme.manager

import android.content.res.Resources
import app.dimen.TemplateText
import photo.music.video.maker.slideshow.R

object InnerBorderManager : BaseInnerBorderManager() {

    /**
     * These keys are matched case-sensitively against the category keys in the loaded data.
     */
    private val basicType = "Basic"
    private val popularType = "Popular"
    private val flowerType = "Flower"
    private val holidayType = "Holiday"
    private val valentineType = "Valentine"
    private val lifeType = "Life"
    private val newYearType = "Newyear"
    private val polaroidType = "Polaroid"
    private val christmasType = "Christmas"
    private val halloweenType = "Halloween"

    override fun hasNoneEntry(): Boolean {
        return false
    }

    override fun getTypeNameResId(type: String): Int {
        // Any unmatched key goes to TemplateText.getCategoryTitleRes, and a result of 0 makes the
        // base getTypeName return the raw key.
        return when (type) {
            basicType -> R.string.basic
            popularType -> R.string.popular
            flowerType -> R.string.innerborder_flower
            polaroidType -> R.string.innerborder_polaroid
            lifeType -> R.string.life
            halloweenType -> R.string.halloween
            christmasType -> R.string.christmas
            newYearType -> R.string.new_year
            // Holiday shares its label with the music festival category.
            holidayType -> R.string.music_type_festival
            else -> TemplateText.getCategoryTitleRes(type)
        }
    }

    override fun getTypeName(type: String, resources: Resources?): String {
        return TemplateText.replaceYear(super.getTypeName(type, resources))
    }
}
