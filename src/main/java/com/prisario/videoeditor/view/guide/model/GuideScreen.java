package com.prisario.videoeditor.view.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a guide: a dimmed background (default 70% black) with highlighted views cut out.
 * When everywhere-cancelable (the default), a tap anywhere that no highlight listener takes
 * closes the page.
 */
public class GuideScreen {
    private final List<HighLight> highLights = new ArrayList<>();
    private int backgroundColor = 0xB3000000;
    private boolean everywhereCancelable = true;

    public static GuideScreen newInstance() {
        return new GuideScreen();
    }

    public GuideScreen addHighLight(View view, HighLight.Shape shape, HighlightStyle style) {
        if (view != null) {
            highLights.add(new HighLight(view, shape, style));
        }
        return this;
    }

    public GuideScreen setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public GuideScreen setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public GuideScreen setCancelable(boolean cancelable) {
        return setEverywhereCancelable(cancelable);
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }
}
