/*
 * Routes each emitted step to the activity's static handlers: 0 and 1 each have a handler, and
 * other values are ignored.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.flow.FlowCollector

internal class StepCollector(
    private val activity: EditorActivity,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = onStepChanged(value)

    private fun onStepChanged(step: Int) {
        if (step == 0) EditorActivity.handleStepZero(activity)
        if (step == 1) EditorActivity.handleStepOne(activity)
    }
}
