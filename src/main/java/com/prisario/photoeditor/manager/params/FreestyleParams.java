package com.prisario.photoeditor.manager.params;

/** Opens the Freestyle editor on the chosen photos. */
public class FreestyleParams extends PhotosParams<FreestyleParams> {
}
