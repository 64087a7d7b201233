/*
 * Shows the sticker fragment in store mode under a toolbar titled with the sticker string. The
 * nested contract launches this activity and returns the "group" extra as its result.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.videoeditor.fragment.material.StickerFragment
import photo.music.video.maker.slideshow.R

class StickerStoreActivity : SingleFragmentWithToolbarActivity() {
    override fun getTitleRes(): Int {
        return R.string.sticker
    }

    override fun createFragment(): StickerFragment {
        return StickerFragment().also {
            // Passes "mode" = "store" as the fragment's argument.
            it.arguments = Bundle().apply {
                putString("mode", "store")
            }
        }
    }

    /**
     * Takes no input; yields a group string or null.
     */
    class StickerStoreContact : ActivityResultContract<Unit, String?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, StickerStoreActivity::class.java)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            // Any result code other than RESULT_OK, or a missing intent, gives null.
            return if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getStringExtra("group")
            } else null
        }
    }
}
