/*
 * Relays each callback of a single-URL download, created by the holder's showDownloadDialog, to
 * the adapter's download dialog and then to the holder, passing both the same key, byte counts and
 * error code. A null downloadAdDialog makes any callback throw before the holder sees it.
 */
package com.prisario.videoeditor.adapter

import download.DownloadListener

/**
 * Single-URL download listener. Forwards events to both the dialog and the holder.
 */
class SingleDownloadListener internal constructor(
    private val adapter: PVMTransitionGroupAdapter,
    private val holder: PVMTransitionGroupAdapter.MyTransitionHolder,
) : DownloadListener {

    override fun onProgress(key: String, downloaded: Long, total: Long) {
        adapter.downloadAdDialog!!.onProgress(key, downloaded, total)
        holder.onProgress(key, downloaded, total)
    }

    override fun onComplete(key: String) {
        adapter.downloadAdDialog!!.onComplete(key)
        holder.onComplete(key)
    }

    override fun onError(key: String, code: Int) {
        adapter.downloadAdDialog!!.onError(key, code)
        holder.onError(key, code)
    }
}
