/*
 * Extends the sectioned media adapter so each item carries a download progress view. Binding shows
 * items whose path lacks "http" as state 3; for others it asks DownloadManager for a state,
 * passing the remote path as key plus a local path built from it. Each holder is a
 * DownloadListener that updates its progress view only for events whose key equals its
 * downloadKey. On a successful completion it also rewrites the matching entity's path to a local
 * one.
 */
package com.prisario.videoeditor.fragment

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prisario.videoeditor.adapter.MediaAdapterProxy
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.download.DownloadProgressView
import photo.music.video.maker.slideshow.R
import sm.DownloadManager
import sm.ResourcePaths
import w4.DownloadListener

class DownloadableAdapterProxy(
    context: Context,
    dates: List<String>,
    hashMap: Map<String?, List<MediaEntity>?>,
    nativeData: List<MediaEntity>
) : MediaAdapterProxy(context, dates, hashMap, nativeData) {

    override fun onBindViewHolder(holder: MediaAdapterProxy.MyViewHolder, section: Int, position: Int) {
        super.onBindViewHolder(holder, section, position)
        // Looks up the entity by the section's date and then by position; either !! throws if the
        // date or the entry is missing.
        val entity = mediaByDate[getDate(section)]!![position]!!
        // Paths without "http" count as already local and get state 3, the same state onComplete
        // sets on success.
        if (!entity.path.contains("http")) {
            (holder as DownloadableHolder).progressView.setState(3)
        } else {
            // The local path drops the first remotePrefix.length characters of path, while the
            // checked key is the path itself.
            val local = ResourcePaths.localDir + entity.path.substring(
                ResourcePaths.remotePrefix.length
            )
            (holder as DownloadableHolder).progressView.setState(
                DownloadManager.checkState(
                    entity.path, local
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaAdapterProxy.MyViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_material_media_layout, parent, false)
        // The cast to DownloadableHolder in onBindViewHolder relies on every holder being created
        // here.
        return DownloadableHolder(itemView)
    }

    inner class DownloadableHolder(itemView: View) : MediaAdapterProxy.MyViewHolder(itemView), DownloadListener {

        /**
         * 进度条
         */
        val progressView: DownloadProgressView

        /**
         * Each listener callback compares its key against this value before touching the progress
         * view.
         */
        var downloadKey = ""

        init {
            progressView = itemView.findViewById<View>(R.id.progress) as DownloadProgressView
        }

        override fun refresh() {
            TODO()
        }

        override fun onProgress(key: String?, currentSize: Long, totalSize: Long) {
            if (downloadKey == key) {
                progressView.setState(2)
                // Animates from the current progress to currentSize / totalSize in float division,
                // e.g. 30 of 120 gives 0.25; a totalSize of 0 gives an infinite or NaN target.
                val animator = ObjectAnimator.ofFloat(
                    progressView, "progress",
                    progressView.getProgress(), currentSize * 1f / totalSize
                )
                animator.start()
            }
        }

        override fun onStart(key: String?) {
            if (downloadKey == key) {
                progressView.setState(2)
                progressView.setProgress(0f)
            }
        }

        override fun onComplete(key: String?, result: Int) {
            if (downloadKey == key) {
                // A result of 0 means success and gives state 3; any other result resets to state
                // 0.
                if (result == 0) {
                    progressView.setState(3)
                } else {
                    progressView.setState(0)
                }
            }

            // This step runs whatever downloadKey is, so every holder that receives the event
            // repeats the path rewrite.
            if (result == 0) { // 设置path
                // Drops remoteRoot.length + 15 characters from key; the rest, split on '/', gives
                // the date key at index 1.
                val mResUri = StringBuilder(
                    key!!.substring(
                        ResourcePaths.remoteRoot.length + 15
                    )
                )
                val arr = mResUri.toString().split('/')
                // Throws through !! if mediaByDate has no list for that date.
                val medias = mediaByDate[arr[1]]!!
                for (m in medias) {
                    if (m!!.path == key) {
                        m.path = ResourcePaths.localDir + mResUri.toString()
                    }
                }
            }
        }
    }
}
