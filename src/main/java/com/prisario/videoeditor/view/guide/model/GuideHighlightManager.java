package com.prisario.videoeditor.view.guide.model;

/** A guide page (see GuideScreen). */
public class GuideHighlightManager extends GuideScreen {
    public static GuideHighlightManager newInstance() {
        return new GuideHighlightManager();
    }
}
