/*
 * Loads the transition's PAG animation from the app's assets instead of the file system;
 * getPagFile calls this lazily.
 */
package com.prisario.mediasdk.module.opengl.transition;

import android.content.Context;

import app.filter.mapping.GlUtils;

import org.libpag.PAGFile;

/**
 * A PAG transition shipped in the app's assets; the type's local path names the asset.
 */
public class PAGLocalTransitionFilter extends PAGTransitionFilter {

    public PAGLocalTransitionFilter(TransitionType type) {
        super(type);
    }

    @Override
    protected PAGFile loadPagFile() {
        String path = transitionType != null ? transitionType.getLocalPath() : null;
        if (path == null) {
            return null;
        }
        // Asset names are relative to the assets root, so "assets/a.pag" becomes "a.pag".
        if (path.startsWith("assets/")) {
            path = path.substring("assets/".length());
        }
        // With no app context this returns null, so pagFile stays unset and getPagFile tries again
        // on its next call.
        Context context = GlUtils.appContext();
        return context == null ? null : PAGFile.Load(context.getAssets(), path);
    }
}
