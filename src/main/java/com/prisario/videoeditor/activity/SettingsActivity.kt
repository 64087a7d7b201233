/*
 * Builds the settings screen: it sends each setting row to one click handler, keeps the remove-ads
 * rows in step with billing state, and shows where videos are saved. A lifecycle observer
 * registers a BillingProductListener only between resume and pause, so product updates redraw the
 * gift row while the screen is in the foreground. Switching the forced-English option recreates
 * the activity, and the languageChanged flag travels through the saved instance state so that
 * finish can return RESULT_OK to the caller. Cache clearing runs off the main thread and reports
 * back through runOnUiThread, where the loading indicator started in clearCache is dismissed.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import billing.BillingManager
import billing.ProductInfoListener
import app.dimen.AdsHelper
import app.file.FileIntentUtils
import app.imagecache.BackgroundExecutor
import app.util2.StringUtils
import com.prisario.privacy.PrivacyPolicyActivity
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.SettingsActivityBinding
import com.prisario.videoeditor.entity.BitmapStickerItemInfo
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.DialogFactory
import com.prisario.videoeditor.utils.EnglishLocaleManager
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.ProjectRepository
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.StoragePaths
import helper.ActivityHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R
import privacy.PrivacyPolicyParams
import toast.ToastUtils
import update.UpdateManager
import java.io.File
import java.util.ArrayList

class SettingsActivity :
    ViewBindingActivity<SettingsActivityBinding>(),
        View.OnClickListener {
    /**
     * Set once the language option is toggled; it survives recreation through the "language" key
     * and decides the result code in finish.
     */
    private var languageChanged = false

    override fun restoreDraftState(savedInstanceState: Bundle?) { }

    override fun shouldSkipProjectSave(): Boolean = true

    override fun isLightStatusBar(): Boolean = true

    override fun createBinding(): SettingsActivityBinding =
        SettingsActivityBinding.inflate(layoutInflater)

    override fun finish() {
        // The result is set before super.finish, so the caller sees RESULT_OK only after a
        // language switch and RESULT_CANCELED otherwise.
        setResult(if (languageChanged) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        super.finish()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Restores the flag after the recreate triggered by the English toggle; a missing key
        // reads as false and leaves the flag unchanged.
        if (savedInstanceState != null && savedInstanceState.getBoolean("language")) {
            languageChanged = true
        }
        // Sets the initial visibility of the remove-ads rows; the observer and
        // BillingProductListener refresh it later as billing state changes.
        val removeAdsVisibility = if (BillingHelper.adsEnabled) View.VISIBLE else View.GONE
        binding.giftLayout.root.visibility = removeAdsVisibility
        binding.lineBilling.visibility = removeAdsVisibility
        lifecycle.addObserver(object : LifecycleEventObserver {
            // One listener instance per observer, so the same object is registered on resume and
            // unregistered on pause.
            private val listener: ProductInfoListener = BillingProductListener(this@SettingsActivity)
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    binding.giftLayout.root.visibility =
                        if (BillingHelper.adsEnabled) View.VISIBLE else View.GONE
                    // Registration lasts only while resumed, so billing callbacks reach the views
                    // only while the screen is in the foreground.
                    BillingManager.getInstance().getProductListeners().register(listener)
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    BillingManager.getInstance().getProductListeners().unregister(listener)
                }
            }
        })
        // Every row goes to onClick, which dispatches on the view id; a view added here needs a
        // matching branch there.
        arrayOf(
            binding.llRate,
            binding.llShare,
            binding.llPrivacy,
            binding.llClear,
            binding.llEnglish,
            binding.ivEnglish,
            binding.llUpdate,
            binding.llUpdateRemind,
            binding.llSavePath,
            binding.llBilling,
            binding.llFeedback,
        ).forEach { it.setOnClickListener(this) }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        lifecycleScope.launch {
            // The saved English preference sets the initial selected state, which onClick later
            // inverts.
            binding.ivEnglish.isSelected = EnglishLocaleManager.isForceEnglish()
        }
        // Same pattern as the English switch: the selected state mirrors the stored remind setting
        // and is inverted on click.
        binding.ivUpdateRemindSwitch.isSelected = UpdateManager.getInstance().isUpdateRemindEnabled()
        // The update icon appears only when a check reports a newer version, and stays hidden
        // otherwise.
        UpdateManager.getInstance().addCheckUpdateListener(this) {
            if (it.hasNewVersion()) {
                binding.ivUpdate.visibility = View.VISIBLE
            } else {
                binding.ivUpdate.visibility = View.GONE
            }
        }

        // Show the internal storage prefix by its readable name and drop the trailing separator
        val showPath = StringBuilder(StoragePaths.MOVIES_PATH)
        // Example: a path that starts with /storage/emulated/0 and continues with /Movies/X/ is
        // shown as the internal-storage label followed by /Movies/X, once the separator step below
        // has run.
        if (showPath.startsWith("/storage/emulated/0")) {
            showPath.replace(0, "/storage/emulated/0".length, getString(R.string.internal_storage))
        }
        val separator = File.separator
        // Only one trailing separator is removed; the builder is a copy, so
        // StoragePaths.MOVIES_PATH itself is left untouched.
        if (showPath.endsWith(separator)) {
            showPath.delete(showPath.length - separator.length, showPath.length)
        }
        binding.tvSavePath.setText(getString(R.string.settingsavepath))
        binding.tvSavePathValue.text = showPath.toString()
        // Directory creation runs on the IO dispatcher so disk access stays off the main thread;
        // mkdirs also creates any missing parent folders.
        lifecycleScope.launch(Dispatchers.IO) {
            val moviesDir = File(StoragePaths.MOVIES_PATH)
            if (!moviesDir.exists()) {
                moviesDir.mkdirs()
            }
        }
    }

    fun setLanguageChanged(languageChanged: Boolean) {
        this.languageChanged = languageChanged
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (languageChanged) {
            outState.putBoolean("language", true)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_english, R.id.iv_english -> {
                // The new value is the inverse of what the switch currently shows.
                val forceEnglishChecked = !binding.ivEnglish.isSelected
                lifecycleScope.launch {
                    EnglishLocaleManager.loadForceEnglish(forceEnglishChecked)
                    // The flag is set before recreate, so onSaveInstanceState writes it and the
                    // new instance restores it in initData.
                    setLanguageChanged(true)
                    ActivityHelper.recreate(this@SettingsActivity)
                }
            }
            R.id.ll_clear -> {
                // Reuses the delete-work dialog layout and replaces its title, text and confirm
                // label for cache clearing.
                val root = layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)
                val dialog = DialogFactory.showViewDialog(this, root)
                val title = root.findViewById<TextView>(R.id.title_delete)
                title.setText(R.string.clear_cache)
                val dialogContent = root.findViewById<TextView>(androidx.transition.R.id.content)
                dialogContent.setText(R.string.clear_cache_content)
                val yes = root.findViewById<TextView>(R.id.yes)
                yes.setText(R.string.clear)
                val no = root.findViewById<TextView>(R.id.no)
                // Clearing starts before the dialog closes; the loading indicator shown by
                // clearCache covers the background work.
                yes.setOnClickListener {
                    clearCache()
                    dialog.dismiss()
                }
                no.setOnClickListener { dialog.dismiss() }
            }
            R.id.ll_rate -> AdsHelper.showRateDialog(this)
            R.id.ll_share -> shareApp()
            R.id.ll_update -> UpdateManager.getInstance().checkUpdate(this)
            R.id.ll_update_remind -> {
                // The stored setting and the switch are updated together, so the switch keeps
                // showing the saved value.
                val checked = !binding.ivUpdateRemindSwitch.isSelected
                UpdateManager.getInstance().setUpdateRemindEnabled(checked)
                binding.ivUpdateRemindSwitch.isSelected = checked
            }
            R.id.ll_privacy -> openPrivacyPolicy()
            R.id.ll_feedback -> launchActivity(ActivityFeedback::class.java)
            R.id.ll_save_path -> chooseSavePath()
            R.id.ll_billing -> launchActivity(SubscriptionManagerActivity::class.java)
        }
    }

    private fun chooseSavePath() {
        // From Android 10 (Q) the picker opens at the movies folder; older versions open a root
        // picker, and a toast names the folder the user should select.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            FileIntentUtils.openDirectory(this, File(StoragePaths.MOVIES_PATH))
        } else {
            FileIntentUtils.openRoot(this, "videos_root")
            ToastUtils.show(this, getString(R.string.select_folder_toast, File(StoragePaths.MOVIES_PATH).name))
        }
    }

    private fun openPrivacyPolicy() {
        val language = getString(R.string.privacy_policy_title)
        PrivacyPolicyActivity.open(
            this,
            PrivacyPolicyParams().setTitle(language)
                .setChineseUrl("https://privacy.example/app/AppPrivacy_cn.html")
                .setUrl("https://privacy.example/app/AppPrivacy.html")
                .setAssetFileName("AppPrivacy.html").setChineseAssetFileName("AppPrivacy_cn.html")
        )
    }

    private fun shareApp() {
        // Shares the store link as plain text through the system chooser.
        val sendIntent = Intent("android.intent.action.SEND")
        sendIntent.type = "text/plain"
        sendIntent.putExtra("android.intent.extra.SUBJECT", "share")
        val url = "https://play.google.com/store/apps/details?id=photo.music.video.maker.slideshow"
        sendIntent.putExtra("android.intent.extra.TEXT", url)
        startActivity(Intent.createChooser(sendIntent, "Share URL"))
    }

    private fun clearCache() {
        // Loading stays visible until onCacheCleared dismisses it on the UI thread.
        showLoading("")
        BackgroundExecutor.getInstance().execute { doClearCache(this) }
    }

    companion object {
        // Deletes the cache folder and every doodle image in DCIM that no project still references
        private fun doClearCache(activity: SettingsActivity) {
            MediaDataRepository.getInstance().clearHistoryCrashData()
            FileUtil.deleteDirectory(StoragePaths.getCachePath())
            // DCIM is scanned directly on external storage; listFiles returns null if the folder
            // is missing or unreadable, and orEmpty below turns that into no work.
            val dcimFolder = File(Environment.getExternalStorageDirectory().absolutePath + "/DCIM/")
            // isDoodleFile limits the scan to regular files with "doodle" in their name.
            val allDoodleFiles = dcimFolder.listFiles { file: File -> isDoodleFile(file) }
            val projects = ProjectRepository.getSortedProjects()
            // Collects the doodle entries from every project; only their path is compared below.
            val usedDoodlePaths = ArrayList<BitmapStickerItemInfo>()
            // If StringUtils.isEmpty reports no projects, nothing is marked in use, so every
            // doodle file found is deleted.
            if (!StringUtils.isEmpty(projects)) {
                for (project in projects) {
                    // Each project keeps its doodles in preferences under the key
                    // save_local_bitmap_doodle followed by its projectId.
                    usedDoodlePaths += SharedPreferencesUtil.getList(
                        "save_local_bitmap_doodle" + project.projectId,
                        BitmapStickerItemInfo::class.java
                    ) as List<BitmapStickerItemInfo>
                }
            }
            for (doodleFile in allDoodleFiles.orEmpty()) {
                var inUse = false
                // Linear search by absolute path. Example: if two projects reference doodle files
                // a and b, and DCIM holds doodle files a, b and c, only c is deleted.
                for (item in usedDoodlePaths) {
                    if (item.path == doodleFile.absolutePath) {
                        inUse = true
                        break
                    }
                }
                if (!inUse) {
                    FileUtil.deleteFile(doodleFile)
                }
            }
            // Completion is posted to the UI thread because the toast and dismissLoading touch
            // views.
            activity.runOnUiThread { onCacheCleared(activity) }
        }

        private fun isDoodleFile(file: File): Boolean {
            // Directories are excluded by isFile, and paths ending in a dot are skipped as well.
            return file.name.contains("doodle") && file.isFile && !file.absolutePath.endsWith(".")
        }

        /**
         * Runs on the UI thread after clearing and ends the loading started in clearCache.
         */
        private fun onCacheCleared(activity: SettingsActivity) {
            ToastUtils.show(activity, activity.getString(R.string.clean_success))
            activity.dismissLoading()
        }
    }
}
