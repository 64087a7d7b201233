/*
 * Hands back the host activity's default ViewModelProvider.Factory when invoked, so ViewModels
 * built through it use the activity's factory.
 */
package com.prisario.videoeditor.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class ActivityFactorySupplier2(private val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Read at each invoke; requireActivity throws if the fragment is not attached.
        val defaultViewModelProviderFactory = fragment.requireActivity().defaultViewModelProviderFactory
        return defaultViewModelProviderFactory
    }
}
