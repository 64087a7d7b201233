package com.prisario.videoeditor.utils;

/**
 * Declares no members of its own. Subclasses supply what FlowCollector requires.
 */
public abstract class AbstractFlowCollector implements kotlinx.coroutines.flow.FlowCollector {
}
