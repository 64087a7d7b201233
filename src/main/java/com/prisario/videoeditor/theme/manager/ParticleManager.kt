/*
 * Concrete singleton particle manager without a none item. It maps fixed lowercase category keys
 * to string resources and falls back to TemplateText.getCategoryTitleRes for other keys. Resolved
 * names pass through TemplateText.replaceYear.
 */
package com.prisario.videoeditor.theme.manager

import android.content.res.Resources
import app.dimen.TemplateText
import photo.music.video.maker.slideshow.R

object ParticleManager : BaseParticleManager() {
    override fun hasNoneEntry(): Boolean {
        return false
    }

    override fun getTypeNameResId(type: String): Int {
        when(type) {
            "celebration" -> return R.string.particle_celebration
            "atmosphere" -> return R.string.particle_atmosphere
            "meteor" -> return R.string.meteor
            "nature" -> return R.string.natural
            "love" -> return R.string.particle_love
            "bling" -> return R.string.particle_bling
            "fancy" -> return R.string.particle_fancy
            "light" -> return R.string.particle_light
            "weather" -> return R.string.weather
        }
        // Reached by any key not listed above. A 0 here makes the base getTypeName return the raw
        // key.
        return TemplateText.getCategoryTitleRes(type)
    }
    override fun getTypeName(type: String, resources: Resources?): String {
        return TemplateText.replaceYear(super.getTypeName(type, resources))
    }
}
