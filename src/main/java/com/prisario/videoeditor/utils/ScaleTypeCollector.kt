/*
 * Maps each preferences snapshot to the stored scale_type int and emits it downstream.
 */
package com.prisario.videoeditor.utils

import android.widget.ImageView
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class ScaleTypeCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // When unset, the value is CENTER_CROP's ordinal, so the int is read as a position in
        // ImageView.ScaleType.
        val scaleType =
            value[intPreferencesKey("scale_type")] ?: ImageView.ScaleType.CENTER_CROP.ordinal
        collector.emit(scaleType)
    }
}
