package drawable

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/** Enabled/disabled colour list (a) and drawable (b), through utils.ColorStateUtil. */
object ColorStateUtil {
    @JvmStatic fun a(enabled: Int, disabled: Int): ColorStateList = utils.ColorStateUtil.createEnabledColorList(enabled, disabled)
    @JvmStatic fun b(enabled: Drawable?, disabled: Drawable?): Drawable = utils.ColorStateUtil.createEnabledDrawable(enabled, disabled)
}
