package app.dimen

import android.content.Intent
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.draft.DraftSessionManager

/** Home's "create" and "edit": a new slideshow starts from the clip picker. */
object ProjectLauncher {

    /**
     * Frees the draft sessions left from an earlier screen, then opens the clip picker in
     * "make_video" mode; the picker leads on to the editor.
     */
    suspend fun showDraftsLaunch(activity: BaseActivity) {
        DraftSessionManager.releaseDraftList(emptyList())
        DraftSessionManager.clearReleasing()
        val intent = Intent(activity, SelectClipActivity::class.java)
        intent.putExtra("mode", "make_video")
        activity.startActivity(intent)
    }
}
