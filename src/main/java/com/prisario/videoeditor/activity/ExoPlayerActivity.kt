/*
 * Plays one local video file full screen with a Media3 ExoPlayer bound to a PlayerView. initData
 * reads the file path from the intent extra named by paramKey, builds and prepares the player, and
 * shows the file name in the toolbar. The lifecycle callbacks pause, stop and re-prepare that one
 * player, and onDestroy detaches and releases it. When the controller shows or hides, the toolbar,
 * both spacer views and the system bars follow it. Inset listeners size the status and navigation
 * bar spacers to the bars, and pad the toolbar and controller sideways.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityExoplayerBinding
import java.io.File
import photo.music.video.maker.slideshow.R
import systembar.StatusBarUtils

class ExoPlayerActivity : ViewBindingActivity<ActivityExoplayerBinding>() {
    private var path: String? = null
    private var player: ExoPlayer? = null
    /**
     * Parsed once from a fixed ARGB string on first access, then reused as the status bar color.
     */
    val scrimColor: Int by lazy {
        scrimColor()
    }
    override val contentLayoutId: Int
        get() = scrimColor

    override fun restoreDraftState(savedInstanceState: Bundle?) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without an intent there is no path to play, so the screen closes at once; the return
        // keeps the player from being built.
        if (intent == null) {
            finish()
            return
        }
        path = intent.getStringExtra(paramKey)
        // A missing extra, including a null path passed to start, also closes the screen, so
        // player stays null and the later null checks skip it.
        if (path == null) {
            finish()
            return
        }
        player = ExoPlayer.Builder(this).build()
        // With playWhenReady set, playback begins on its own once prepare has loaded the media.
        player!!.playWhenReady = true
        binding!!.playerView.setPlayer(player)
        // The path is wrapped as a file URI, so it must be a local file path rather than a content
        // or web URI.
        player!!.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(path!!))))
        player!!.prepare()
        // Shows only the last path segment: "/a/b/clip.mp4" gives "clip.mp4"; a path with no '/'
        // gives lastIndexOf -1, so the whole string is kept.
        binding!!.toolbar.title = path!!.substring(path!!.lastIndexOf('/') + 1)
        binding!!.toolbar.setNavigationOnClickListener { view: View? ->
            this@ExoPlayerActivity.onNavigationClicked(
                view
            )
        }
        // Every show or hide of the playback controls is passed to setControlsVisibility, so the
        // toolbar and system bars appear and vanish with them.
        binding!!.playerView.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
            this@ExoPlayerActivity.setControlsVisibility(
                visibility
            )
        })
        // The controller layout from the Media3 PlayerView, found by its standard id, so its
        // margins and padding can follow the navigation bar.
        val controllerView =
            binding!!.playerView.findViewById<ViewGroup>(R.id.exo_controller)
        ViewCompat.setOnApplyWindowInsetsListener(
            controllerView
        ) { view: View?, insets: WindowInsetsCompat? ->
            this@ExoPlayerActivity.applyNavigationInsets(
                controllerView,
                view!!,
                insets!!
            )
        }
        ViewCompat.setOnApplyWindowInsetsListener(
            binding!!.statusBarSpace
        ) { view: View?, insets: WindowInsetsCompat? ->
            this@ExoPlayerActivity.applyStatusBarInsets(
                view!!,
                insets!!
            )
        }
        // Playback opens with the controls hidden.
        binding!!.playerView.hideController()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override val statusBarColor: Int
        get() = scrimColor

    override val shouldApplyWindowStyle: Boolean
        get() = true
    override fun shouldFitSystemWindows(): Boolean =
        false

    override fun createBinding(): ActivityExoplayerBinding {
        return ActivityExoplayerBinding.inflate(layoutInflater)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the surface and unhooks the player from the view before releasing it, so the view
        // no longer points at a released player.
        binding!!.playerView.player?.clearVideoSurface()
        binding!!.playerView.player = null
        if (player != null) player!!.release()
        binding!!.playerView.adViewGroup?.removeAllViews()
    }

    override fun onPause() {
        super.onPause()
        binding!!.playerView.onPause()
        // ExoPlayer's pause() clears playWhenReady, so the prepare in onResume leaves the video
        // paused until the user starts it.
        if (player != null) player!!.pause()
    }

    override fun onResume() {
        super.onResume()
        binding!!.playerView.onResume()
        // Needed after onStop, because stop() leaves the player idle and it only reloads the media
        // once prepare is called again.
        if (player != null) player!!.prepare()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        if (player != null) player!!.stop()
    }

    private fun onNavigationClicked(view: View?) {
        onBackPressed()
    }

    /**
     * The visibility value comes from the controller; the system bars are hidden for any value
     * other than VISIBLE, GONE and INVISIBLE alike.
     */
    private fun setControlsVisibility(visibility: Int) {
        binding!!.toolbar.visibility = visibility
        binding!!.statusBarSpace.visibility = visibility
        binding!!.navigationBarSpace.visibility = visibility
        StatusBarUtils.setStatusBarHidden(this, visibility != View.VISIBLE)
        StatusBarUtils.setNavigationBarHidden(this, visibility != View.VISIBLE)
    }

    /**
     * The bottom margin lifts the controller above the navigation bar, and the spacer is sized to
     * the same inset; for example a 48 px bottom inset gives a 48 px margin and a 48 px tall
     * spacer. The side insets pad the toolbar and the controls so they clear a side navigation
     * bar. The insets are returned unchanged, so other views still receive them.
     */
    private fun applyNavigationInsets(
        controllerView: ViewGroup,
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = navigationBarInsets.bottom
        view.layoutParams = layoutParams
        if (navigationBarInsets.bottom == 0) {
            binding!!.navigationBarSpace.visibility = View.GONE
        } else {
            // Above Android P (API 29 and later) the spacer is drawn; on older versions INVISIBLE
            // keeps its space in the layout without drawing it.
            binding!!.navigationBarSpace.visibility =
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) View.VISIBLE else View.INVISIBLE
            val spaceLayoutParams =
                binding!!.navigationBarSpace.layoutParams as ViewGroup.MarginLayoutParams
            spaceLayoutParams.height = navigationBarInsets.bottom
            binding!!.navigationBarSpace.layoutParams = spaceLayoutParams
        }
        binding!!.toolbar.setPadding(
            navigationBarInsets.left,
            binding!!.toolbar.paddingTop,
            navigationBarInsets.right,
            binding!!.toolbar.paddingBottom
        )
        // If the controller is a LinearLayout it is padded itself; otherwise its first child is
        // padded.
        val contentView = if (controllerView is LinearLayout) controllerView as View else controllerView.getChildAt(0)
        contentView.setPadding(
            navigationBarInsets.left,
            contentView.paddingTop,
            navigationBarInsets.right,
            contentView.paddingBottom
        )
        return insets
    }

    private fun applyStatusBarInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        // With no status bar inset, for example while the bar is hidden, the spacer takes no
        // space; otherwise its height matches the bar.
        if (statusBarInsets.top == 0) {
            view.visibility = View.GONE
        } else {
            view.visibility = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) View.VISIBLE else View.INVISIBLE
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.height = statusBarInsets.top
            view.layoutParams = layoutParams
        }
        return insets
    }

    companion object {
        /**
         * The extra name shared by start, which writes the path, and initData, which reads it.
         */
        var paramKey: String = "param_path"
            private set

        fun start(context: BaseActivity, path: String?) {
            val intent = Intent(context, ExoPlayerActivity::class.java)
            intent.putExtra(paramKey, path)
            context.startActivity(intent)
        }

        private fun scrimColor(): Int {
            return Color.parseColor("#80000000")
        }
    }
}
