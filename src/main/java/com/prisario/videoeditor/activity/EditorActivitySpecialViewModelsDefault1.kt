/*
 * Supplies the activity's default ViewModel factory, read each time this is invoked rather than
 * when the object is created.
 */
package com.prisario.videoeditor.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class EditorActivitySpecialViewModelsDefault1(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
