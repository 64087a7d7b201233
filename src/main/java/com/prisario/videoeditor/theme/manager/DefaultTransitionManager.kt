package com.prisario.videoeditor.theme.manager

import android.content.res.Resources
import app.dimen.TemplateText

/**
 * The header is off, so the flat list has no header item and offsets count from 0.
 */
object DefaultTransitionManager : TransitionResourceManager() {
    private val headerEnabled = false

    override fun hasHeaderItem(): Boolean = headerEnabled
    public override fun getStringResId(type: String): Int = TemplateText.getCategoryTitleRes(type)

    /**
     * Year replacement also applies when the base falls back to the raw key.
     */
    override fun getCategoryName(type: String, resources: Resources?): String =
        TemplateText.replaceYear(super.getCategoryName(type, resources))
}
