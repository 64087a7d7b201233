/*
 * Keeps a list of control points for each of four channels, with one CurveAdjuster per channel
 * that turns its list into the lookup table used for drawing and for listener reports. Touch
 * handling edits the current channel's list in place. apply then pushes that list to the channel's
 * adjuster, redraws and reports all four tables. Point values map onto the padded content box
 * through toX/toY and back through fromX/fromY, which clamp to 0..255. dragIndex carries the
 * grabbed point from ACTION_DOWN through the ACTION_MOVE events that follow.
 */
package com.prisario.videoeditor.view.editor.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.ColorAdjustType;
import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.CurveConfig;
import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.CurvePoint;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import curve2.CurveAdjuster;

/**
 * Tone-curve editor: one curve per channel (RGB, R, G, B), each a cubic spline through control
 * points on a 0..255 grid. The channel picked by colorAdjustType is edited: a touch grabs the
 * nearest point or adds one (up to CurveConfig.MAX_POINT_COUNT), dragging moves it between its
 * neighbours (the end points move only vertically), dragging a middle point out of the box
 * removes it. Every change reports the four 256-entry lookup tables; lifting the finger reports
 * the end of the edit.
 */
public class CurveView extends View {

    /**
     * onCurveChanged gets copies of the tables in RGB, R, G, B order; onCurveReleased gets whether
     * all four curves are the identity.
     */
    public interface CurveChangeListener {
        void onCurveChanged(float[] rgb, float[] redCurve, float[] greenCurve, float[] blueCurve);

        void onCurveReleased(boolean isAllReset);
    }

    /**
     * Fixes the order for initialisation, identity checks and drawing the dimmed curves.
     */
    private static final ColorAdjustType[] CHANNELS = {ColorAdjustType.RGB, ColorAdjustType.R, ColorAdjustType.G, ColorAdjustType.B};

    private final Map<ColorAdjustType, List<CurvePoint>> points = new EnumMap<>(ColorAdjustType.class);
    private final Map<ColorAdjustType, CurveAdjuster> adjusters = new EnumMap<>(ColorAdjustType.class);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Twenty dp: the grab distance for a point, three times the dot radius, and the margin above
     * or below the box that a dragged middle point must cross to be removed.
     */
    private final float touchRadius;
    private ColorAdjustType colorAdjustType = ColorAdjustType.RGB;
    private CurveChangeListener listener;
    /**
     * -1 means no point is grabbed, so move events are ignored.
     */
    private int dragIndex = -1;

    public CurveView(Context context) {
        this(context, null);
    }

    public CurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 20 * density;
        gridPaint.setColor(0x55FFFFFF);
        gridPaint.setStrokeWidth(density);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(2 * density);
        pointPaint.setStyle(Paint.Style.FILL);
        for (ColorAdjustType type : CHANNELS) {
            // Every channel starts as the identity curve and has its own adjuster.
            adjusters.put(type, new CurveAdjuster(type));
            points.put(type, identity());
        }
    }

    private static List<CurvePoint> identity() {
        // A fresh list on each call, so no two channels share a list that touch edits in place.
        List<CurvePoint> list = new ArrayList<>();
        list.add(new CurvePoint(0, 0));
        list.add(new CurvePoint(255, 255));
        return list;
    }

    public void setOnCurveChangeListener(CurveChangeListener listener) {
        this.listener = listener;
    }

    public ColorAdjustType getColorAdjustType() {
        return colorAdjustType;
    }

    public void setColorAdjustType(ColorAdjustType type) {
        // Only redraws; switching channels reports nothing to the listener.
        colorAdjustType = type;
        invalidate();
    }

    public CurveConfig getCurveConfig() {
        return new CurveConfig(points.get(ColorAdjustType.RGB), points.get(ColorAdjustType.R),
                points.get(ColorAdjustType.G), points.get(ColorAdjustType.B));
    }

    /** Loads the four channels' points (null: identity curves). */
    public void setCurveConfig(CurveConfig config) {
        CurveConfig c = CurveConfig.copyOf(config);
        // Each new ArrayList gives the view a list it can edit in place without changing the lists
        // held by c.
        points.put(ColorAdjustType.RGB, new ArrayList<>(c.getWhitePoints()));
        points.put(ColorAdjustType.R, new ArrayList<>(c.getRedPoints()));
        points.put(ColorAdjustType.G, new ArrayList<>(c.getGreenPoints()));
        points.put(ColorAdjustType.B, new ArrayList<>(c.getBluePoints()));
        for (ColorAdjustType type : CHANNELS) {
            // The adjusters are refreshed so drawing reflects the loaded points; loading does not
            // notify the listener.
            adjusters.get(type).setPoints(points.get(type));
        }
        invalidate();
    }

    /** Whether all four curves are the identity. */
    public boolean getCurrentAdjustIsDefault() {
        for (ColorAdjustType type : CHANNELS) {
            if (!isIdentity(points.get(type))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isIdentity(List<CurvePoint> list) {
        return list.size() == 2 && list.get(0).equals(new CurvePoint(0, 0))
                && list.get(1).equals(new CurvePoint(255, 255));
    }

    /** All channels back to the identity curve; reports the change and a released, reset edit. */
    public void reset() {
        for (ColorAdjustType type : CHANNELS) {
            points.put(type, identity());
            adjusters.get(type).setPoints(points.get(type));
        }
        invalidate();
        // Reports the identity tables first, then a released edit flagged as a full reset.
        notifyChanged();
        if (listener != null) {
            listener.onCurveReleased(true);
        }
    }

    private void notifyChanged() {
        if (listener != null) {
            // The tables are cloned, so nothing a listener does to its arrays can reach the arrays
            // the adjusters hand out.
            listener.onCurveChanged(
                    adjusters.get(ColorAdjustType.RGB).getLut().clone(),
                    adjusters.get(ColorAdjustType.R).getLut().clone(),
                    adjusters.get(ColorAdjustType.G).getLut().clone(),
                    adjusters.get(ColorAdjustType.B).getLut().clone());
        }
    }

    // ---- geometry: curve value 0..255 <-> view pixels ----

    private float left() {
        return getPaddingLeft();
    }

    private float boxWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private float boxHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float toX(float v) {
        // For example, with a 510px wide box, value 128 maps to left() + 256.
        return left() + v / 255f * boxWidth();
    }

    private float toY(float v) {
        // Y is flipped, so value 255 sits at the top padding and 0 at the bottom.
        return getPaddingTop() + (1f - v / 255f) * boxHeight();
    }

    private int fromX(float x) {
        // For example, with left 20 and width 400, x = 220 gives 0.5 × 255 = 127.5, which rounds
        // to 128. Touches in the padding clamp to 0 or 255.
        return Math.max(0, Math.min(255, Math.round((x - left()) / boxWidth() * 255f)));
    }

    private int fromY(float y) {
        return Math.max(0, Math.min(255, Math.round((1f - (y - getPaddingTop()) / boxHeight()) * 255f)));
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (boxWidth() <= 0 || boxHeight() <= 0) {
            // Returning false on ACTION_DOWN means the rest of that gesture is not delivered here.
            return false;
        }
        List<CurvePoint> list = points.get(colorAdjustType);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragIndex = nearest(list, x, y);
                // A new point is added only when no existing point lies within touchRadius and the
                // list is below the limit.
                if (dragIndex < 0 && list.size() < CurveConfig.MAX_POINT_COUNT) {
                    dragIndex = insert(list, fromX(x), fromY(y));
                }
                if (dragIndex >= 0) {
                    // A new point changes the curve at once; a grabbed existing point is reported
                    // unchanged.
                    apply();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex >= 0) {
                    move(list, x, y);
                    apply();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing reports whether all curves are the identity, even when nothing was
                // grabbed.
                dragIndex = -1;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onCurveReleased(getCurrentAdjustIsDefault());
                }
                return true;
            default:
                return true;
        }
    }

    private int nearest(List<CurvePoint> list, float x, float y) {
        int best = -1;
        // Starting at touchRadius ignores farther points; with <=, a tie goes to the later index.
        float bestDist = touchRadius;
        for (int i = 0; i < list.size(); i++) {
            float d = (float) Math.hypot(toX(list.get(i).getX()) - x, toY(list.get(i).getY()) - y);
            if (d <= bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return best;
    }

    private int insert(List<CurvePoint> list, int vx, int vy) {
        // The new x must lie strictly between two neighbours. For points at x 0 and 255, vx 100
        // goes to index 1; a vx equal to an existing x returns -1, so nothing is added.
        for (int i = 1; i < list.size(); i++) {
            int prev = list.get(i - 1).getX();
            int next = list.get(i).getX();
            if (vx > prev && vx < next) {
                list.add(i, new CurvePoint(vx, vy));
                return i;
            }
        }
        return -1;
    }

    private void move(List<CurvePoint> list, float x, float y) {
        int last = list.size() - 1;
        boolean end = dragIndex == 0 || dragIndex == last;
        // Only vertical exit counts; horizontal drags are clamped instead.
        boolean outside = y < getPaddingTop() - touchRadius || y > getHeight() - getPaddingBottom() + touchRadius;
        if (!end && outside) {
            // After removal dragIndex is -1, so the rest of the gesture is ignored; the caller's
            // apply still reports the removal.
            list.remove(dragIndex);
            dragIndex = -1;
            return;
        }
        int vx;
        if (end) {
            // End points keep their x and only take the new y.
            vx = list.get(dragIndex).getX();
        } else {
            // With neighbours at 50 and 120, x is held within 51..119, which keeps x strictly
            // increasing for insert and the spline.
            int minX = list.get(dragIndex - 1).getX() + 1;
            int maxX = list.get(dragIndex + 1).getX() - 1;
            vx = Math.max(minX, Math.min(maxX, fromX(x)));
        }
        list.set(dragIndex, new CurvePoint(vx, fromY(y)));
    }

    private void apply() {
        // Only the current channel's adjuster is rebuilt; the other three tables are already
        // current.
        adjusters.get(colorAdjustType).setPoints(points.get(colorAdjustType));
        invalidate();
        notifyChanged();
    }

    // ---- drawing ----

    private static int channelColor(ColorAdjustType type) {
        switch (type) {
            case R:
                return Color.RED;
            case G:
                return Color.GREEN;
            case B:
                return Color.BLUE;
            default:
                return Color.WHITE;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (boxWidth() <= 0 || boxHeight() <= 0) {
            return;
        }
        // Five lines each way divide the box into a 4×4 grid.
        for (int i = 0; i <= 4; i++) {
            float gx = left() + boxWidth() * i / 4f;
            float gy = getPaddingTop() + boxHeight() * i / 4f;
            canvas.drawLine(gx, getPaddingTop(), gx, getPaddingTop() + boxHeight(), gridPaint);
            canvas.drawLine(left(), gy, left() + boxWidth(), gy, gridPaint);
        }
        // Other channels are drawn dimmed first, so the current one is painted on top at full
        // alpha.
        for (ColorAdjustType type : CHANNELS) {
            if (type != colorAdjustType) {
                drawCurve(canvas, type, 0x66);
            }
        }
        drawCurve(canvas, colorAdjustType, 0xFF);
        pointPaint.setColor(channelColor(colorAdjustType));
        for (CurvePoint p : points.get(colorAdjustType)) {
            canvas.drawCircle(toX(p.getX()), toY(p.getY()), touchRadius / 3f, pointPaint);
        }
    }

    private void drawCurve(Canvas canvas, ColorAdjustType type, int alpha) {
        float[] lut = adjusters.get(type).getLut();
        path.reset();
        for (int i = 0; i < lut.length; i++) {
            float px = toX(i);
            // The table index is the input value on x and its entry is the output on y.
            float py = toY(lut[i]);
            if (i == 0) path.moveTo(px, py); else path.lineTo(px, py);
        }
        curvePaint.setColor(channelColor(type));
        // setAlpha comes after setColor because setColor replaces the alpha with the colour's own
        // alpha.
        curvePaint.setAlpha(alpha);
        canvas.drawPath(path, curvePaint);
    }
}
