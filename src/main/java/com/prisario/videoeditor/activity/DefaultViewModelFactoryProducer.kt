/*
 * Supplies the activity's default ViewModel factory as a zero-argument function, reading it from
 * the activity on each call.
 */
package com.prisario.videoeditor.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val instance = activity.defaultViewModelProviderFactory
        return instance
    }
}
