package com.prisario.photoeditor.manager.params;

/** Opens the Collage editor on the chosen photos. */
public class CollageParams extends PhotosParams<CollageParams> {
}
