/*
 * Shows the favorite themes fragment under a toolbar and hands a chosen theme back to the screen
 * that opened it. FavoriteActivityContract launches it with an "open_type" int and reads a
 * "select_theme" entity back. finishWithTheme stores that result and closes the screen. When
 * MemoryPolicy reports low memory, theme analytics are reported on leaving, whether by back press
 * or by a selection.
 */
package com.prisario.videoeditor.activity

import analytics.ThemeAnalytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.ThemeFavoriteFragment
import com.prisario.videoeditor.fragment.WebpThemeFragment
import app.imagecache.MemoryPolicy
import app.permission2.StoragePermissionRequester
import photo.music.video.maker.slideshow.R

class FavoriteThemeActivity : SingleFragmentWithToolbarActivity() {
    private val viewBindingDelegate = StoragePermissionRequester.create(this)
    /**
     * Stays -1 when the intent is null or carries no "open_type" extra.
     */
    var openType: Int = -1
        private set

    override fun restoreDraftState(savedInstanceState: Bundle?) {
    }

    override fun handleNewIntent(intent: Intent?) {
        super.handleNewIntent(intent)
        openType = if (intent != null) intent.getIntExtra("open_type", -1) else -1
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    /**
     * The super call sets up the toolbar first; these lines then override its background, back
     * icon and title color.
     */
    override fun bindView(view: View, savedInstanceState: Bundle?) {
        super.bindView(view, savedInstanceState)
        binding.root.setBackgroundColor(resources.getColor(R.color.vm_clear_bg))
        binding.toolbar.setNavigationIcon(R.drawable.vector_back_theme)
        binding.toolbar.setTitleTextColor(resources.getColor(R.color.vm_text_color))
    }

    override fun onBackPressed() {
        if (MemoryPolicy.isLowMemory()) {
            // Reported before super.onBackPressed, so it runs before the screen closes.
            ThemeAnalytics.getInstance().report()
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // The safe call skips the reload when no fragment is attached.
        val themeFragment = fragment as WebpThemeFragment?
        themeFragment?.reloadFresco()
    }

    override fun createFragment(): ThemeFavoriteFragment {
        return ThemeFavoriteFragment.newInstance()
    }

    override fun getTitleRes(): Int {
        return R.string.favorite
    }

    fun finishWithTheme(slideshowEntity: SlideshowEntity?) {
        if (MemoryPolicy.isLowMemory()) {
            ThemeAnalytics.getInstance().report()
        }
        // The result must be set before finish so the caller's contract receives it; a null entity
        // is still sent with RESULT_OK.
        val intent = Intent()
        intent.putExtra("select_theme", slideshowEntity)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The "open_type" and "select_theme" keys here must match the ones the activity reads and
     * writes.
     */
    class FavoriteActivityContract : ActivityResultContract<Int, SlideshowEntity?>() {
        override fun createIntent(context: Context, openType: Int): Intent {
            val intent = Intent(context, FavoriteThemeActivity::class.java)
            intent.putExtra("open_type", openType)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): SlideshowEntity? {
            var result: SlideshowEntity? = null
            // Any result other than RESULT_OK, such as a back press, gives null.
            if (resultCode == Activity.RESULT_OK) {
                result = intent?.getSerializableExtra("select_theme") as SlideshowEntity
            }
            return result
        }
    }
}
