package com.prisario.videoeditor.utils;

/**
 * Declares no members of its own. Subclasses supply what g_2 requires.
 */
public abstract class AbstractFlowCollector implements kotlinx.coroutines.flow.g_2 {
}
