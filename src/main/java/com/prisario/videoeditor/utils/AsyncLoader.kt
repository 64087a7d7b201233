/*
 * Runs a blocking load on the IO dispatcher inside the lifecycle's coroutine scope, then hands the
 * result to a callback on the main dispatcher. The scope is cancelled when the lifecycle is
 * destroyed, so a page that is gone does not receive the callback.
 */
package com.prisario.videoeditor.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors

object AsyncLoader {
    /**
     * 独立线程池（全局单例）
     */
    private val lazyDispatcher = lazy {
        val executor = Executors.newFixedThreadPool(3)
        executor.asCoroutineDispatcher()
    }

    /**
     * 异步获取数据并回调主线程
     * @param lifecycle 页面生命周期管理（自动取消未完成的任务）
     * @param loadAction 耗时加载数据的函数（后台执行）
     * @param callBack 数据加载完成后的回调（主线程执行）
     */
    fun <T> launchLoad(
        lifecycle: Lifecycle,
        loadAction: () -> T,
        callBack: (T) -> Unit
    ) {
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            // loadAction is a plain function, not a suspend one, so cancellation cannot interrupt
            // it; it always runs to completion on an IO thread.
            val loadData = loadAction.invoke()
            // withContext checks for cancellation on entry, so if the lifecycle was destroyed
            // during the load, the callback is skipped.
            withContext(Dispatchers.Main) {
                // 主线程回调
                callBack(loadData)
            }
        }
    }
}
