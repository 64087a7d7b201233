/*
 * Returns countMediaItemsAlt for the model's current selection, passing 0 first.
 */
package com.prisario.videoeditor.model.viewmodel

internal fun itemCountAltTask(model: LoadMediaViewModel): Int {
            return model.countMediaItemsAlt(0, model.selection)
        }
