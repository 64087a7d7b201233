/*
 * Returns the hosting activity's default ViewModel factory on each call, so ViewModels created
 * through it use that activity's factory.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryA(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
