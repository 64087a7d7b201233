package com.prisario.videoeditor.Event;

/** Posted when the local music list changed. */
public class MusicUpdateEvent {
}
