package common

import app.dimen.VideoThemeConfig

/** The placeholder/error image for a list icon: dark or light, square or not (VideoThemeConfig.getErrorImage). */
fun VideoThemeConfig.placeholderResId(dark: Boolean, square: Boolean): Int = getErrorImage(dark, square, false)
