/*
 * Hands back the host activity's ViewModelStore when invoked, rather than the fragment's own
 * store.
 */
package com.prisario.videoeditor.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ActivityStoreSupplier1(private val fragment: Fragment) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // requireActivity throws unless the fragment is attached.
        val viewModelStore = fragment.requireActivity().viewModelStore
        return viewModelStore
    }
}
