/*
 * Base for editor pager fragments, giving typed access to the hosting EditorActivity.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.viewbinding.ViewBinding
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.ViewBindingFragment

abstract class EditorBaseFragment<B : ViewBinding> : ViewBindingFragment<B>() {
    /**
     * The cast throws when activity is null or not an EditorActivity.
     */
    val editorActivity: EditorActivity
        get() = activity as EditorActivity
}
