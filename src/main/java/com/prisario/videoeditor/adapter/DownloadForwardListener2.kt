/*
 * Relays group download callbacks, created by startGroupDownload in TransitionGroupAdapter, first
 * to the adapter's shared download dialog and then to the originating row holder, in the same
 * order as DownloadForwardListener.
 */
package com.prisario.videoeditor.adapter

import download.manager.core.DownloadListener

class DownloadForwardListener2(
        private val adapter: TransitionGroupAdapter,
        private val holder: TransitionGroupAdapter.MyTransitionHolder
) : DownloadListener {
    override fun onDownloadProgress(path: String?, currentProgress: Long, totalProgress: Long) {
        adapter.downloadDialog!!.onDownloadProgress(path, currentProgress, totalProgress)
        holder.onDownloadProgress(path, currentProgress, totalProgress)
    }

    override fun onDownloadStarted(path: String?) {
        adapter.downloadDialog!!.onDownloadStarted(path)
        holder.onDownloadStarted(path)
    }

    override fun onDownloadStateChanged(path: String?, state: Int) {
        // The holder matches group callbacks through its pendingPath, which bindView sets to the
        // series name and startGroupDownload passes as the key.
        adapter.downloadDialog!!.onDownloadStateChanged(path, state)
        holder.onDownloadStateChanged(path, state)
    }
}
