/*
 * Empty abstract base type for progress events; it adds no state.
 */
package com.prisario.videoeditor.Event;

public abstract class ProgressEvent {}
