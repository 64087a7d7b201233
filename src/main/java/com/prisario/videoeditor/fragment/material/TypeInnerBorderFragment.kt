/*
 * Lists the inner borders of one type, taken in onCreate from saved state or the "type" argument.
 * When that type has no items yet, it asks ThemeDownloadManager to start its loaders.
 */
package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.theme.manager.InnerBorderManager
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager

class TypeInnerBorderFragment : InnerBorderFragment() {

    lateinit var type: String

    /**
     * Lazy, so onCreate must set type before the first access; the copy is made once and is not
     * rebuilt after loading.
     */
    private val typeItems: List<InnerBorder> by lazy {
        ArrayList(InnerBorderManager.getInnerBordersOfType(type))
    }

    override fun getItems(): List<InnerBorder> = typeItems

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        initViews(view, inflater, savedInstanceState)

        if (getItems().size == 0) {
            ThemeDownloadManager.startLoaders(4)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = savedInstanceState?.getString("type") ?:
            arguments?.getString("type")!!
    }

    companion object
}
