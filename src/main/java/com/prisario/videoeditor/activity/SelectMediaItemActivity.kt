/*
 * Serves as the base for media-picking screens. initData sets the "all" label, attaches the
 * lifecycle observer and creates the MediaPermissionHelper, which getLayoutCache then hands out.
 * createViewModel reuses the LoadMediaViewModel owned by SelectClipActivity when that activity is
 * still reachable, so both screens read the same loaded media.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import app.permission2.MediaPermissionHelper
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import java.lang.ref.Reference
import photo.music.video.maker.slideshow.R
import ui.folder.MediaFolderPopup

abstract class SelectMediaItemActivity<B : ViewBinding> : MediaSelectActivity<B>(),
    LayoutCacheProvider {
    protected var mediaSource: MediaFolderPopup? = null
    /**
     * This is assigned in initData, so calling getLayoutCache before initData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userVisualMediaPermission: MediaPermissionHelper
    var selectedIndex = -1
    lateinit var allLabel : String

    /**
     * Attaches a lifecycle observer for media data; its callbacks currently do nothing.
     */
    private fun mediaDataListen() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {

            }

            override fun onResume(owner: LifecycleOwner) {

            }

            override fun onStop(owner: LifecycleOwner) {

            }

            override fun onDestroy(owner: LifecycleOwner) {

            }
        })
    }

    /**
     * If activityRef is null or its target has been cleared, this falls back to a ViewModel scoped
     * to this activity, which loads its own data.
     */
    override fun createViewModel(): LoadMediaViewModel {
        // Prefer the ViewModel held by SelectClipActivity while it is still alive
        SelectClipActivity.activityRef?.let {
            val owner = it.get()
            owner?.let { s ->
                val model = ViewModelProvider(s)[LoadMediaViewModel::class.java]
                if (model != null) {
                    return model
                }
            }
        }
        return ViewModelProvider(this)[LoadMediaViewModel::class.java]
    }

    override fun getLayoutCache(): MediaPermissionHelper {
        return userVisualMediaPermission
    }

    override fun initData(intent: Bundle?) {
        // allLabel and the helper are set after super.initData, so code run inside super.initData
        // cannot read them yet.
        super.initData(intent)
        allLabel = getString(R.string.all)
        mediaDataListen()
        userVisualMediaPermission = MediaPermissionHelper(this)
    }
}
