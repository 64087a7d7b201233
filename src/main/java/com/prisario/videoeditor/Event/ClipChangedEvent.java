package com.prisario.videoeditor.Event;

/** Posted after the draft's clip list changed. */
public class ClipChangedEvent {
}
