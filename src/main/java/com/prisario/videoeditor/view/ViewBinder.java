package com.prisario.videoeditor.view;

import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Registry of views whose bounds are live: a view binds itself when its bounds change and unbinds
 * when it leaves the window. Held weakly, so a forgotten unbind does not keep a view alive.
 */
public final class ViewBinder {

    private static final Set<View> BOUND = Collections.newSetFromMap(new WeakHashMap<>());

    private ViewBinder() {
    }

    public static void bind(View view) {
        BOUND.add(view);
    }

    public static void unbind(View view) {
        BOUND.remove(view);
    }

    public static boolean isBound(View view) {
        return BOUND.contains(view);
    }
}
