/*
 * Supplies particle effects to the material adapter: an online particle has one download URL that
 * also serves as its item key, while other particles have none and go to the listener on click
 * without any download.
 */
package com.prisario.videoeditor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import photo.music.video.maker.slideshow.R

class MainParticleAdapter : MainMaterialAdapter<GlobalParticles>() {
    override fun getIconSource(entity: GlobalParticles): Any {
        return entity.getOnlineIconPath()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MainParticleHolder {
        return MainParticleHolder(
            LayoutInflater.from(context).inflate(
                R.layout.pvmt_main_transition_group_layout, viewGroup, false
            )
        )
    }

    inner class MainParticleHolder(itemView: View) : MyMaterialHolder(itemView) {
        override fun getDownloadUrls(): List<String> {
            val particles = entity!!
            return if (particles.isOnline) {
                listOf<String>(particles.getDownPath()!!)
            } else {
                emptyList()
            }
        }

        override fun getItemKey(): String {
            // For an online particle, this equals the download URL, the same key the base class
            // matches for single-URL items.
            return getDownloadUrls()[0]
        }
    }
}
