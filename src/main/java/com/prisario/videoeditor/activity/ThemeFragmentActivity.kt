/*
 * Hosts a single theme-picking fragment chosen from intent extras, and supplies two result
 * contracts that launch it and read back the chosen SlideshowEntity. BannerThemeContract passes a
 * string type and an open type, and ThemeSearchContract passes only an open type. createFragment
 * uses the lazily read type and openType to build a ThemeSearchFragment or a BannerThemeFragment
 * with matching arguments. The selected entity comes back through finishWithTheme under
 * "select_theme", and parseResult reads that extra. Whether banner mode is active decides the
 * window fitting and the window styling.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContract

import analytics.ThemeAnalytics

import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.databinding.SingleFragmentBinding
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.BannerThemeFragment
import com.prisario.videoeditor.fragment.ThemeSearchFragment
import com.prisario.videoeditor.fragment.WebpThemeFragment
import com.prisario.videoeditor.fragment.editorviewpager.EmptyFragment

import app.imagecache.MemoryPolicy

import photo.music.video.maker.slideshow.R

class ThemeFragmentActivity : SingleFragmentActivity() {
    /**
     * The input's first value is a string that is forwarded to BannerThemeFragment as "type", and
     * its second value is the open type.
     */
    class BannerThemeContract : ActivityResultContract<Pair<String, Int>, SlideshowEntity?>() {
        override fun createIntent(context: Context, input: Pair<String, Int>): Intent {
            return Intent(context, ThemeFragmentActivity::class.java).apply {
                // TYPE_KEY picks which fragment is built, while the plain "type" extra below is a
                // separate string that is read only in banner mode.
                putExtra(TYPE_KEY, BANNER_TYPE)
                putExtra("type", input.first)
                putExtra("open_type", input.second)
            }
        }

        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): SlideshowEntity? {
            // Any result code other than RESULT_OK gives null, and so does a missing intent or a
            // missing "select_theme" extra.
            return if (resultCode == Activity.RESULT_OK) {
                intent?.getSerializableExtra("select_theme") as SlideshowEntity?
            } else null
        }
    }

    class ThemeSearchContract : ActivityResultContract<Int, SlideshowEntity?>() {
        override fun createIntent(context: Context, input: Int): Intent {
            return Intent(context, ThemeFragmentActivity::class.java).apply {
                putExtra("type", SEARCH_TYPE)
                putExtra("open_type", input)
            }
        }

        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): SlideshowEntity? {
            return if (resultCode == Activity.RESULT_OK) {
                intent?.getSerializableExtra("select_theme") as SlideshowEntity?
            } else null
        }
    }

    companion object {
        val TYPE_KEY = "ParameterFragmentActivity.TYPE"

        val SEARCH_TYPE = 0

        val BANNER_TYPE = 1
    }

    /**
     * Read lazily from the intent on first access, and defaults to 0, which equals SEARCH_TYPE, so
     * an intent without TYPE_KEY opens the search fragment.
     */
    val type: Int by lazy { intent.getIntExtra(TYPE_KEY, 0) }
    /**
     * Defaults to 0 when the extra is absent, and is passed unchanged to whichever fragment is
     * created.
     */
    val openType: Int by lazy { intent.getIntExtra("open_type", 0) }

    override fun restoreDraftState(savedInstanceState: Bundle?) {
    }

    override fun createFragment(): BaseFragment {
        return when (type) {
            SEARCH_TYPE -> {
                ThemeSearchFragment().apply {
                    arguments = Bundle().apply {
                        putInt("open_type", openType)
                    }
                }
            }

            BANNER_TYPE -> {
                BannerThemeFragment().apply {
                    arguments = Bundle().apply {
                        putString("type", intent.getStringExtra("type"))
                        putInt("open_type", openType)
                    }
                }
            }

            else -> {
                EmptyFragment().apply {
                    finish()
                }
            }
        }
    }

    /**
     * With a nonzero openType, sets RESULT_OK with the entity under "select_theme", the key both
     * parseResult methods read, then finishes. When memory is low, it flushes pending theme
     * analytics first.
     */
    fun finishWithTheme(entity: SlideshowEntity) {
        if (openType == 0) {
            TODO()
        } else {
            if (MemoryPolicy.isLowMemory()) {
                ThemeAnalytics.getInstance().flush()
            }
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("select_theme", entity)
            })
            finish()
        }
    }

    override fun shouldFitSystemWindows(): Boolean {
        // Banner mode opts out of fitting system windows and applies the window style instead,
        // while every other type fits system windows.
        return type != BANNER_TYPE
    }

    override val shouldApplyWindowStyle: Boolean
        get() = type == BANNER_TYPE

    override fun bindView(contentView: View, savedInstanceState: Bundle?) {
        super.bindView(contentView, savedInstanceState)
        when (type) {
            else -> {
                binding.root.setBackgroundColor(resources.getColor(R.color.vm_clear_bg))
            }
        }
    }

    override fun onBackPressed() {
        // Mirrors finishWithTheme, so leaving by back also flushes analytics when memory is low.
        if (MemoryPolicy.isLowMemory()) {
            ThemeAnalytics.getInstance().flush()
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        (fragment as WebpThemeFragment?)?.reloadFresco()
    }
}
