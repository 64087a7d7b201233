/*
 * Builds HighlightStyle values whose tip is a GuideView or a RelativeGuide. The builder writes the
 * inherited protected fields of a single instance, and build returns that same instance, so setter
 * calls made after build still change it.
 */
package com.prisario.videoeditor.view.guide.model;

import android.view.View;

import guidelayout.RelativeGuide;
import guidemodel.GuideView;

/**
 * Highlight style of a guide step: tap listener and tip (a GuideView or RelativeGuide layout).
 */
public class GuideStep extends HighlightStyle {

    public static class Builder {
        private final GuideStep step = new GuideStep();

        public Builder setOnClickListener(View.OnClickListener listener) {
            step.onClickListener = listener;
            return this;
        }

        public Builder setGuideView(GuideView guideView) {
            step.guideTip = guideView;
            return this;
        }

        /**
         * Both tip setters write guideTip, so the later call wins.
         */
        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            step.guideTip = relativeGuide;
            return this;
        }

        public GuideStep build() {
            return step;
        }
    }
}
