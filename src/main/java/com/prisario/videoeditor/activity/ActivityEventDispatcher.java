/*
 * Holds a static dispatchEvent entry point that takes a selection callback and an event name.
 */
package com.prisario.videoeditor.activity;

public abstract class ActivityEventDispatcher {

    public static void dispatchEvent(MediaSelectionCallback operationCallback, String event) {
    }

}
