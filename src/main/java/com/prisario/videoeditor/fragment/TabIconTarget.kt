/*
 * A Glide target that puts a loaded drawable onto a TabLayout tab, or the placeholder when the
 * load is cleared.
 */
package com.prisario.videoeditor.fragment

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout

class TabIconTarget(
    private val tab: TabLayout.Tab
) : CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // Skips tabs that are no longer attached to a TabLayout, since Glide may finish after the
        // tabs are rebuilt.
        if (tab.parent != null) tab.icon = resource
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        if (tab.parent != null) tab.icon = placeholder
    }
}
