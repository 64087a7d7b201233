/*
 * Declares callbacks for page visibility, index and path selection, path updates, playback state
 * and lifecycle start, stop and finish.
 */
package com.prisario.videoeditor.fragment;

public interface PlaybackControlListener {
    void onPageHidden();

    void onIndexChanged(int position);

    void onSelect(String path);

    void onUpdate(String path, int position, boolean drop);

    void onPlay();

    void onPause();

    void onDone();

    void onCancel();

    void onFinish();

    void onStart();

    void onStop();
}
