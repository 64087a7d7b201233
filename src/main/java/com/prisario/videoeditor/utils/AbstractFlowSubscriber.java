package com.prisario.videoeditor.utils;

/**
 * Adds nothing to FlowCollector. Concrete subclasses must implement its members.
 */
public abstract class AbstractFlowSubscriber implements kotlinx.coroutines.flow.FlowCollector {
}
