package com.prisario.videoeditor.utils;

/**
 * Adds nothing to g_2. Concrete subclasses must implement its members.
 */
public abstract class AbstractFlowSubscriber implements kotlinx.coroutines.flow.g_2 {
}
