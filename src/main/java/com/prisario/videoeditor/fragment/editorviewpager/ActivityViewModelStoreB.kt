/*
 * Gives the ViewModelStore of the fragment's activity on each call; requireActivity throws
 * IllegalStateException if the fragment is not attached.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreB(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
