/*
 * Supplies the activity's ViewModelStore as a zero-argument function, reading it from the activity
 * on each call.
 */
package com.prisario.videoeditor.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val instance = activity.viewModelStore
        return instance
    }
}
