package com.prisario.videoeditor.activity

import android.net.Uri
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.MediaFileUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.o

class SelectSingleItemActivity : SelectMediaItemActivity() {


    private suspend fun observeShowType() {
        // The collection suspends for as long as the flow runs, reapplying each emitted show type.
        SharedPreferencesUtil.getThirdStateFlow().o(1).collect(object : FlowCollector<Int> {
            override suspend fun emit(value: Int) {
                showType = MediaShowType.valueOf(value)
                (viewModel as LoadMediaViewModel).mediaShowType = showType!!
                showLoading("")

                // The sort type is read and applied off the main thread.
                withContext(Dispatchers.IO) {
                    val sortType = getSortType()
                    (viewModel as LoadMediaViewModel).setSortType(sortType!!)
                }


                getCurrentFragment()?.onIndexChanged(value)

                getCurrentFragment()!!.onPageHidden()
                dismissLoading()
            }
        })
    }

    private suspend fun CoroutineScope.handleVideoCapture(uri: Uri) {
        // 异步加载新创建的视频数据
        val deferredMedia = async(Dispatchers.Default) {
            MediaFileUtils.loadVideoEntity(this@SelectSingleItemActivity, uri)
        }

        // 带超时机制获取视频数据
        val singleMedia = withTimeoutOrNull(1000) {
            // The timeout only cancels this wait, not the load; the deferred runs on in the outer
            // scope, so the fallback awaits the same result.
            deferredMedia.await()
        } ?: run {
            // The loading dialog appears only when the load takes over one second; a null result
            // within the second also lands here, and the second await returns it at once.
            showLoading("")
            deferredMedia.await()
        }

        // This is called on both paths, even when no dialog was shown.
        dismissLoading()

        val media = singleMedia!!
        // 模式为 4 时直接返回结果
        if (mode == 4) {
            dispatchResult(media)
            return
        }

        // 当前目录匹配，或模式为 10 时，加入并刷新
        if (selectedIndex == media.bucketId || (viewModel as LoadMediaViewModel).currentMode == 10) {
            (viewModel as LoadMediaViewModel).addEntity(media)
            getCurrentFragment()!!.onPageHidden()
        }

        // 处理拍摄的视频
        processEntity(media)

        // 断开媒体扫描连接
        scanConnection!!.disconnect()
        scanConnection = null
    }

    private suspend fun CoroutineScope.handleImageCapture(uri: Uri) {
        // 异步加载新拍摄的图片数据
        val deferredImage = async(Dispatchers.Default) {
            MediaFileUtils.loadImageEntity(this@SelectSingleItemActivity, uri)
        }

        // 带超时机制获取图片数据
        val singleImage = withTimeoutOrNull(1000) {
            deferredImage.await()
        } ?: run {
            showLoading("")
            deferredImage.await()
        }

        dismissLoading()

        val image = singleImage!!
        // 模式为 3 时直接返回拍摄的图片
        if (mode == 3) {
            dispatchResult(image)
            return
        }

        // 当前目录匹配，或模式为 10 时，加入并刷新
        if (selectedIndex == image.bucketId || (viewModel as LoadMediaViewModel).currentMode == 10
        ) {
            (viewModel as LoadMediaViewModel).addEntity(image)
            getCurrentFragment()!!.onPageHidden()
        }

      // The path is handed back on the UI thread, whatever dispatcher this coroutine is on.
      runOnUiThread {
          // 选中图片路径返回
          dispatchSelectedPath(captureFile!!.absolutePath)
      }

        // 断开媒体扫描连接
        scanConnection!!.disconnect()
        scanConnection = null
    }
}
