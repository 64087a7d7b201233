package app.dimen

/** The placeholder/error image for a list icon: dark or light, square or not (VideoThemeConfig.getErrorImage). */
fun VideoThemeConfig.getPlaceholderRes(dark: Boolean, square: Boolean): Int = getErrorImage(dark, square, false)
