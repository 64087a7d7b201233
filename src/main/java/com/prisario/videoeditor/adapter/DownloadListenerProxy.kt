/*
 * Forwards each single-download callback first to the adapter's shared download dialog and then to
 * the holder that started the download.
 */
package com.prisario.videoeditor.adapter

import w4.DownloadListener

class DownloadListenerProxy(
    private val adapter: MainMaterialAdapter<*>,
    private val holder: MainMaterialAdapter<*>.MyMaterialHolder
) : DownloadListener {
    override fun onDownloadProgress(key: String, downloaded: Long, total: Long) {
        // Requires downloadDialog to be set; downloadSingle assigns it before creating this proxy.
        adapter.downloadDialog!!.onDownloadProgress(key, downloaded, total)
        holder.onDownloadProgress(key, downloaded, total)
    }

    override fun onDownloadStart(key: String?) {
        adapter.downloadDialog!!.onDownloadStart(key)
        holder.onDownloadStart(key)
    }

    override fun onDownloadFinished(key: String, code: Int) {
        adapter.downloadDialog!!.onDownloadFinished(key, code)
        holder.onDownloadFinished(key, code)
    }
}
