/*
 * Supplies inner-border materials to the shared material adapter, choosing a local or server icon
 * and turning each border's ratio types into paired server URLs and local destination paths for a
 * group download keyed by the border's id.
 */
package com.prisario.videoeditor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.InnerBorder
import photo.music.video.maker.slideshow.R
import sm.DownloadManager
import sm.ResourcePaths

class MainInnerborderAdapter : MainMaterialAdapter<InnerBorder>() {
    override fun getIconSource(entity: InnerBorder): Any {
        // Icon type 0 reads the local icon path; any other type builds a server path, and a null
        // path becomes an empty string.
        return if (entity.getIconType() == 0) {
            entity.getLocalIconPath(RatioType.NONE) ?: ""
        } else {
            entity.getPath(RatioType.NONE, ResourcePaths.SERVER_URL + entity.getIconFolder()) ?: ""
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MainInnerborderHolder {
        return MainInnerborderHolder(
            LayoutInflater.from(context).inflate(
                R.layout.pvmt_main_transition_group_layout, viewGroup, false
            )
        )
    }

    inner class MainInnerborderHolder(itemView: View) : MyMaterialHolder(itemView) {
        override fun getDownloadUrls(): List<String> {
            // Cleared first because this runs on every bind and click; without it, paths would
            // pile up and stop matching the returned URLs index for index.
            selectedUrls.clear()
            return entity!!.getRatioTypes().map { type ->
                selectedUrls.add(entity!!.getPath(type, DownloadManager.INNERBORDER_DOWNLOAD_PATH)!!)
                entity!!.getPath(type, ResourcePaths.SERVER_URL + entity!!.getDownloadFolder())!!
            }
        }

        override fun getItemKey(): String {
            return "innerBorder" + entity!!.getId()
        }

        override fun bind(entity: InnerBorder) {
            super.bind(entity)
        }
    }
}
