package com.prisario.videoeditor.view.guide.model;

import android.view.View;

import guidemodel.GuideTip;

/**
 * What a highlight does: the listener for a tap on it and the tip shown with it.
 */
public class HighlightStyle {
    protected View.OnClickListener onClickListener;
    protected GuideTip guideTip;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public GuideTip getGuideTip() {
        return guideTip;
    }

    public static class Builder {
        private final HighlightStyle style = new HighlightStyle();

        public Builder setOnClickListener(View.OnClickListener listener) {
            style.onClickListener = listener;
            return this;
        }

        public Builder setGuideTip(GuideTip tip) {
            style.guideTip = tip;
            return this;
        }

        public HighlightStyle build() {
            return style;
        }
    }
}
