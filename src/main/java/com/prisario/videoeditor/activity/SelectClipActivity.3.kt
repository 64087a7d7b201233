package com.prisario.videoeditor.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.databinding.ActivitySelectClipBinding
import com.prisario.videoeditor.utils.StoragePaths
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import photo.music.video.maker.slideshow.R

class SelectClipActivity : SelectMediaItemActivity<ActivitySelectClipBinding>(), MediaSelectionCallback, View.OnClickListener {

    companion object

    private var clearPending = false
    private var actionName: String? = null

    private var isSaving = false
    private var captureFile: File? = null
    private var captureUri: Uri? = null
    private var projectName: String? = null

    private fun launchVideoCapture() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        val existsDir = File(StoragePaths.captureDir)
        if (!existsDir.exists()) {
            existsDir.mkdirs()
        }
        captureFile = File(existsDir, StoragePaths.newFileName())
        captureUri =
            if (Build.VERSION.SDK_INT >= 24) FileProvider.getUriForFile(this, packageName + ".fileProvider", captureFile!!)
            else Uri.fromFile(captureFile)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
        startActivityForResult(intent, 200)
        MyApplication.getInstance().isLowMemoryMode = true
    }

    private suspend fun updateSelectedCount(count: Int = 0) {
        withContext(Dispatchers.Main) {
            if (isLoadingShowing) {
                // The count is added to the current selection, e.g. 3 selected plus 2 pending
                // shows "Selected 5 clips".
                showCancelableLoading(resources.getString(R.string.selected) + " " + (getSelectedMedia().size + count) + " " + resources.getString(R.string.clips), true)
            }
        }
    }

    private fun saveDraft() {
        // A visible loading dialog means a save or load is already running, so repeated taps do
        // not start a second save.
        if (isLoadingShowing) return
        showLoading("")
        lifecycleScope.launch {
            refreshSelection()
            // Clips are added off the main thread; dismissing, the toast and finish run back on
            // the main thread afterwards.
            withContext(Dispatchers.IO) { addSelectedClips(getSelectedMedia()) }
            dismissLoading()
            ToastUtils.show(this@SelectClipActivity, getString(R.string.draft_save))
            finish()
        }
    }
}
