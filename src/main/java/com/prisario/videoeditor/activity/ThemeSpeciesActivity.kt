/*
 * Hosts a theme list fragment for the theme type read from the launching intent, and decides what
 * a chosen theme does by the open type from the same intent. With open type 0 the theme becomes
 * the current slide entity once storage permission is granted, and the clip picker opens next,
 * after an interstitial when the swipe setting is on. Any other open type hands the theme back to
 * the caller as the result and closes. createFragment reads themeType, so it sees whatever
 * handleNewIntent last stored, or 0 before that.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.launch
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.TypeThemeFragment
import app.dimen.AdsHelper
import app.dimen.VideoThemeConfig
import app.permission2.StoragePermissionRequester
import permission.runWithPermission

class ThemeSpeciesActivity : SingleFragmentWithToolbarActivity() {
    private var themeType = 0
    private var openType = 0
    private val taskScope = StoragePermissionRequester.create(this)

    override fun handleNewIntent(intent: Intent?) {
        // A missing intent and a missing extra both leave the value at 0.
        themeType = intent?.getIntExtra("theme_type_index", 0) ?: 0
        openType = intent?.getIntExtra("open_type", 0) ?: 0
    }

    override fun createFragment(): Fragment {
        return TypeThemeFragment.newInstance(themeType)
    }

    override fun getTitleRes(): Int = TODO()

    /**
     * Open type 0 continues the editing flow here; every other value returns the theme to the
     * caller instead.
     */
    fun onThemeSelected(theme: SlideshowEntity) {
        if (openType == 0) {
            taskScope.runWithPermission(lifecycleScope) {
                selectThemeEntity(theme, this)
            }
        } else {
            val intent = Intent(this, EditorActivity::class.java)
            intent.flags = 603979776
            intent.putExtra("select_theme", theme)
            setResult(-1, intent)
            finish()
        }
    }

    override fun restoreDraftState(savedInstanceState: Bundle?) = Unit

    companion object {
        private fun selectThemeEntity(
            slideEntity: SlideshowEntity,
            activity: ThemeSpeciesActivity,
        ) {
            // Runs in the activity's lifecycle scope, so the store and the navigation are dropped
            // if the activity is destroyed first.
            activity.lifecycleScope.launch {
                // Success unless setting the entity throws.
                val ok = runCatching { MediaDataRepository.setCurrentSlideEntity(slideEntity) }.isSuccess
                // Called on failure too; navigateToSelectClip then does nothing, so the user stays
                // on this screen.
                navigateToSelectClip(activity, ok)
            }
        }

        private fun navigateToSelectClip(
            activity: ThemeSpeciesActivity,
            success: Boolean,
        ) {
            if (success) {
                // With the setting on, the clip picker is opened from the interstitial's callback
                // rather than right away.
                if (VideoThemeConfig.isSwipeEnabled()) {
                    AdsHelper.showFeaturesInterstitial(
                        activity,
                    ) {
                        startSelectClip(
                            activity,
                        )
                    }
                } else {
                    activity.launchActivity(SelectClipActivity::class.java)
                }
            }
        }

        private fun startSelectClip(activity: ThemeSpeciesActivity) {
            activity.launchActivity(SelectClipActivity::class.java)
        }
    }
}
