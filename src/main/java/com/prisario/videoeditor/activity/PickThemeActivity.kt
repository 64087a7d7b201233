/*
 * Base for theme-picking screens that turn a chosen SlideshowEntity into either a new draft or a
 * returned result. The delete and favorite launchers are registered as property initializers, so
 * registration happens before the activity starts, and they route their results through the
 * companion helpers into onThemeSelected. readIntentExtras must run before onThemeSelected, since
 * openType decides between applying the theme and opening SelectClipActivity, or finishing with
 * the entity as the result.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.OwnerTag
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.draft.DraftSessionManager
import com.prisario.videoeditor.entity.SlideshowEntity
import app.dimen.AdsHelper
import app.dimen.VideoThemeConfig
import app.permission2.StoragePermissionRequester

abstract class PickThemeActivity<B : ViewBinding> : ViewBindingActivity<B>() {
    companion object {
        /**
         * Each id in the returned set is posted to AppBus as an OwnerTag for this activity. A
         * non-null entity in the pair is then selected as if it had been picked here.
         */
        private fun onDeleteThemeResult(
            activity: PickThemeActivity<*>,
            result: Pair<Set<Number>, SlideshowEntity?>?
        ) {
            result?.let {
                it.first.forEach { id ->
                    AppBus.getInstance().handler(
                        OwnerTag.create(activity, id.toInt())
                    )
                }
                it.second?.apply {
                    activity.onThemeSelected(this)
                }
            }
        }

        private fun onFavoriteThemeResult(activity: PickThemeActivity<*>, result: SlideshowEntity?) {
            result?.apply {
                activity.onThemeSelected(this)
            }
        }
    }

    private val themeDelegate = StoragePermissionRequester.create(this)

    protected val deleteThemeLauncher =
        registerForActivityResult(DeleteThemeActivity.DeleteThemeActivityContract()) { result ->
            onDeleteThemeResult(this, result)
        }

    protected val favoriteThemeLauncher =
        registerForActivityResult(FavoriteThemeActivity.FavoriteActivityContract()) { result ->
            onFavoriteThemeResult(this, result)
        }

    var openType = 0
        private set
    private var themeTypeIndex = 0

    fun readIntentExtras() {
        // Missing extras give openType -1 and themeTypeIndex 9. With -1, onThemeSelected takes the
        // result branch, not the draft branch.
        openType = intent.getIntExtra("open_type", -1)
        themeTypeIndex = intent.getIntExtra("theme_type_index", 9)
    }

    open fun onThemeSelected(slideshowEntity: SlideshowEntity?) {
        if (openType == 0) {
            // beginRelease is paired with clearReleasing on every exit that does not apply the
            // theme: denied permission, a null entity, or an exception from applyTheme, which is
            // rethrown after clearing.
            DraftSessionManager.beginRelease()
            themeDelegate.requestThen(lifecycleScope) { granted ->
                if (!granted) {
                    DraftSessionManager.clearReleasing()
                    return@requestThen
                }
                slideshowEntity ?: run {
                    DraftSessionManager.clearReleasing()
                    return@requestThen
                }
                try {
                    DraftSessionManager.applyTheme(slideshowEntity)
                } catch (t: Throwable) {
                    DraftSessionManager.clearReleasing()
                    throw t
                }
                // With swipe enabled, the switch to SelectClipActivity and the finish wait for the
                // interstitial's callback.
                if (VideoThemeConfig.isSwipeEnabled()) {
                    AdsHelper.showFeaturesInterstitial(this@PickThemeActivity) {
                        launchActivity(SelectClipActivity::class.java)
                        finish()
                    }
                } else {
                    launchActivity(SelectClipActivity::class.java)
                    finish()
                }
            }
        } else {
            // Result code 0 equals Activity.RESULT_CANCELED. The entity travels under select_theme
            // and may be null.
            setResult(
                0,
                Intent().also { intent ->
                    intent.putExtra("select_theme", slideshowEntity)
                }
            )
            finish()
        }
    }
}
