package device

import android.content.Context
import android.content.res.Configuration

/** A screen of the large size class or bigger (smallest width of 600 dp and up counts too). */
val Context.isTablet: Boolean
    get() {
        val config = resources.configuration
        val layout = config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE || config.smallestScreenWidthDp >= 600
    }
