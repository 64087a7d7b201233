/*
 * Splash screen that starts app-wide initialisation, runs a MediaProjections load task with this
 * activity as its listener, and opens MainActivity. It opens it by one of two routes: when the
 * load finishes, padded so the splash shows for at least delayMillis, or when a progress callback
 * arrives more than 3000 ms after start with no finish yet. Each route shows the main interstitial
 * first, then records the app open and launches MainActivity, finishing this one. The navigated
 * flag keeps a late finish from opening MainActivity a second time after a timeout.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.imagecache.ImageLoader
import app.imagecache.MediaPathHelper
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.theme.manager.ThemePrefs
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.FontManager
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.utils.ProjectNames
import app.util2.AdLogger
import app.network.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import photoeditor.PhotoEditorLauncher
import editorconfig.EditorConfig
import app.dimen.AdsHelper
import app.dimen.MediaProjections
import app.dimen.PlaybackCallbacks
import rj.ResourceLoader
import rm.EditorCallback
import sm.DownloadManager
import yn.FileUtil
import yn.StartupState

abstract class BaseWelcomeActivity : BaseActivity(), MediaProjections.PlaybackEvent {
    /**
     * Minimum splash time in ms; onFinishLoad waits out whatever part of it has not yet passed.
     */
    private val delayMillis = 1500 // 1500ms
    /**
     * Set in initAndLoad just after the task's execute() call, so every elapsed-time check
     * measures from that point.
     */
    private var startTime: Long = 0
    /**
     * Main-looper handler for the delayed open; onDestroy clears it so a pending open cannot fire
     * after the activity is gone.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val tag = "WelcomeActivity"
    /**
     * Only the timeout branch in onLoadProgress sets this; onFinishLoad only reads it.
     */
    private var navigated = false           // ⬅️ 已触发跳转，后续统一忽略
    private var loadFinished = false
    private var initStarted = false
    private var loadTask: MediaProjections? = null

    // 由子类决定，同时作为 isLightStatusBar() 的返回值
    abstract fun isSplashReady(): Boolean

    override fun restoreDraftState(savedInstanceState: Bundle?) {}

    override fun isFullScreen(): Boolean = true

    /**
     * The timeout is checked only when a progress callback arrives. If none arrives, there is no
     * timeout. For example, progress at 3200 ms with no finish yet takes the timeout route, and
     * progress at 2500 ms does nothing.
     */
    override fun onLoadProgress() {
        AdLogger.log()
        if (navigated) return
        val loadTime = System.currentTimeMillis() - startTime
        if (loadTime > 3000L && !loadFinished) {
            loadFinished = true
            AdLogger.log()
            navigated = true
            // Detaching the listener here stops later callbacks from this task reaching the
            // activity once it has committed to the timeout route.
            loadTask?.setListener(null)
            // Posted to the UI thread so the ad and the launch run there, whichever thread the
            // callback came on.
            runOnUiThread { timeoutOpenMain(this) }
        }
    }

    override fun onStartLoad() {
        PlaybackCallbacks.onStartLoad(this)
    }

    override fun onCancelLoad() {
        PlaybackCallbacks.onCancelLoad(this)
    }

    override fun onFinishLoad() {
        Logger.logDebug(tag, "onFinishLoad");
        if (navigated) {
            // 已经超时处理过了，就不再处理
            loadTask?.setListener(null)  // 断开后续回调
            return
        }
        loadFinished = true
        val elapsed = System.currentTimeMillis() - startTime
        // Example: finish at 600 ms posts delayedOpenMain after 900 ms; finish at 2000 ms opens at
        // once through the else branch.
        if (elapsed < delayMillis) {
            Logger.logDebug(tag, "onFinishLoad1");
            // 等待剩余时间，保证至少显示 delayMillis
            handler.postDelayed({
                delayedOpenMain(
                    this
                )
            }, delayMillis - elapsed)
        } else {
            Logger.logDebug(tag, "onFinishLoad2");
            AdsHelper.showMainInterstitial(this) { openMainImmediately(this) }
        }
    }

    override fun isLightStatusBar(): Boolean {
        return isSplashReady()
    }

    /**
     * Subclasses call this to start up. The storage paths and the IO coroutine run in the
     * background alongside the load task and are not waited for before navigation.
     */
    protected open fun initAndLoad() {
        initStarted = true
        HttpHelper.getInstance().setAutoSwitch(StartupState.httpConfig)
        ImageLoader.getInstance().init(applicationContext)
        initStoragePaths();
        GlobalScope.launch(Dispatchers.IO) {
            StartupState.pending = false
            PhotoEditorLauncher.init(
                applicationContext,
                EditorConfig().setVersion(392)
                    .setFont(FontManager.getDefault())
                    .setPremium(!BillingHelper.adsEnabled)
                    .setCallback(EditorCallback())
                    .setEnabled(true)
            )
            ResourceLoader.getInstance().load()
            ThemePrefs.load()
        }

        loadTask = MediaProjections()
        // The listener is attached before execute() so that no callback from the task is missed.
        loadTask?.setListener(this)
        loadTask!!.execute()
        startTime = System.currentTimeMillis()
        ProjectNames.init()
        // Ads are initialised only if AdsHelper does not already report an ad as ready.
        if(!AdsHelper.isAdReady()) {
            AdsHelper.initAds(applicationContext)
        }
    }

    /**
     * Resolves the external directory off the main thread. If it throws, the trace is printed and
     * neither download path is assigned.
     */
    protected open fun initStoragePaths() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val externalDownloadsPath = FileUtil.getExternalDir()
                DownloadManager.downloadDir = externalDownloadsPath
                MediaPathHelper.mediaDir = externalDownloadsPath
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Teardown: clears pending delayed opens, detaches this listener, then cancels the load task.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        loadTask?.setListener(null)
        loadTask?.cancelTask()
    }

    /**
     * Route for a finish within delayMillis: show the interstitial, then open.
     */
    private fun delayedOpenMain(activity: BaseWelcomeActivity) {
        AdsHelper.showMainInterstitial(activity) { openMainFromDelay(activity) }
    }

    private fun openMainFromDelay(activity: BaseWelcomeActivity) {
        BillingHelper.recordAppOpen()
        activity.launchActivityAndFinish(MainActivity::class.java)
    }

    /**
     * Route for a finish after delayMillis; it is called directly as the interstitial callback.
     */
    private fun openMainImmediately(activity: BaseWelcomeActivity) {
        BillingHelper.recordAppOpen()
        activity.launchActivityAndFinish(MainActivity::class.java)
    }

    /**
     * Route for the timeout: show the interstitial, then open.
     */
    private fun timeoutOpenMain(activity: BaseWelcomeActivity) {
        AdsHelper.showMainInterstitial(activity) { openMainFromTimeout(activity) }
    }

    private fun openMainFromTimeout(activity: BaseWelcomeActivity) {
        BillingHelper.recordAppOpen()
        activity.launchActivityAndFinish(MainActivity::class.java)
    }
}
