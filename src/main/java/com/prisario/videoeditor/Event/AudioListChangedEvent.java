package com.prisario.videoeditor.Event;

/** Posted after the music list changed. */
public class AudioListChangedEvent {
}
