package com.prisario.mediasdk.module.opengl.transition;

/**
 * A PAG transition downloaded from the material server; usable once its file is at the type's
 * local path.
 */
public class PAGDownloadFilter extends PAGTransitionFilter {

    public PAGDownloadFilter(TransitionType type) {
        super(type);
    }
}
