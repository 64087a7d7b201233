package app.dimen

/** This many dp in pixels, through [DimensionUtil.dpToPx]. */
fun Float.dp(): Int = DimensionUtil.dpToPx(this)
