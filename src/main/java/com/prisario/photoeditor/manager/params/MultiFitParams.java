package com.prisario.photoeditor.manager.params;

/** Opens the MultiFit editor on the chosen photos. */
public class MultiFitParams extends PhotosParams<MultiFitParams> {
}
