/*
 * Declares the operations a music screen exposes: adding or clearing entries, registering player
 * listeners, reaching the MediaPlayerWrapper, and starting or stopping playback.
 */
package com.prisario.videoeditor.fragment;

import app.player2.MediaPlayerWrapper;

import com.prisario.videoeditor.entity.MusicEntity;

public interface MusicFragmentController {
    void addMusic(MusicEntity music);

    void clear();

    void addListener(MediaPlayerWrapper.PlayerListener listener);

    void removeListener(MediaPlayerWrapper.PlayerListener listener);

    MediaPlayerWrapper getPlayer();

    void play();

    void stop();
}
