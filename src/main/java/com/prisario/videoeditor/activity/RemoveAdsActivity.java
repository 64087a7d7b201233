/*
 * Paywall screen offering a monthly subscription and a lifetime purchase. bindView first feeds the
 * currently cached product for each id into the listener, then asks BillingManager for a fresh
 * product query and registers the listener; onDestroy unregisters it. onProductsUpdated tracks
 * ownership in two flags, switches to the member layout when either is set, and fills in the
 * prices. Each ViewFlipper stays on child 1 until a non-empty price arrives, then shows child 0.
 * Clicks select one of the two plans, and the continue button purchases whichever plan view is
 * selected.
 */
package com.prisario.videoeditor.activity;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.lb.library.AndroidUtil;

import photo.music.video.maker.slideshow.R;

import r4.BillingManager;
import r4.ProductInfo;
import r4.ProductListener;

import xl.PrivacyPolicyParams;

public class RemoveAdsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The selected state of this view and of permanentLayout decides which product the continue
     * button buys.
     */
    private View subscribeLayout;
    private TextView vipUpgradeIcon;
    private View permanentLayout;
    private TextView monthlyPurchaseTips;
    private TextView monthPriceText;
    private TextView permanentPriceText;
    private TextView discountLifeTimeText;
    private ImageView backgroundImage;
    private TextView vipTitle1;
    private ViewFlipper subscribeFlipper;
    private ViewFlipper permanentFlipper;
    /**
     * Lets the lifetime plan be preselected only once, on the first non-empty lifetime price.
     */
    private boolean firstLoad = true;
    /**
     * Once true it is never reset by later updates, because the lifetime branch only assigns it
     * while it is still false.
     */
    private boolean lifetimeOwned;
    /**
     * Follows the purchase state of the latest monthly product update, so it can go from true back
     * to false.
     */
    private boolean subscriptionActive;

    public static void startFrom(BaseActivity activity) {
        launch(activity);
    }

    /**
     * Posting to the view's queue defers the shader until after layout, when getWidth is no longer
     * 0 and the gradient can span the text.
     */
    private void applyGradientLater(TextView textView) {
        textView.post(() -> applyGradient(textView));
    }

    /**
     * For a member, the purchase layout is hidden and the member layout shown. For a non-member,
     * only the background changes, so visibility set earlier stays as it was.
     */
    private void showVipState(boolean isVip) {
        if (isVip) {
            backgroundImage.setImageResource(R.drawable.shape_billing_content_bg2);
            findViewById(R.id.purchase_layout).setVisibility(View.GONE);
            findViewById(R.id.vip_member_layout).setVisibility(View.VISIBLE);
            TextView textView = findViewById(R.id.vip_title2);
            applyGradientLater(textView);
        } else {
            backgroundImage.setImageResource(R.drawable.shape_billing_content_bg1);
        }
    }

    /**
     * Builds a horizontal two-colour gradient from x 0 to the view's current width, with stops at
     * both ends and CLAMP beyond them. invalidate forces a redraw with the new shader.
     */
    private static void applyGradient(TextView textView) {
        Paint paint = textView.getPaint();
        float[] pos = new float[] { 0.0F, 1.0F };
        int[] colors = new int[] { -382125, -5692682 };
        Shader shader = new LinearGradient(0.0F, 0.0F, (float) textView.getWidth(), 0.0F, colors, pos, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        textView.invalidate();
    }

    /**
     * Called once for each product change; a product id other than the two known ids leaves both
     * flags and all texts unchanged. The VIP layout is refreshed on every call from the combined
     * flags.
     */
    private void onProductsUpdated(int event, ProductInfo product) {
        if ("photovideoas_subs_month".equals(product.getProductId())) {
            this.subscriptionActive = product.isPurchased();
        } else if ("photovideoas_lifetime_vip".equals(product.getProductId()) && !this.lifetimeOwned) {
            this.lifetimeOwned = product.isPurchased();
        }

        this.showVipState(this.subscriptionActive || this.lifetimeOwned);

        if ("photovideoas_subs_month".equals(product.getProductId())) {
            if (!TextUtils.isEmpty(product.getPrice())) {
                subscribeFlipper.setDisplayedChild(0);
            }

            this.monthPriceText.setText(product.getPrice());
        } else if ("photovideoas_lifetime_vip".equals(product.getProductId())) {
            if (!TextUtils.isEmpty(product.getPrice())) {
                permanentFlipper.setDisplayedChild(0);
                // Mirrors the lifetime plan's click handling so that plan starts selected when its
                // price first appears.
                if (this.firstLoad) {
                    this.firstLoad = false;
                    this.permanentLayout.setSelected(true);
                    this.vipUpgradeIcon.setVisibility(View.VISIBLE);
                    this.subscribeLayout.setSelected(false);
                    this.monthlyPurchaseTips.setVisibility(View.INVISIBLE);
                }
            }

            this.permanentPriceText.setText(product.getPrice());
            // crossed-out price shown as twice the lifetime price (micros to units)
            float manualDiscountPrice = (float) product.getPriceAmountMicros() / 1000.0F / 1000.0F * 2.0F;

            try {
                this.discountLifeTimeText.setVisibility(View.VISIBLE);
                String symbol = product.getCurrencySymbol();
                if (symbol == null) {
                    symbol = "";
                }

                // Example: priceAmountMicros 4990000 gives 4.99, doubled to 9.98, shown as the
                // currency symbol followed by "9.98" and struck through by the flag set in
                // bindView. String.format uses the default locale, so the decimal separator can be
                // a comma.
                symbol = symbol + String.format("%.2f", manualDiscountPrice);
                this.discountLifeTimeText.setText(symbol);
            } catch (Exception e) {
                this.discountLifeTimeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Kept in one final field so the exact same instance is registered in bindView and
     * unregistered in onDestroy.
     */
    private final ProductListener billingListener = this::onProductsUpdated;

    public static void launch(BaseActivity activity) {
        AndroidUtil.start(activity, RemoveAdsActivity.class);
    }

    @Override
    protected void restoreDraftState(Bundle savedInstanceState) {}

    /**
     * Sets fitsSystemWindows on each direct child of the root view, then returns false.
     */
    @Override
    protected boolean shouldFitSystemWindows() {
        View v = this.rootView;
        if (v instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setFitsSystemWindows(true);
            }
        }
        return false;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Resets the purchase state so each bind starts from nothing owned and the lifetime plan
        // can be preselected again.
        this.firstLoad = true;
        this.lifetimeOwned = false;
        this.subscriptionActive = false;

        this.backgroundImage = view.findViewById(R.id.bg_image);
        this.vipTitle1 = view.findViewById(R.id.vip_title1);
        this.monthlyPurchaseTips = view.findViewById(R.id.monthly_purchase_tips);
        this.monthPriceText = view.findViewById(R.id.month_price_text);
        this.permanentPriceText = view.findViewById(R.id.permanently_price_text);
        this.discountLifeTimeText = view.findViewById(R.id.discount_life_time_text);
        this.discountLifeTimeText.setPaintFlags(
            this.discountLifeTimeText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
        );

        this.subscribeLayout = this.findViewById(R.id.subscribe_layout);
        this.subscribeLayout.setOnClickListener(this);
        this.vipUpgradeIcon = this.findViewById(R.id.vip_upgrade_icon);
        this.permanentLayout = this.findViewById(R.id.permanently_layout);
        this.permanentLayout.setOnClickListener(this);

        this.findViewById(R.id.close_activity_button).setOnClickListener(this);
        this.findViewById(R.id.billing_restore).setOnClickListener(this);
        this.findViewById(R.id.purchase_continue).setOnClickListener(this);

        TextView termOfUs = view.findViewById(R.id.term_of_us_text);
        termOfUs.getPaint().setFlags(termOfUs.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termOfUs.setOnClickListener(this);

        TextView privacyPolicy = view.findViewById(R.id.privacy_policy_text);
        privacyPolicy.getPaint().setFlags(termOfUs.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicy.setOnClickListener(this);

        this.subscribeFlipper = view.findViewById(R.id.subscribe_view_flipper);
        this.permanentFlipper = view.findViewById(R.id.permanent_view_flipper);
        // Child 1 stays visible until onProductsUpdated receives a non-empty price for that
        // product.
        this.subscribeFlipper.setDisplayedChild(1);
        this.permanentFlipper.setDisplayedChild(1);

        // Event code 3 pushes the cached products through the same path as live updates, so prices
        // and VIP state appear before the query returns. Later changes reach the listener through
        // the registry.
        this.billingListener.onProductChanged(3, BillingManager.getInstance().getProduct("photovideoas_lifetime_vip"));
        this.billingListener.onProductChanged(3, BillingManager.getInstance().getProduct("photovideoas_subs_month"));
        BillingManager.getInstance().queryProducts();

        BillingManager.getInstance().getListenerRegistry().register(this.billingListener);

        // The double negation equals subscriptionActive || lifetimeOwned.
        this.showVipState(!(!this.subscriptionActive && !this.lifetimeOwned));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_remove_ads;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.subscribe_layout) {
            this.subscribeLayout.setSelected(true);
            this.permanentLayout.setSelected(false);
            this.vipUpgradeIcon.setVisibility(View.GONE);
            this.monthlyPurchaseTips.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.permanently_layout) {
            this.permanentLayout.setSelected(true);
            this.vipUpgradeIcon.setVisibility(View.VISIBLE);
            this.subscribeLayout.setSelected(false);
            this.monthlyPurchaseTips.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.close_activity_button) {
            onBackPressed();
        } else if (view.getId() == R.id.billing_restore) {
            BillingManager.getInstance().restorePurchases();
        } else if (view.getId() == R.id.privacy_policy_text) {
            PrivacyPolicyActivity.start(
                this,
                new PrivacyPolicyParams()
                    .setTitle(getString(R.string.privacy_policy_title))
                    .setChineseUrl("https://policy.example/app/AppPrivacy_cn.html")
                    .setUrl("https://policy.example/app/AppPrivacy.html")
                    .setAssetName("AppPrivacy.html")
                    .setChineseAssetName("AppPrivacy_cn.html")
                    .setToolbarBackground(new ColorDrawable(0xFFFFFFFF))
                    .setTitleColor(0xFF000000)
                    .setWindowColor(0xFFFFFFFF)
                    .setStatusBarDark(false)
            );
        } else if (view.getId() == R.id.term_of_us_text) {
            PrivacyPolicyActivity.start(
                this,
                new PrivacyPolicyParams()
                    .setAssetName("Terms.html")
                    .setChineseAssetName("Terms_cn.html")
                    .setUrl("https://policy.example/app/Terms.html")
                    .setChineseUrl("https://policy.example/app/Terms_cn.html")
                    .setTitle(getString(R.string.terms_of_us))
                    .setToolbarBackground(new ColorDrawable(0xFFFFFFFF))
                    .setTitleColor(0xFF000000)
                    .setWindowColor(0xFFFFFFFF)
                    .setStatusBarDark(false)
            );
        } else if (view.getId() == R.id.purchase_continue) {
            // With the monthly plan selected, nothing is bought when the lifetime purchase is
            // already owned.
            if (this.subscribeLayout.isSelected()) {
                if (this.lifetimeOwned) {
                    return;
                }

                BillingManager.getInstance().purchase(this, "photovideoas_subs_month");
            } else if (this.permanentLayout.isSelected()) {
                BillingManager.getInstance().purchase(this, "photovideoas_lifetime_vip");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops billing callbacks from reaching this listener, which updates this
        // activity's views, after it is destroyed.
        BillingManager.getInstance().getListenerRegistry().unregister(this.billingListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, posted so it uses the title's measured width.
        this.applyGradientLater(this.vipTitle1);
    }
}
