/*
 * Returns countMediaItems for the model's current selection, passing 0 first.
 */
package com.prisario.videoeditor.model.viewmodel

internal fun itemCountTask(model: LoadMediaViewModel): Int {
            return model.countMediaItems(0, model.selection)
        }
