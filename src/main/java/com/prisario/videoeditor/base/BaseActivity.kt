/*
 * A base activity for the editor screens. Before creation it starts the ad, image-loading and
 * photo-editor services, unless a subclass skips this or ads are already ready. It owns one shared
 * loading dialog, which can be shown at once from any thread or after a 500 ms delay, and which
 * dismissLoading also cancels while pending. After the process is killed, onSaveInstanceState
 * stores the project id under KEY_PROJECT and restoreDraftState reads it back. It then follows
 * DraftRepository's state flow and either calls restoreProjectData or sends the user back to
 * MainActivity through restartWithInvalidData.
 */
package com.prisario.videoeditor.base

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import adcallback.AdCallback
import app.ids.AdsController
import app.dimen.AdsHelper
import com.prisario.base.activity.BActivity
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.activity.MainActivity
import com.prisario.videoeditor.draft.DoodleItemStore
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.DraftSessionManager
import com.prisario.videoeditor.draft.DraftState
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.FontManager
import com.prisario.videoeditor.view.CutProgressDialog
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.lb.library.permission.EasyPermissions
import decoder.Decoder
import hooks.ActivityHooks
import app.imagecache.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photoeditor.PhotoEditorLauncher
import launcherconfig.LauncherConfig
import app.util2.AdLogger
import app.util2.Logger
import photo.music.video.maker.slideshow.R
import systembar.StatusBarUtils
import toast.ToastUtils

abstract class BaseActivity : BActivity() {
    /**
     * Set only when the saved bundle names a project and the repository holds no clips, meaning
     * the draft must be reloaded; exposed through getProjectKey.
     */
    private var projectKey: String? = null
    /**
     * One dialog is reused by every show method and is recreated only when it is null or reports
     * isInvalid.
     */
    var loadingDialog: CutProgressDialog? = null
    open val downloadAdDialog: DownloadADDialog?
        get() = null
    /**
     * Passed to StatusBarUtils.applyStatusBar; subclasses override it, and the base value is 0.
     */
    open val statusBarColor: Int
        get() = 0
    /**
     * Created lazily on the main looper by showLoadingDelayed; stays null until then, which
     * dismissLoading checks.
     */
    private var loadingHandler: Handler? = null
    /**
     * The same Runnable instance is both posted and removed, so removeCallbacks in dismissLoading
     * can cancel a delayed show that has not run yet.
     */
    private val showLoadingRunnable = Runnable {
        Logger.logD("Loading", "showLoadingRunnable..............")
        showLoading("")
    }
    /**
     * Switched only by subclasses through setInitialized; it gates the focus-driven
     * applySystemBars call and the one-time window style.
     */
    private var initialized = false
    private var keepScreenOn = false

    /** Called before onCreate (a subclass's init block); the window then keeps the screen on from creation. */
    fun setKeepScreenOn(keepOn: Boolean) {
        keepScreenOn = keepOn
    }

    fun getProjectKey(): String? {
        return projectKey
    }

    protected open fun readStateFromBundle(state: Bundle?) {
    }

    protected open fun handleNewIntent(intent: Intent?) {
    }

    protected open fun initData(savedInstanceState: Bundle?) {
    }

    open fun restoreProjectData(savedInstanceState: Bundle?) {
    }

    /**
     * Does nothing once the activity is finishing or destroyed. On the main thread it shows the
     * dialog at once and stretches its window to match the parent on both axes; otherwise it posts
     * the same work to the UI thread.
     */
    fun showLoading(message: String?) {
        if (this.isFinishing || isDestroyed()) {
            return
        }
        if (loadingDialog == null || loadingDialog!!.isInvalid()) {
            loadingDialog = CutProgressDialog(this)
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadingDialog!!.setMessage(message)
            loadingDialog!!.show()
            loadingDialog!!.window!!.setLayout(-1, -1)
        } else {
            runOnUiThread(Runnable {
                // The activity can finish between posting and running, so the state is checked
                // again and the dialog is dismissed instead of shown.
                if (this.isFinishing || isDestroyed()) {
                    dismissLoading()
                    return@Runnable
                }
                loadingDialog!!.setMessage(message)
                loadingDialog!!.show()
                loadingDialog!!.window!!.setLayout(-1, -1)
            })
        }
    }

    /**
     * Unlike showLoading, this leaves the dialog window at its own size. The cancel flag is only
     * ever turned on here, and the dismiss listener turns it off again, so a dialog reused later
     * by a plain showLoading is not left cancelable.
     */
    fun showCancelableLoading(message: String?, canBeCanceled: Boolean) {
        if (this.isFinishing || isDestroyed()) {
            return
        }
        if (loadingDialog == null || loadingDialog!!.isInvalid()) {
            loadingDialog = CutProgressDialog(this)
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadingDialog!!.setMessage(message)
            loadingDialog!!.show()
        } else {
            runOnUiThread(Runnable {
                loadingDialog!!.setMessage(message)
                loadingDialog!!.show()
            })
        }
        if (canBeCanceled) {
            loadingDialog!!.setCanBeCanceled(true)
        }
        loadingDialog!!.setOnDismissListener(DialogInterface.OnDismissListener {
            loadingDialog!!.setCanBeCanceled(false)
        })
    }

    /**
     * The message and cancel flag reach the constructor only when a new dialog is built; an
     * existing valid dialog keeps its old cancel setting and only its message changes.
     */
    fun showLoadingWithProject(canBeCanceled: Boolean, message: String?) {
        if (this.isFinishing || isDestroyed()) {
            return
        }
        if (loadingDialog == null || loadingDialog!!.isInvalid()) {
            loadingDialog = CutProgressDialog(this, message, canBeCanceled)
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadingDialog!!.setMessage(message)
            loadingDialog!!.show()
        } else {
            runOnUiThread(Runnable {
                loadingDialog!!.setMessage(message)
                loadingDialog!!.show()
            })
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch is handed to AdsHelper before normal dispatch, whether or not a view
        // consumes it.
        AdsHelper.handleTouch(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 初始化视图
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    /**
     * Hooks run first on every creation. The service setup runs only when the subclass does not
     * skip it and AdsHelper reports ads not ready. Once ads are ready, later activities skip the
     * whole block. The return value is false in every case.
     */
    override fun onBeforeCreate(savedInstanceState: Bundle?): Boolean {
        ActivityHooks.onCreate(this, savedInstanceState)
        if (!this.shouldSkipInit() && !AdsHelper.isAdReady()) {
            AdsHelper.initAds(applicationContext)
            AdsController.getInstance().loadAds(this, true)
            ImageLoader.getInstance().init(applicationContext)
            PhotoEditorLauncher.launch(
                applicationContext,
                LauncherConfig()
                    .setId(392)
                    .setFontInitializer(FontManager.initializer)
                    .setBilling(BillingHelper.adsEnabled)
                    .setAdCallback(AdCallback())
                    .setAdsEnabled(true)
            )
        }
        return false
    }

    open fun isFullScreen(): Boolean {
        return false
    }

    /**
     * 显示加载弹窗，延迟500毫秒执行
     */
    fun showLoadingDelayed() {
        // A dialog already on screen is left alone, so nothing is posted.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            return
        }
        if (loadingHandler == null) {
            loadingHandler = Handler(Looper.getMainLooper())
        }
        Logger.logD("Loading", "postDelayed..............")
        // Example: a task that calls dismissLoading 300 ms after this removes the runnable, so no
        // dialog ever appears. Repeated calls post the runnable more than once, and
        // removeCallbacks clears every pending copy.
        loadingHandler!!.postDelayed(showLoadingRunnable, 500)
    }

    /**
     * 屏幕配置改变的回调
     *
     * @param newConfig Configuration
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ActivityHooks.onConfigurationChanged(this, newConfig)
    }

    /**
     * 销毁Activity执行
     */
    override fun onDestroy() {
        Logger.logD(this.javaClass.getSimpleName(), "onDestroy..............")
        ActivityHooks.onDestroy(this)
        // Mirrors the registration in afterCreate, using the same usesEventBus answer.
        if (usesEventBus()) {
            AppBus.getInstance().unregister(this)
        }
        dismissLoading()
        // The listener is cleared so the dialog no longer refers back to itself after the activity
        // is gone.
        if (loadingDialog != null) {
            loadingDialog!!.setOnDismissListener(null)
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.logD(this.javaClass.getSimpleName(), "onNewIntent..............")
    }

    override fun onPause() {
        super.onPause()
        Logger.logD(this.javaClass.getSimpleName(), "onPause..............")
        // The decoder is released on every pause, not only when the activity is destroyed.
        Decoder.release()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are also forwarded to EasyPermissions, with this activity receiving its
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onRestart() {
        super.onRestart()
        Logger.logD(this.javaClass.getSimpleName(), "onPause..............")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Logger.logD(this.javaClass.getSimpleName(), "onRestoreInstanceState..............")
    }

    override fun onResume() {
        ActivityHooks.onResume(this)
        super.onResume()
        // The crash handler is installed again on every resume, so its closure refers to the
        // activity currently in front.
        setupCrashHandler()
    }

    /**
     * When the bundle carries a saved project and the repository has zero clips, the loading
     * dialog is shown and projectKey is set. The state flow is collected on Main for the
     * activity's lifecycle in every case, whichever branch ran.
     */
    protected open fun restoreDraftState(savedInstanceState: Bundle?) {
        readStateFromBundle(savedInstanceState)
        val targetPath = savedInstanceState?.getString(KEY_PROJECT)
        val manager = DraftRepository
        // Nothing to prepare when clips are still in memory or no project path was saved.
        if (manager.getClipCount() != 0 || targetPath == null) {
        } else {
            showLoading("")
            projectKey = targetPath
        }
        val activityScope = this
        activityScope.lifecycleScope.launch(
            Dispatchers.Main
        ) {
            // These flags stop repeated emissions from repeating work. Ready, Ready calls
            // restoreProjectData once, while Ready, Idle, Ready calls it twice, because Idle
            // resets initHandled.
            var initHandled = false
            var restoreHandled = false
            manager.getDraftStateFlow().collect { state ->
                AdLogger.Instance.record()
                when (state) {
                    is DraftState.Loading -> {}
                    is DraftState.Idle -> {
                        initHandled = false
                        if (targetPath != null) {
                            if (!restoreHandled) {
                                restoreHandled = true
                                // restoreHandled is never reset, so the draft rename is tried at
                                // most once per collection.
                                restoreDraftFailure(targetPath, manager, this@BaseActivity)
                            }
                        } else {
                            // Idle with no saved path leaves nothing to recover, so the user is
                            // returned to the main screen.
                            if (!this@BaseActivity.isDestroyed) {
                                this@BaseActivity.restartWithInvalidData()
                            }
                        }
                    }

                    is DraftState.Released -> {}
                    is DraftState.Ready -> {
                        // A ready draft with no sticker items counts as invalid data, and the
                        // activity restarts instead of restoring.
                        if (state.draft.getStickerItems().isEmpty()) {
                            if (!this@BaseActivity.isDestroyed) {
                                dismissLoading()
                                this@BaseActivity.restartWithInvalidData()
                            }
                        } else if (!initHandled) {
                            initHandled = true

                            Logger.logD(
                                this.javaClass.getSimpleName(),
                                "checkMediaDataGC.....restore....success"
                            )
                            // The restore runs from the repository's in-memory draft, so no bundle
                            // is passed.
                            restoreProjectData(null)
                            dismissLoading()
                        }
                    }
                }
            }
        }
    }

    /**
     * renameDraft runs on Dispatchers.Default. Only a Damaged result leads to action, and the
     * restart happens back on Main and only if the activity still exists. Success takes no action
     * in this method.
     */
    private suspend fun restoreDraftFailure(
        path: String,
        manager: DraftRepository.INSTANCE,
        context: BaseActivity,
    ): Unit = withContext(Dispatchers.Default) {
        when (val result = manager.renameDraft(path)) {
            is DraftRepository.LoadResult.Damaged -> withContext(Dispatchers.Main) {
                if (!context.isDestroyed) {
                    context.restartWithInvalidData()
                }
            }

            is DraftRepository.LoadResult.Success -> {}
        }
    }

    /**
     * Dismisses any loading, shows a toast, releases the preloaded session on a background
     * dispatcher, then opens MainActivity and finishes this one. Subclasses may override it.
     */
    open fun restartWithInvalidData() {
        // 项目数据失效，已经被GC。
        dismissLoading()
        Logger.logD(this.javaClass.getSimpleName(), "checkMediaDataGC.....mainpage.........")
        ToastUtils.show(this, this.getString(R.string.data_invalid))
        val activityScope = this
        activityScope.lifecycleScope.launch(Dispatchers.Default) {
            DraftSessionManager.releasePreloadNow()
        }
        val intent = Intent(
            this,
            MainActivity::class.java
        )
        // The same flag value is used by the crash recovery in setupCrashHandler.
        intent.setFlags(603979776)
        startActivity(intent)
        finish()
    }

    /**
     * Activity保存实例数据
     *
     * @param outState Bundle
     * @param outPersistentState PersistableBundle
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
    }

    override fun onStart() {
        super.onStart()
        Logger.logD(this.javaClass.getSimpleName(), "onStart..............")
    }

    override fun onStop() {
        super.onStop()
        Logger.logD(this.javaClass.getSimpleName(), "onStop..............")
    }

    /**
     * Dismisses a visible dialog and cancels any pending delayed show. With no dialog and no
     * handler it does nothing.
     */
    fun dismissLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
        if (loadingHandler != null) {
            loadingHandler!!.removeCallbacks(showLoadingRunnable)
            Logger.logD("Loading", "endLoading removeCallbacks..............")
        }
    }

    fun isLoadingShowing(): Boolean {
        return loadingDialog != null && loadingDialog!!.isShowing
    }

    /**
     * Starts cls without finishing; launchActivityAndFinish does the same and then finishes this
     * activity.
     */
    fun launchActivity(cls: Class<*>?) {
        startActivity(
            Intent(
                this,
                cls
            )
        )
    }

    protected fun launchActivityAndFinish(cls: Class<*>?) {
        startActivity(
            Intent(
                this,
                cls
            )
        )
        finish()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Bar styling is reapplied each time the window regains focus, but only after the subclass
        // has marked itself initialized.
        if (hasFocus && this.initialized) {
            applySystemBars(null)
        }
    }

    override fun recreate() {
        super.recreate()
        Logger.logD(this.javaClass.getSimpleName(), "recreate..............")
    }

    open fun isLightStatusBar(): Boolean = false

    override fun createContentView(): View {
        val view = super.createContentView()
        // On by default; a subclass opts out through shouldFitSystemWindows.
        if (this.shouldFitSystemWindows()) {
            view.setFitsSystemWindows(true)
        }
        return view
    }

    protected open fun needsSaveDraft(): Boolean = false

    protected open fun prepareWindow() {
    }

    open val contentLayoutId: Int
        get() = 0

    /**
     * The layout comes from contentLayoutId, which subclasses override; the base value is 0.
     */
    override fun getLayoutResId(): Int = contentLayoutId

    override fun afterCreate(savedInstanceState: Bundle?) {
        super.afterCreate(savedInstanceState)
        // The bus is registered before initData runs, and onDestroy unregisters it under the same
        // condition.
        if (usesEventBus()) {
            AppBus.getInstance().register(this)
        }
        initData(savedInstanceState)
    }

    protected open fun shouldFitSystemWindows(): Boolean {
        return true
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // Applied before prepareWindow so the screen stays on from creation.
        if (keepScreenOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        prepareWindow()
        handleNewIntent(getIntent())
        // Runs after handleNewIntent, so subclasses have read the intent by the time
        // readStateFromBundle and the draft restore run.
        restoreDraftState(savedInstanceState)
    }

    open fun shouldSkipProjectSave(): Boolean = false

    protected open fun usesEventBus(): Boolean {
        return false
    }

    protected fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    open val useTransparentStatusBar: Boolean
        get() = false

    override fun applySystemBars(savedInstanceState: Bundle?) {
        if (shouldApplyStatusBar()) {
            StatusBarUtils.applyStatusBar(
                this,
                this.isLightStatusBar(),
                this.statusBarColor,
                true,
                this.isLightStatusBar(),
                contentLayoutId
            )
        }
        if (this.isFullScreen()) {
            StatusBarUtils.enableFullScreen(this)
        }
        if (this.useTransparentStatusBar) {
            StatusBarUtils.setTransparentStatusBar(this, true)
        }
        // The window style is applied only while not initialized, so the calls from
        // onWindowFocusChanged, which happen after setInitialized(true), skip it.
        if (!this.initialized && this.shouldApplyWindowStyle) {
            StatusBarUtils.applyWindowStyle(getWindow(), true)
        }
    }

    open val shouldApplyWindowStyle: Boolean
        get() = true

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // restoreDraftState reads this id back after the process is recreated; subclasses can opt
        // out.
        if (!this.shouldSkipProjectSave()) {
            outState.putString(KEY_PROJECT, DraftRepository.getProjectId())
        }
        // When the subclass asks, DraftRepository.loadDraft is launched on the IO dispatcher in
        // the lifecycle scope.
        if (this.needsSaveDraft()) {
            val context = this
            context.lifecycleScope.launch(
                Dispatchers.IO) {
                DraftRepository.loadDraft()
            }
        }
        Logger.logD(this.javaClass.getSimpleName(), "onSaveInstanceState..............")
    }

    /**
     * The decoder's crash callback may fire on any thread, so the work is posted to the main
     * looper. It dismisses loading, shows an error toast and prints the trace. For threads whose
     * name contains GLThread, it also releases all sessions on IO and then restarts MainActivity
     * with the recover extra. Errors raised inside are caught and printed, so the handler itself
     * does not throw.
     */
    private fun setupCrashHandler() {
        Decoder.setCrashHandler(Thread.UncaughtExceptionHandler { thread: Thread, exception: Throwable ->
            Handler(Looper.getMainLooper()).post(Runnable {
                try {
                    if (this.isLoadingShowing()) {
                        this.dismissLoading()
                    }
                    ToastUtils.show(this, this.getString(R.string.app_error))
                    exception.printStackTrace()
                    val name = thread.getName()
                    if (name.contains("GLThread")) {
                        this.lifecycleScope.launch(Dispatchers.IO) {
                            DraftSessionManager.releaseAllAndPreload()
                            withContext(Dispatchers.Main) {
                                val intent = Intent(
                                    this@BaseActivity,
                                    MainActivity::class.java
                                )
                                intent.setFlags(603979776)
                                intent.putExtra("recover", true)
                                startActivity(intent)
                                finish()
                            }
                        }
                    }
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
            })
        })
    }

    companion object {
        /**
         * Bundle key shared by onSaveInstanceState, which writes the project id, and
         * restoreDraftState, which reads it.
         */
        private const val KEY_PROJECT = "key_project"
        private val STORAGE_PERMISSIONS =
            arrayOf<String>(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)

        /**
         * Runs once when the class is first loaded, before any subclass instance exists, so the
         * draft repository has its data source before any restore.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            DraftRepository.setDataSource(
                DoodleItemStore
            )
        }
    }
}
