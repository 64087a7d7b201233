/*
 * Extends IPermissionDeal with one getter that exposes a MediaPermissionHelper instance.
 */
package com.prisario.videoeditor.activity;

import app.permission2.MediaPermissionHelper;

public interface LayoutCacheProvider extends IPermissionDeal {
    MediaPermissionHelper getLayoutCache();
}
