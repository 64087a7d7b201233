package utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/**
 * Colour lists and drawables that change with the view's state (selected, focused, enabled).
 * One class serves the callers of every ColorStateUtil name.
 */
object ColorStateUtil {
    private val SELECTED = intArrayOf(android.R.attr.state_selected)
    private val FOCUSED = intArrayOf(android.R.attr.state_focused)
    private val DISABLED = intArrayOf(-android.R.attr.state_enabled)
    private val ANY = intArrayOf()

    @JvmStatic
    fun createSelectedColorList(normal: Int, selected: Int): ColorStateList =
        ColorStateList(arrayOf(SELECTED, ANY), intArrayOf(selected, normal))

    @JvmStatic
    fun createFocusedColorList(normal: Int, focused: Int): ColorStateList =
        ColorStateList(arrayOf(FOCUSED, ANY), intArrayOf(focused, normal))

    @JvmStatic
    fun createEnabledColorList(enabled: Int, disabled: Int): ColorStateList =
        ColorStateList(arrayOf(DISABLED, ANY), intArrayOf(disabled, enabled))

    /** [selected] when selected, [disabled] when disabled, else [normal]. */
    @JvmStatic
    fun createStateList(normal: Int, selected: Int, disabled: Int): ColorStateList =
        ColorStateList(arrayOf(DISABLED, SELECTED, ANY), intArrayOf(disabled, selected, normal))

    /** [selected] when selected, [pressed] (when given) while pressed, else [normal]. */
    @JvmStatic
    fun createSelectedDrawable(normal: Drawable?, selected: Drawable?, pressed: Drawable?): Drawable = StateListDrawable().apply {
        if (selected != null) addState(SELECTED, selected)
        if (pressed != null) addState(intArrayOf(android.R.attr.state_pressed), pressed)
        if (normal != null) addState(ANY, normal)
    }

    @JvmStatic
    fun createEnabledDrawable(enabled: Drawable?, disabled: Drawable?): Drawable = StateListDrawable().apply {
        if (disabled != null) addState(DISABLED, disabled)
        if (enabled != null) addState(ANY, enabled)
    }
}
