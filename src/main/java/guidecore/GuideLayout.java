/*
 * Guide adds this view over the activity's content, and onClose moves the guide to its next page.
 * onDraw fills the view with the page colour and then erases each highlight's rectangle, measured
 * in this view's coordinates, so the screen below shows through. The tip views are inflated once,
 * after the first layout that has a width. Every touch ends here: on release, the first highlight
 * whose listener exists and whose rectangle holds the point gets the click.
 */
package guidecore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.videoeditor.view.guide.model.GuideScreen;
import com.prisario.videoeditor.view.guide.model.HighLight;

import guidemodel.GuideTip;

/**
 * The overlay of one guide page: dims the screen, cuts the highlighted views out, shows their
 * tips and routes taps (a highlight's listener, else close when everywhere-cancelable).
 */
@SuppressLint("ViewConstructor")
final class GuideLayout extends FrameLayout {

    private final GuideScreen page;
    private final Runnable onClose;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean tipsAdded;

    GuideLayout(Context context, GuideScreen page, Runnable onClose) {
        super(context);
        this.page = page;
        this.onClose = onClose;
        setWillNotDraw(false);
        // On a software layer, the CLEAR xfermode erases only this view's pixels, leaving holes.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Posted so that the tips are added after this layout pass; tipsAdded keeps it to one run.
        if (!tipsAdded && getWidth() > 0) {
            tipsAdded = true;
            post(this::addTips);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    private void addTips() {
        for (HighLight h : page.getHighLights()) {
            GuideTip tip = h.getStyle() == null ? null : h.getStyle().getGuideTip();
            if (tip == null) {
                continue;
            }
            View tipView = LayoutInflater.from(getContext()).inflate(tip.getLayoutRes(), this, false);
            RectF r = h.getRectIn(this);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Only the vertical gravity bits choose the placement; horizontal flags are ignored.
            int gravity = tip.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            // Example: highlight bottom 400 and offset 20 give a top margin of 420. For TOP, a
            // height of 1920, highlight top 600 and offset 20 give a bottom margin of 1300, so the
            // tip ends at y 620.
            if (gravity == Gravity.BOTTOM) {
                lp.gravity = Gravity.TOP;
                lp.topMargin = (int) r.bottom + tip.getOffset();
            } else if (gravity == Gravity.TOP) {
                lp.gravity = Gravity.BOTTOM;
                lp.bottomMargin = getHeight() - (int) r.top - tip.getOffset();
            } else {
                lp.gravity = Gravity.CENTER;
                tipView.setTranslationY(tip.getOffset());
            }
            addView(tipView, lp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dim colour must be drawn first, since the highlight holes are cut out of it.
        canvas.drawColor(page.getBackgroundColor());
        for (HighLight h : page.getHighLights()) {
            RectF r = h.getRectIn(this);
            switch (h.getShape()) {
                case CIRCLE:
                    // The radius is half the longer side, so a 100 x 60 highlight gets radius 50.
                    canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2f, clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(r, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    // The corner radius is a sixth of the shorter side: a 120 x 60 highlight gives
                    // 10.
                    float radius = Math.min(r.width(), r.height()) / 6f;
                    canvas.drawRoundRect(r, radius, radius, clearPaint);
                    break;
                default:
                    canvas.drawRect(r, clearPaint);
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (HighLight h : page.getHighLights()) {
                if (h.getStyle() != null && h.getStyle().getOnClickListener() != null
                        && h.getRectIn(this).contains(event.getX(), event.getY())) {
                    h.getStyle().getOnClickListener().onClick(h.getView());
                    return true;
                }
            }
            // A release outside every clickable highlight closes the page only when the page is
            // everywhere-cancelable.
            if (page.isEverywhereCancelable()) {
                onClose.run();
            }
        }
        // Always true, so touches never reach the views below the overlay.
        return true;
    }
}
