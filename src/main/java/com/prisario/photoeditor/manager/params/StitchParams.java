package com.prisario.photoeditor.manager.params;

/** Opens the Stitch editor on the chosen photos. */
public class StitchParams extends PhotosParams<StitchParams> {
}
