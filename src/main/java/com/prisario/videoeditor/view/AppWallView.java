/*
 * A clickable gift badge that inflates its own layout, opens the app wall through AdManager when
 * tapped, and shows the current gift count. While attached it is registered with AdManager as a
 * data listener, so onDataChanged keeps the count current, and it is unregistered on detach. It
 * also plays a scale animation when its window becomes visible while the view itself is visible.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import photo.music.video.maker.slideshow.R;

import ads.AdManager;

import appwall.AppWallData;

public class AppWallView extends RelativeLayout implements View.OnClickListener, AppWallData.OnDataChangedListener {
    private final TextView giftCountText;
    private final View giftCountLayout;
    private final Animation scaleAnimation;
    /**
     * Starts as GONE, so the first VISIBLE window state counts as a change and can start the
     * animation.
     */
    private int lastVisibility = View.GONE;

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_main_gift, this);
        giftCountLayout = findViewById(R.id.main_gift_count_layout);
        giftCountText = findViewById(R.id.main_gift_count);
        setOnClickListener(this);
        scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.appwall_ainm_scale);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only real changes of window visibility are acted on, so repeated calls with the same
        // value do not restart the animation.
        if (lastVisibility != visibility) {
            lastVisibility = visibility;
            if (visibility == View.VISIBLE && getVisibility() == VISIBLE) {
                startAnimation(scaleAnimation);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (!isInEditMode()) {
            // The badge is refreshed once before registering, so it is correct even if no change
            // event ever arrives.
            onDataChanged();
            AdManager.getInstance().registerDataListener(this);
            super.onAttachedToWindow();
        }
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
        if (!isInEditMode()) {
            // A count of zero hides the whole count layout; any other value is shown as text, for
            // example 4 shows "4".
            if (AdManager.getInstance().getGiftCount() == 0) {
                giftCountLayout.setVisibility(GONE);
                return;
            }
            giftCountLayout.setVisibility(VISIBLE);
            giftCountText.setText(String.valueOf(AdManager.getInstance().getGiftCount()));
        }
    }
}
