/*
 * A LinearLayout version of the gift entry that takes its count TextView from its inflated
 * children instead of inflating a layout itself. Tapping it opens the app wall through AdManager,
 * and it listens for gift count changes while attached.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import photo.music.video.maker.slideshow.R;

import ads.AdManager;

import appwall.AppWallData;

public class AppWallViewMore extends LinearLayout implements View.OnClickListener, AppWallData.OnDataChangedListener {
    private TextView countText;
    private int lastVisibility = View.GONE;
    private final Animation scaleAnimation;

    public AppWallViewMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.appwall_ainm_scale);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // Refreshes on attach so the label shows the count before any change notification arrives.
        onDataChanged();
        AdManager.getInstance().registerDataListener(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        AdManager.getInstance().unregisterDataListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance().openAppWall(getContext());
    }

    @Override
    public void onDataChanged() {
        // countText is set only in onFinishInflate, so the refresh does nothing until then, or if
        // the children have no view with that id.
        if (countText != null) {
            int count = AdManager.getInstance().getGiftCount();
            // Zero or negative counts hide the label; positive counts show it, for example 3 shows
            // "3".
            if (count > 0) {
                countText.setText(String.valueOf(count));
                countText.setVisibility(VISIBLE);
            } else {
                countText.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        countText = findViewById(R.id.main_gift_count);
    }
}
