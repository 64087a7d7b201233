package com.prisario.videoeditor.activity

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.databinding.ActivitySelectClipBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.fragment.SelectClipFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.VideoThemeExportStore
import app.util2.AdLogger
import util.CollectionUtils

class SelectClipActivity : SelectMediaItemActivity<ActivitySelectClipBinding>(), MediaSelectionCallback,
    View.OnClickListener {

    private var fragmentManager: FragmentManager? = null
    private var clipFragment: SelectClipFragment? = null
    private var clearPending: Boolean = false
    private var fromDraft: Boolean = false
    private var selectedList: ArrayList<MediaItem>? = null
    private var mode: String? = null
    private var baseCount: Int = 0
    private var adapter: BottomContentRecyclerAdapter? = null
    private var mediaScanner: MediaScannerConnection? = null
    private var startTime: Long = 0

    companion object {
        private const val REQUEST_CODE = 100
        private const val REQUEST_CODE_VIDEO = 200
        const val MODE_MAKE_VIDEO = "make_video"
        private const val REQUEST_CODE_INTENT_IMPORT = 23
        private const val REQUEST_CODE_SELECT_CLIP = 16
        private const val REQUEST_CODE_SAVE_CLIP = 17
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        AdLogger.Instance.notifyActivityResult()
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            REQUEST_CODE_SELECT_CLIP -> if (!fromDraft) {
                // 将此时选中的资源先保存一份
                selectedList = ArrayList(getSelectedMedia().map { it.clone() as MediaItem })
            }

            REQUEST_CODE_SAVE_CLIP -> lifecycleScope.launch {
                // onActivityResult runs before onResume, so onCancel waits until the activity is
                // resumed before touching the fragment.
                lifecycle.withResumed {
                    clipFragment!!.onCancel()
                }
            }

            REQUEST_CODE_INTENT_IMPORT -> {
                loadingDialog?.dismiss()
                lifecycleScope.launch {
                    handleIntentImport(intent)
                }
            }

            REQUEST_CODE -> {
                // Low-memory mode is switched off whether or not the capture succeeded.
                MyApplication.instance.setLowMemoryMode(false)
                if (resultCode == RESULT_OK) {
                    // The captured file only becomes a loadable Uri after the scan. If cacheFile
                    // is null, nothing is scanned and onScanCompleted never fires.
                    mediaScanner = MediaScannerConnection(
                        applicationContext,
                        object : MediaScannerConnection.MediaScannerConnectionClient {
                            override fun onMediaScannerConnected() {
                                cacheFile?.let { c ->
                                    mediaScanner!!.scanFile(c.absolutePath, ".jpg")
                                }
                            }

                            override fun onScanCompleted(path: String, uri: Uri) {
                                lifecycleScope.launch {
                                    loadSelectedClipCoroutine(this@SelectClipActivity, uri)
                                }
                            }
                        }
                    )
                    mediaScanner!!.connect()
                }
            }

            REQUEST_CODE_VIDEO -> {
                MyApplication.instance.setLowMemoryMode(false)
                if (resultCode == RESULT_OK) {
                    // Same flow as the photo capture, except the scanned Uri goes to
                    // loadPickedClipCoroutine.
                    mediaScanner = MediaScannerConnection(
                        applicationContext,
                        object : MediaScannerConnection.MediaScannerConnectionClient {
                            override fun onMediaScannerConnected() {
                                cacheFile?.let { c ->
                                    mediaScanner!!.scanFile(c.absolutePath, ".mp4")
                                }
                            }

                            override fun onScanCompleted(path: String, uri: Uri) {
                                lifecycleScope.launch {
                                    loadPickedClipCoroutine(this@SelectClipActivity, uri)
                                }
                            }
                        }
                    )
                    mediaScanner!!.connect()
                }
            }

            else -> {}
        }
    }

    override fun onBackPressed() {
        // RESULT_OK is the default; the draft paths below override it with RESULT_CANCELED.
        setResult(RESULT_OK)
        // A back stack count of 1 means only the root fragment is left. Deeper entries fall
        // through to super.onBackPressed, which pops one level.
        if (fromDraft && fragmentManager!!.backStackEntryCount == 1) {
            // 将此时选中的素材清除掉，回到草稿箱界面
            lifecycleScope.launch {
                val selected = selectedList
                // With no snapshot there is nothing to remove, so the activity just cancels
                // without touching the draft.
                if (selected == null) {
                    setResult(RESULT_CANCELED)
                    finish()
                    return@launch
                }

                draftViewModel.removeClips(selected)
                // The render order is refreshed only after the clips are removed and before
                // finishing, so the draft screen sees the updated order.
                DraftDataRepository.updateRenderOrderFromDataOperateAwait()

                setResult(RESULT_CANCELED)
                finish()
            }
        } else if (fragmentManager!!.backStackEntryCount == 1) {
            // When the selection is locked, the activity returns straight to MainActivity and
            // commits and syncs the draft in the background.
            if (DraftRepository.isSelectionLocked()) {
                val intent = Intent(this, com.prisario.videoeditor.activity.MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
                lifecycleScope.launch(Dispatchers.Default) {
                    draftViewModel.commitDraft()
                    draftViewModel.syncDrafts()
                }
                return
            }

            // Only a non-empty selection in make-video mode asks about the draft
            if (CollectionUtils.isEmpty(adapter!!.getDataList()) || mode != MODE_MAKE_VIDEO) {
                lifecycleScope.launch(Dispatchers.Default) {
                    VideoThemeExportStore.prepareVideoThemeIfNeeded()
                    draftViewModel.syncDrafts()
                    // finishActivityCoroutine runs on Main only after the theme preparation and
                    // the draft sync are done.
                    withContext(Dispatchers.Main) {
                        finishActivityCoroutine(this@SelectClipActivity)
                    }
                }
            } else {
                // A dirty draft or a pending clear is saved without asking; otherwise the user
                // chooses in a dialog.
                if (DraftRepository.isDraftDirty() || clearPending) {
                    // 更新草稿列表中对应草稿的资源
                    selectedList?.let { selected ->
                        lifecycleScope.launch {
                            draftViewModel.removeClips(selected)
                        }
                    }
                    saveDraft()
                } else {
                    showSaveDraftDialog()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

}
