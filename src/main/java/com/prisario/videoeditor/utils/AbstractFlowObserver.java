package com.prisario.videoeditor.utils;

/**
 * Declares nothing beyond what g_2 requires of subclasses.
 */
public abstract class AbstractFlowObserver implements kotlinx.coroutines.flow.g_2 {
}
