/*
 * Sets up app-wide services when the app starts, but only in the process whose name equals the
 * package name. It compares `/proc/<pid>/cmdline` with the package name; other processes skip
 * nearly all setup but still run the last two init calls. In the main process it first stores
 * `this` in the companion's `app`, which every companion accessor and the trim-memory callback
 * read. It then initializes services on the main thread and launches background setup on a
 * coroutine. On some low-memory devices it also configures Fresco with smaller caches. A lazy DAO
 * session is built on first request.
 */
package com.prisario.videoeditor.base

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Process
import android.text.TextUtils

import androidx.multidex.MultiDex
import androidx.work.Configuration

import app.dimen.NativeDraftExporter
import app.dimen.VideoThemeConfig
import app.imagecache.ImageLoader

import com.prisario.mediasdk.module.mediacodec.FfmpegBackgroundService
import com.prisario.videoeditor.activity.MainActivity
import com.prisario.videoeditor.draft.DoodleItemStore
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.DaoSession
import com.prisario.videoeditor.utils.ConfigManager
import com.prisario.videoeditor.utils.EnglishLocaleManager
import com.prisario.videoeditor.utils.FontManager
import com.prisario.videoeditor.utils.ProjectRepository
import com.lb.library.AndroidUtil

import com.facebook.drawee.backends.pipeline.Fresco
import photoeditor.PhotoEditorLauncher
import no.AppInitializer
import com.facebook.common.internal.Preconditions
import locale.LocaleHelper
import photo.music.video.maker.slideshow.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.facebook.imagepipeline.cache.DefaultBitmapMemoryCacheParamsSupplier
import com.facebook.imagepipeline.cache.MemoryCacheParams
import resource.ResourcePaths
import com.facebook.imagepipeline.core.ImagePipelineConfig

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

import push.PushConfig
import push.PushManager
import app.util2.Logger

class MyApplication : Application(), Configuration.Provider {

    /**
     * Builds a new default WorkManager `Configuration` on every read, with no custom settings.
     */
    override val workManagerConfiguration: Configuration
        get() = androidx.work.Configuration.Builder().build()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Must run in `attachBaseContext`, before any code that may need classes from the
        // secondary dex files.
        MultiDex.install(base)
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwards each configuration change to `LocaleHelper` after the framework has applied it.
        LocaleHelper.updateConfiguration(this,newConfig)
    }

    override fun onCreate() {
        super.onCreate()

        val processName: String? = MyApplication.processName
        // A null name (when the cmdline read fails) or any other process name skips the block. In
        // those processes `app` is never set, so the companion getters throw
        // `UninitializedPropertyAccessException`.
        if (!TextUtils.isEmpty(processName) && processName == packageName) {
            // Assigned before everything below, because later calls and the memory callback reach
            // the application through `app`.
            app = this
            // 初始化基本服务
            DraftRepository.setDataSource(DoodleItemStore)
            PhotoEditorLauncher.getInstance().init(FontManager.initializer)
            com.lb.library.AppLifecycle.getInstance().init(this)
            ImageLoader.instance.enabled = VideoThemeConfig.shouldShowBanner()
            AndroidUtil.initialize(this, -1769387103)
            registerComponentCallbacks(memoryCallback)
            FfmpegBackgroundService.getInstance().init(this)
            
            // 后台初始化任务
            GlobalScope.launch {
                // The IO block finishes before the crash handler and push manager are set up.
                // Because it is launched, `onCreate` can return before any of this finishes.
                withContext(Dispatchers.IO) {
                    Logger.enabled = false
                    LocaleHelper.setLocaleManager(EnglishLocaleManager)
                    NativeDraftExporter.clearTempDirectory()
                }
                CrashHandler.getInstance().init(this@MyApplication)
                PushManager.getInstance().init(
                    PushConfig.Builder().setAppIcon(R.mipmap.app_icon)
                        .setNotificationIcon(R.mipmap.app_notification).setLaunchActivity(
                        MainActivity::class.java
                    )
                        .setConfigPath("push/push_config_v1.json").setResourcePath(ResourcePaths.PUSH_PATH).build()
                )
            }

            //初始化图片解码库
            if (VideoThemeConfig.needsLegacyStorage()) {
                val b: ImagePipelineConfig.Builder = ImagePipelineConfig.newBuilder(this)
                    .setDownsampleEnabled(true)
                    .setResizeAndRotateEnabledForNetwork(true)
                // `isLowMemoryDevice` already requires API below 28; the inner check narrows the
                // cache resizing further to API 25 and below.
                if (this.isLowMemoryDevice) {
                    b.setBitmapsConfig(Bitmap.Config.ARGB_4444)
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                        val manager: ActivityManager =
                            this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        // Wraps Fresco's default bitmap cache limits and quarters the total size
                        // while halving the rest. For example, a 64 MB default becomes 16 MB, and
                        // 256 entries become 128.
                        val sizedBuilder: ImagePipelineConfig.Builder = b.setBitmapMemoryCacheParamsSupplier(object : DefaultBitmapMemoryCacheParamsSupplier(manager) {
                            public override fun get(): MemoryCacheParams {
                                val params: MemoryCacheParams = super.get()
                                return MemoryCacheParams(
                                    params.maxCacheSize / 4,
                                    params.maxCacheEntries / 2,
                                    params.maxEvictionQueueSize / 2,
                                    params.maxEvictionQueueEntries / 2,
                                    params.maxCacheEntrySize / 2
                                )
                            }
                        })
                        val manager_: ActivityManager =
                            Preconditions.checkNotNull(this.getSystemService(Context.ACTIVITY_SERVICE)) as ActivityManager
                        // Applies the same quarter/half reduction to the encoded-image cache,
                        // using a freshly fetched, null-checked `ActivityManager`.
                        sizedBuilder.setEncodedMemoryCacheParamsSupplier(object : DefaultBitmapMemoryCacheParamsSupplier(manager_) {
                            public override fun get(): MemoryCacheParams {
                                val params: MemoryCacheParams = super.get()
                                return MemoryCacheParams(
                                    params.maxCacheSize / 4,
                                    params.maxCacheEntries / 2,
                                    params.maxEvictionQueueSize / 2,
                                    params.maxEvictionQueueEntries / 2,
                                    params.maxCacheEntrySize / 2
                                )
                            }
                        })
                    }
                }

                Fresco.initialize(this, b.build())
            }
        }
        // Runs in every process, even when the main-process block above was skipped.
        ImageLoader.instance.attach(this)
        AppInitializer.init()
    }

    // 低内存
    private val memoryCallback: ComponentCallbacks2 = object : ComponentCallbacks2 {
        override fun onTrimMemory(level: Int) {
            // Reacts only to the BACKGROUND (40), MODERATE (60) and COMPLETE (80) levels; all
            // three reinitialize `ConfigManager`.
            if (level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND || level == ComponentCallbacks2.TRIM_MEMORY_MODERATE || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                com.prisario.videoeditor.utils.Logger.logDebug(
                    "MyApplication:",
                    "回收数据--glide缓存,level:$level"
                )

                ConfigManager.getInstance().init(app)
                // Of the three accepted levels only COMPLETE (80) exceeds MODERATE (60). So
                // `ProjectRepository` is reinitialized and `memoryTrimmed` set only at level 80,
                // and only while `isLowMemoryMode` is false.
                if (level > ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
                    if (!isLowMemoryMode) {
                        ProjectRepository.init()
                        memoryTrimmed = true
                    }
                }
            }
        }

        override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {}
        override fun onLowMemory() {}
    }

    val isLowMemoryDevice: Boolean
        get() {
            val manager: ActivityManager =
                this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val info: ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
            manager.getMemoryInfo(info)
            // Both limits must hold: total RAM of at most 3 GiB (3,221,225,472 bytes) and an API
            // level below 28. A 2 GiB device on API 26 qualifies; the same device on API 28 does
            // not.
            return info.totalMem <= 3L * 1073741824 && Build.VERSION.SDK_INT < Build.VERSION_CODES.P
        }

    private var lowMemFlag: Boolean? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        null
    } else {
        false
    }

    var isLowMemoryMode: Boolean = false

    /**
     * `lazy` defaults to synchronized, so concurrent first calls to `getDaoSession` still produce
     * a single session from `DatabaseHolder`.
     */
    private val daoSessionLazy = lazy { provideDaoSession() }

    private fun provideDaoSession(): DaoSession {
        // 通过DatabaseHolder获取Dao
        return DatabaseHolder.INSTANCE.getSession()
    }

    fun getDaoSession(): DaoSession = daoSessionLazy.value

    var memoryTrimmed = false

    companion object {
        lateinit var app: MyApplication
        val processName: String?
            /**
             * 获取进程名
             *
             * @return 进程名
             */
            get() {
                var processName: String? = null
                try {
                    val file = File("/proc/" + Process.myPid() + "/cmdline")
                    val mBufferedReader = BufferedReader(FileReader(file))
                    // `cmdline` is NUL-padded, and trimming every character up to a space removes
                    // that padding. An empty file makes `readLine` return null, which fails the
                    // non-null type; the catch then leaves the result null.
                    val processNameString: CharSequence = mBufferedReader.readLine()
                    processName = processNameString.trim { it <= ' ' }.toString()
                    mBufferedReader.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return processName
            }
        /** The application, for Kotlin callers that read it as a property. */
        val instance: MyApplication
            @JvmName("instanceValue") get() = app

        @JvmStatic
        fun getContext(): Context = app

        @JvmStatic
        fun getAppContext(): Context = app

        fun isLowMemoryDevice(): Boolean = app.isLowMemoryDevice

        @JvmStatic
        fun getInstance(): MyApplication {
            return app
        }
    }
}
