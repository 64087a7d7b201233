package com.prisario.videoeditor.activity;

import app.permission2.MediaPermissionHelper;

/** A media-picking screen that owns the helper asking for media permissions (its "add" tiles call it). */
public interface IPermissionDeal {

    /** The screen's permission helper; null before the screen created it. */
    MediaPermissionHelper getLayoutCache();

    default MediaPermissionHelper requireLayoutCache() {
        return getLayoutCache();
    }
}
