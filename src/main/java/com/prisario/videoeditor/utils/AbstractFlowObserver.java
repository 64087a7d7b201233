package com.prisario.videoeditor.utils;

/**
 * Declares nothing beyond what FlowCollector requires of subclasses.
 */
public abstract class AbstractFlowObserver implements kotlinx.coroutines.flow.FlowCollector {
}
