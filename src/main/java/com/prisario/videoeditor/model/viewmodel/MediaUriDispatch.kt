/*
 * Notifies the model by URI substring. A URI matching both "images" and "video" fires both
 * callbacks; one matching neither fires none.
 */
package com.prisario.videoeditor.model.viewmodel

import android.net.Uri

internal fun mediaUriDispatch(uri: Uri, model: LoadMediaViewModel) {
                    if (uri.toString().contains("images")) {
                        model.onImagesLoaded()
                    }
                    if (uri.toString().contains("video")) {
                        model.onVideosLoaded()
                    }
                }
