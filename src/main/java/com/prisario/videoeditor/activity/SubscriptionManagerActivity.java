/*
 * Help screen for managing a subscription. Three titles act as expand/collapse headers, each
 * showing its description exactly while it is selected. A subscribe button or a VIP card opens
 * RemoveAdsActivity, and onResume picks which of the two is visible from BillingHelper.adsEnabled.
 */
package com.prisario.videoeditor.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.util.BillingHelper;
import com.prisario.videoeditor.view.CustomToolbarLayout;

import photo.music.video.maker.slideshow.R;

import com.prisario.videoeditor.utils.DensityUtils;
import utils.DrawableFactory;
import com.prisario.videoeditor.utils.ViewUtil;

public class SubscriptionManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView describe1;
    private TextView describe2;
    private TextView describe3;
    private View vipLayout;
    private View subscribeButton;

    /**
     * The description is gone whenever its title is not selected, so the title's selected state is
     * the only source of truth for expansion.
     */
    private void toggleDescribe(TextView textView, TextView describe) {
        ViewUtil.setGone(describe, !textView.isSelected());
    }

    @Override
    protected void restoreDraftState(Bundle savedInstanceState) {}

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        final CustomToolbarLayout toolbarLayout = view.findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.initReverseTitleRes(this, R.string.manage_subscription);

        subscribeButton = view.findViewById(R.id.subscribe);
        // Rounded selector background using the accent colour and a 4 dp corner radius converted
        // to pixels.
        Drawable subscrubeBg = DrawableFactory.createRoundedSelector(
            ResourcesCompat.getColor(getResources(), R.color.colorAccent, null),
            0x26FFFFFF,
            DensityUtils.dp2px(this, 4.0F)
        );
        ViewUtil.setBackground(subscribeButton, subscrubeBg);
        subscribeButton.setOnClickListener(this);

        vipLayout = view.findViewById(R.id.vip);
        vipLayout.setOnClickListener(this);

        title1 = view.findViewById(R.id.title_1);
        title2 = view.findViewById(R.id.title_2);
        title3 = view.findViewById(R.id.title_3);

        describe1 = view.findViewById(R.id.describe_1);
        describe2 = view.findViewById(R.id.describe_2);
        describe3 = view.findViewById(R.id.describe_3);
        // The string is parsed as HTML, and LinkMovementMethod makes any links in it tappable.
        describe2.setText(Html.fromHtml(getResources().getString(R.string.manage_subscription_describe_2)));
        describe2.setMovementMethod(LinkMovementMethod.getInstance());
        // The support address is passed as the format argument of the string resource.
        describe3.setText(getString(R.string.manage_subscription_describe_3, "support@vendor.example"));

        // The first section starts expanded and the other two collapsed.
        title1.setSelected(true);
        toggleDescribe(title1, describe1);
        toggleDescribe(title2, describe2);
        toggleDescribe(title3, describe3);

        title1.setOnClickListener(this);
        title2.setOnClickListener(this);
        title3.setOnClickListener(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_subscription_manager;
    }

    @Override
    public void onClick(View v) {
        // Each title flips its own selection, then syncs only its own description, so sections
        // open and close independently.
        if (v == title1) {
            title1.setSelected(!title1.isSelected());
            toggleDescribe(title1, describe1);
        } else if (v == title2) {
            title2.setSelected(!title2.isSelected());
            toggleDescribe(title2, describe2);
        } else if (v == title3) {
            title3.setSelected(!title3.isSelected());
            toggleDescribe(title3, describe3);
        } else if (v == subscribeButton || v == vipLayout) {
            RemoveAdsActivity.launch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from the purchase screen updates which entry is
        // shown: the subscribe button while ads are enabled, the VIP card otherwise.
        if (BillingHelper.adsEnabled) {
            vipLayout.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
            subscribeButton.setVisibility(View.GONE);
        }
    }
}
