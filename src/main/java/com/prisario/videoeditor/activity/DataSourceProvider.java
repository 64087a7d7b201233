/*
 * Lets an implementer hand out its StoragePermissionRequester through a single getter.
 */
package com.prisario.videoeditor.activity;

import app.permission2.StoragePermissionRequester;

public interface DataSourceProvider {
    StoragePermissionRequester getDataSource();
}
