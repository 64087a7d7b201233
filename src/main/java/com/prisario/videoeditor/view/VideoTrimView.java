/*
 * Draws a horizontal video timeline strip with frame thumbnails, a playhead, and either two trim
 * handles or one split line, and turns finger drags into times in milliseconds that it reports
 * through TrimListener. Positions are held in pixels measured from the strip's left edge at
 * padding, and are converted to times as position / length * totalTime. onTouchEvent hit-tests on
 * down, handleDrag moves offsets on each move, and the up event folds those offsets into the inset
 * fields. onDraw lays out the handle bounds and recomputes startTime, endTime and the labels from
 * those pixels, so each hit test uses the geometry from the last onDraw. The mode field picks one
 * of three layouts: 0 and 1 use two handles, and 2 uses one split line.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.content.res.ResourcesCompat;

import app.ui.strip.FlowBitmapRenderer;

import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.DurationUtils;
import com.prisario.videoeditor.utils.Logger;
import com.prisario.videoeditor.utils.TimeFormatter;

import com.prisario.videoeditor.utils.LogUtils;

import photo.music.video.maker.slideshow.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class VideoTrimView extends View {
    /**
     * Upper bound on the number of frame slots, taken from
     * FlowBitmapRenderer.Companion.getSpacing(); setTimeRange and onSizeChanged use the smaller of
     * whole seconds and maxPoints as the slot count.
     */
    private final int maxPoints;
    private Context context;
    private long startTime;
    private long endTime;
    private long totalTime;
    private long selectedDuration;
    /**
     * Committed pixel distances: curLeftX is measured from the strip start to the left handle and
     * curRightX from the strip end to the right handle. Drag amounts are added to these only on
     * ACTION_UP.
     */
    private int curLeftX;
    private int curRightX;
    /**
     * Horizontal margin in pixels on each side. The strip spans x from padding to viewWidth -
     * padding, so strip-relative positions subtract padding.
     */
    private int padding;
    private int bottomPadding;
    private int viewWidth;
    private int viewHeight;
    /**
     * Strip width in pixels, viewWidth - 2 * padding, set in onSizeChanged. It stays 0 until the
     * first size change, so pixel values computed from times before then come out as 0.
     */
    private int length;
    private Paint textPaint;
    private Paint rectPaint;
    private Paint linePaint;
    private Paint circlePaint;
    private Drawable indicateDrawable;
    private Drawable cutLeftDrawable;
    private Drawable cutRightDrawable;
    /**
     * Rects reused across frames. onDraw fills them and hitTestTouch reads them, so they always
     * describe the most recently drawn frame.
     */
    private Rect cutLeftRect, cutRightRect, splitRect, splitTouchRect, indicateRect;
    private String startTimeText;
    private String endTimeText;
    private String totalTimeText;
    /**
     * Touch x at down, already mirrored for right-to-left layouts. Playhead drags in modes 0 to 2
     * overwrite it on every move, which makes those drags incremental.
     */
    private float lastDownX;
    private float lastDownY;
    private float curX;
    private float curY;
    private boolean leftCutTouched;
    private boolean rightCutTouched;
    private boolean progressTouched;
    private boolean splitTouched;
    /**
     * Set from the layout direction in onMeasure. When true, touch x is mirrored and the canvas is
     * flipped, so all geometry is computed left to right.
     */
    private boolean rightToLeft = false;
    private int handleWidth;
    private int circleRadius;
    /**
     * Pixel width of minPeriod on the strip, the closest that the handles, or the split line and a
     * strip end, may come; updateTwoSecondDistance derives it.
     */
    private float twoSecondDistance;
    /**
     * Minimum span in milliseconds that the drag limits keep, 2000 unless setMinPeriod changes it.
     */
    private int minPeriod = 2000;
    private int textBaseline;

    /**
     * Uncommitted pixel offsets of the handle being dragged. onDraw adds them to the committed
     * insets, and ACTION_UP folds them into curLeftX or curRightX. In mode 2, leftDragOffset holds
     * the split line's drag.
     */
    private float leftDragOffset;
    private float rightDragOffset;
    /**
     * Playhead position in pixels from the strip start, normally in the range 0 to length.
     */
    private float scrollProgress;
    public TrimListener listener;
    /**
     * True while the user drags the playhead. updateProgress ignores player progress while this or
     * a touch flag is set, so the playhead stays under the finger.
     */
    private boolean userSeeking = false;
    /**
     * Times in milliseconds of the left and right inner edges, or of the split line for minRange
     * in mode 2. setMinRange and setMaxRange refresh them on every onDraw.
     */
    private long minRange;
    private long maxRange;
    public final FlowBitmapRenderer thumbnailRenderer;
    private int frameWidth;
    /**
     * Layout selector. 0 shades the area outside the handles, 1 shades the area between them, and
     * 2 shows a single split line.
     */
    private int mode = 0;
    private float splitStartX;
    /**
     * X of the split line in view pixels, reset to the view centre on each size change.
     * splitStartX holds its value at ACTION_DOWN.
     */
    private float splitX;
    private long splitProgress;
    int smallGap;
    int largeGap;

    private boolean playing = false;
    int indicatorWidth;
    int indicatorHeight;
    /**
     * Clamped distance in pixels from lastDownX to the current x. It is reset to 0 on ACTION_UP
     * after the handle insets absorb it.
     */
    float dragDelta;
    /**
     * Inner-edge x of each handle, captured at ACTION_DOWN in mode 1. It is the fixed base for
     * that gesture's drag limits in handleDrag.
     */
    int leftCutStartX;
    int rightCutStartX;
    RectF rectF;
    Rect cutLeftBounds;
    float[] matrix;

    public VideoTrimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.maxPoints = FlowBitmapRenderer.Companion.getSpacing();
        this.thumbnailRenderer = new FlowBitmapRenderer(this);
        rectF = new RectF();
        cutLeftBounds = new Rect();
        matrix = new float[16];
        dragDelta = 0.f;
        leftCutStartX = 0;
        rightCutStartX = 0;
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Moves the playhead to an absolute view x, which is first clamped to the strip. In mode 0 it
     * is then held between the handles' inner edges, and then between curLeftX and length -
     * curRightX. In mode 1, a touch inside the shaded middle snaps to the nearer handle: with
     * inner edges at 200 and 400 (midpoint 300), x 250 snaps to 200 and x 350 snaps to 400, each
     * less padding. Mode 2 only clamps to 0..length.
     */
    private void clampScrollProgress(float desiredX) {
        desiredX = Math.max((float) padding, Math.min(desiredX, viewWidth - padding));
        if (mode == 0) {
            scrollProgress = Math.max(
                    cutLeftDrawable.getBounds().right,
                    Math.min(desiredX, cutRightDrawable.getBounds().left)) - padding;
            scrollProgress = Math.max(curLeftX, Math.min(scrollProgress, length - curRightX));
        } else if (mode == 1) {
            // After the clamp above, desiredX can only equal padding or viewWidth - padding at the
            // ends, so the ends map directly to 0 or length.
            if (desiredX <= padding) {
                scrollProgress = 0;
                return;
            }
            if (desiredX >= viewWidth - padding) {
                scrollProgress = length;
                return;
            }
            if (cutLeftRect.right < desiredX
                    && desiredX <= (cutLeftRect.right + cutRightRect.left) / 2f) {
                scrollProgress = cutLeftRect.right - padding;
            } else if ((cutLeftRect.right + cutRightRect.left) / 2f < desiredX
                    && desiredX < cutRightRect.left) {
                scrollProgress = cutRightRect.left - padding;
            } else {
                scrollProgress = desiredX - padding;
            }
            scrollProgress = Math.max(0, Math.min(scrollProgress, length));
        } else if (mode == 2) {
            scrollProgress = desiredX - padding;
            scrollProgress = Math.max(0, Math.min(scrollProgress, length));
        }
    }

    /**
     * Returns the time in milliseconds for whichever element is flagged as touched, computed as
     * pixel position / length * totalTime. With no flag set it returns 0, and within one mode a
     * later flag check overwrites an earlier one.
     */
    private long getSelectedTime() {
        long selectedTime = 0;
        if (mode == 0) {
            if (leftCutTouched) {
                double position =
                        DurationUtils.divide(cutLeftDrawable.getBounds().right - padding, length);
                // A left inner edge within the first 2% of the strip reports 0, so a handle
                // resting near the start reads as the very beginning.
                if (position >= .02) {
                    selectedTime = (long) (position * totalTime);
                }
                // This also moves the playhead to the left handle's inner edge. The pixel position
                // is turned into a time and back into pixels using the ratios from
                // DurationUtils.divide.
                scrollProgress =
                                (DurationUtils.divide(
                                                DurationUtils.divide(
                                                        cutLeftDrawable.getBounds().right - padding,
                                                        length)
                                                        * totalTime,
                                                totalTime)
                                        * length);
            }
            if (rightCutTouched) {
                double position =
                        DurationUtils.divide(cutRightDrawable.getBounds().left - padding, length);
                // Mirrors the left case: beyond 98% of the strip, the right handle reports exactly
                // totalTime.
                selectedTime =
                        position <= .98 ? (long) (position * totalTime) : (totalTime);
            }
            if (progressTouched) {
                selectedTime =
                        (long)
                                (DurationUtils.divide(
                                                scrollProgress,
                                                length)
                                        * totalTime);
            }
        } else if (mode == 1) {
            if (leftCutTouched) {
                selectedTime =
                        (long)
                                (DurationUtils.divide(cutLeftRect.right - padding, length) * totalTime);
            }
            if (rightCutTouched) {
                selectedTime =
                        (long)
                                (DurationUtils.divide(cutRightRect.left - padding, length) * totalTime);
            }
            if (progressTouched) {
                selectedTime =
                        (long)
                                (DurationUtils.divide(
                                                scrollProgress,
                                                length)
                                        * totalTime);
            }

        } else if (mode == 2) {
            Logger.logDebug(
                    "VideoTrimViw===",
                    "spliteTouchRect.left=="
                            + splitTouchRect.left
                            + ", padding=="
                            + padding
                            + ", length=="
                            + length
                            + ", totalTime=="
                            + totalTime);
            // The split time uses the centre of the widened touch rect, which onDraw builds around
            // splitX, so it stays close to the split line's own position.
            if (splitTouched) {
                selectedTime =
                        (long)
                                (DurationUtils.divide(
                                                (long)
                                                        ((splitTouchRect.left
                                                                        + splitTouchRect.right)
                                                                        / 2f
                                                                - padding),
                                                length)
                                        * totalTime);
            }
            if (progressTouched) {
                selectedTime =
                        (long)
                                (DurationUtils.divide(
                                                (long) scrollProgress,
                                                length)
                                        * totalTime);
            }
        }
        return selectedTime;
    }

    /**
     * Converts minPeriod to pixels as minPeriod / totalTime, rounded up to two decimals, times
     * length. For minPeriod 2000, totalTime 30000 and length 900, 0.0666 rounds up to 0.07, giving
     * 63 pixels. Rounding up keeps the distance at or above the exact width of the period.
     */
    private void updateTwoSecondDistance() {
        BigDecimal padding = new BigDecimal(minPeriod);
        BigDecimal total = new BigDecimal(totalTime);
        // new BigDecimal(long) has scale 0, so equals matches BigDecimal.ZERO exactly when
        // totalTime is 0. That case skips the division, which would otherwise throw
        // ArithmeticException, and keeps the previous distance.
        if (!total.equals(BigDecimal.ZERO)) {
            twoSecondDistance =
                    padding.divide(total, 2, RoundingMode.UP).floatValue() * length;
        }
        LogUtils.info("VideoTrimView", "twoSecondDistance=" + twoSecondDistance);
    }

    /**
     * Decides which element a down event grabs by setting the touch flags; earlier checks win and
     * return early. Flags not assigned on a path keep their previous values, which ACTION_UP has
     * reset to false. onTouchDown is called first, so getSelectedTime there sees the flags as they
     * were before this hit test.
     */
    private void hitTestTouch(float touchX, float touchY) {
        if (listener != null) {
            listener.onTouchDown(this.getSelectedTime());
        }
        if (mode == 0) {
            Rect drawable = cutLeftDrawable.getBounds();
            Rect drawable1 = cutRightDrawable.getBounds();
            int half = drawable.width() / 2;
            int expansion = 20;

            // In mode 0 the playhead, widened 20 pixels on each side, is checked before the
            // handles, so a playhead resting on a handle edge can still be dragged.
            progressTouched =
                    touchX >= indicateRect.left - expansion
                            && touchX <= indicateRect.right + expansion
                            && touchY >= indicateRect.top
                            && touchY <= indicateRect.bottom;
            if (progressTouched) {
                return;
            }

            // Each handle's hit area extends half a handle width beyond both sides of its drawable
            // and is limited vertically to the drawable's height.
            int leftHitLeft = drawable.left - half;
            int leftHitRight = drawable.right + half;
            int leftHitTop = drawable.top;
            int leftHitBottom = drawable.bottom;

            leftCutTouched =
                    touchX >= leftHitLeft
                            && touchX <= leftHitRight
                            && touchY >= leftHitTop
                            && touchY <= leftHitBottom;
            if (leftCutTouched) {
                return;
            }

            int rightHitLeft = drawable1.left - half;
            int rightHitRight = drawable1.right + half;
            int rightHitTop = drawable1.top;
            int rightHitBottom = drawable1.bottom;

            rightCutTouched =
                    touchX >= rightHitLeft
                            && touchX <= rightHitRight
                            && touchY >= rightHitTop
                            && touchY <= rightHitBottom;
            if (rightCutTouched) {
                return;
            }

            // Any other touch inside the strip's horizontal span, at any height, counts as a tap
            // or drag on the timeline.
            progressTouched = touchX > padding && touchX < viewWidth - padding;
        } else if (mode == 1) {
            if (touchX >= indicateRect.left - 20
                    && touchX <= indicateRect.right + 20
                    && touchY >= indicateRect.top
                    && touchY <= indicateRect.bottom) {
                progressTouched = true;
                return;
            }
            progressTouched = false;
            // Mode 1 handle zones reach two handle widths to either side of each inner edge, which
            // is where onDraw places the circles.
            boolean touchLeftX =
                    touchX >= cutLeftRect.right - handleWidth * 2
                            && touchX <= cutLeftRect.right + handleWidth * 2
                            && touchY >= cutLeftRect.top
                            && touchY < cutLeftRect.bottom;

            boolean touchRightX =
                    touchX >= cutRightRect.left - handleWidth * 2
                            && touchX <= cutRightRect.left + handleWidth * 2
                            && touchY >= cutRightRect.top
                            && touchY <= cutRightRect.bottom;
            // Handles this case when the handles are close enough that both zones contain the
            // touch. A left handle pinned at the strip start yields to the right one, and a right
            // handle pinned at the end yields to the left one. Otherwise the nearer inner edge
            // wins, and a tie goes to the left.
            if (touchLeftX && touchRightX) {
                float leftDistance = Math.abs(touchX - cutLeftRect.right);
                float rightDistance = Math.abs(touchX - cutRightRect.left);
                boolean toStart = cutLeftRect.right <= handleWidth * 2 + padding;
                boolean toEnd = cutRightRect.left >= viewWidth - padding - handleWidth * 2;
                if (toStart && !toEnd) { // 最小面积，优先移动右图标
                    rightCutTouched = true;
                    leftCutTouched = false;
                    splitTouched = false;
                } else if (toEnd && !toStart) { // 最大面积，优先移动左图标
                    rightCutTouched = false;
                    leftCutTouched = true;
                    progressTouched = false;
                } else if (leftDistance <= rightDistance) { // 距离接近，优先移动左图标
                    rightCutTouched = false;
                    leftCutTouched = true;
                    progressTouched = false;
                } else {
                    rightCutTouched = true;
                    leftCutTouched = false;
                    splitTouched = false;
                }
            } else if (touchLeftX) {
                leftCutTouched = true;
                rightCutTouched = false;
                progressTouched = false;
            } else {
                leftCutTouched = false;
                if (touchRightX) {
                    rightCutTouched = true;
                    splitTouched = false;
                } else {
                    rightCutTouched = false;
                    progressTouched = (touchX > padding) && (touchX < viewWidth - padding);
                }
            }
        } else if (mode == 2) {
            // Mode 2 checks in this order: the split line's widened rect, then the playhead, then
            // the thumbnail band below the label row within the strip's span.
            splitTouched =
                    touchX >= splitTouchRect.left
                            && touchX <= splitTouchRect.right
                            && touchY >= splitTouchRect.top
                            && touchY <= splitTouchRect.bottom;
            if (splitTouched) {
                progressTouched = false;
                return;
            }
            progressTouched =
                    touchX >= indicateRect.left - 20
                            && touchX <= indicateRect.right + 20
                            && touchY >= indicateRect.top
                            && touchY <= indicateRect.bottom;
            if (progressTouched) {
                return;
            }
            progressTouched =
                    touchY >= textPaint.getTextSize() + textBaseline - 8f
                            && touchY <= viewHeight
                            && touchX > padding
                            && touchX < viewWidth - padding;
        }
    }

    /**
     * Converts a strip-relative pixel distance to milliseconds as distance / length * totalTime;
     * for example, 450 of 900 with a 30000 total gives 15000.
     */
    private long distanceToProgress(long distance) {
        Logger.logDebug("distance2Progress", "distance===" + distance + ", length==" + length);
        return (long) (DurationUtils.divide(distance, length) * totalTime);
    }

    /**
     * Builds the paints, loads the three drawables and converts dp and sp sizes to pixels. padding
     * is set here, before any size change, because onSizeChanged derives length from it. The
     * strip's top edge sits at textSize + textBaseline, below the label row.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(com.prisario.videoeditor.utils.DensityUtils.dp2px(context, 3f));
        textPaint.setColor(context.getResources().getColor(R.color.vm_text_color));
        textPaint.setTextSize(DensityUtils.sp2px(context, 12));

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(getResources().getColor(R.color.rect_color));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.tabIndicate_color));
        linePaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2));
        // Stroke style makes drawRect with linePaint outline a region instead of filling it.
        linePaint.setStyle(Paint.Style.STROKE);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(getResources().getColor(R.color.tabIndicate_color));
        padding = com.prisario.videoeditor.utils.DensityUtils.dp2px(context, 30);
        handleWidth = DensityUtils.dp2px(getContext(), 16);
        textBaseline =
                (int)
                        (DensityUtils.dp2px(getContext(), 13)
                                + getResources().getDimension(R.dimen.dp_6));
        circleRadius = DensityUtils.dp2px(getContext(), 10);
        indicateDrawable =
                ResourcesCompat.getDrawable(context.getResources(), R.mipmap.indicate, null);
        cutLeftDrawable =
                ResourcesCompat.getDrawable(context.getResources(), R.mipmap.cut_left, null);
        cutRightDrawable =
                ResourcesCompat.getDrawable(context.getResources(), R.mipmap.cut_right, null);
        cutLeftRect = new Rect();
        cutRightRect = new Rect();
        splitRect = new Rect();
        splitTouchRect = new Rect();
        indicateRect = new Rect();
        smallGap = DensityUtils.dp2px(this.context, 1);
        largeGap = DensityUtils.dp2px(this.context, 2);
    }

    /**
     * Applies the move from x0 to curX to whatever hitTestTouch flagged, and reports the new time
     * to the listener. Handle and split drags measure from the down position and are clamped on
     * every call. Playhead drags in modes 0 and 2 set lastDownX to curX, so they add up step by
     * step. Every path returns true.
     */
    private boolean handleDrag(float x0) {
        if (mode == 0) {
            dragDelta = curX - x0;
            // the cut handles are clamped so that at least the minimum period stays selected
            if (leftCutTouched) {
                if (dragDelta > 0) {
                    // The kept middle would be length - curRightX - curLeftX - dragDelta; if that
                    // falls below twoSecondDistance, the drag is cut to leave exactly that width.
                    // With length 900, insets 100 and 0, a distance of 63 and a drag of 800, the
                    // middle would be 0, so dragDelta becomes 737.
                    if (length - curRightX - dragDelta - curLeftX < twoSecondDistance) {
                        dragDelta = (int) (length - curRightX - twoSecondDistance - curLeftX);
                    }
                } else if (dragDelta < 0) {
                    // Dragging left is limited to curLeftX pixels, so the handle stops at the
                    // strip start.
                    if (-dragDelta > curLeftX) {
                        dragDelta = -curLeftX;
                    }
                }
                leftDragOffset = dragDelta;
                if (listener != null) {
                    listener.onLeftCutMoving(this.getSelectedTime());
                }
            }

            if (rightCutTouched) {
                if (dragDelta < 0) {
                    // For the right handle, moving left shrinks the kept middle by -dragDelta, and
                    // the same twoSecondDistance floor applies. Moving right is limited to
                    // curRightX, so the handle stops at the strip end.
                    if (length - curRightX + dragDelta - curLeftX <= twoSecondDistance) {
                        dragDelta = -(int) (length - curRightX - twoSecondDistance - curLeftX);
                    }
                } else if (dragDelta > 0) {
                    if (dragDelta > curRightX) {
                        dragDelta = curRightX;
                    }
                }
                rightDragOffset = dragDelta;
                if (listener != null) {
                    listener.onRightCutMoving(this.getSelectedTime());
                }
                return true;
            }

            if (progressTouched) {
                userSeeking = true;
                lastDownX = curX;
                lastDownY = curY;
                // dragDelta covers only the distance since the previous move, because lastDownX
                // was updated; the playhead is then held inside the kept middle.
                scrollProgress += dragDelta;
                Log.i("test","isProgressTouch->scrollProgress:"+scrollProgress );
                if (scrollProgress > length - curRightX) {
                    scrollProgress = length - curRightX;
                } else if (scrollProgress < curLeftX) {
                    scrollProgress = curLeftX;
                }
                if (listener != null) {
                    listener.onScrollStart();
                    listener.onScrollProgress(this.getSelectedTime());
                }
            }
            return true;
        } else if (mode == 1) {
            dragDelta = curX - x0;
            // Moves the mode 1 left handle relative to leftCutStartX. Moving right stops at the
            // right handle's inner edge. Moving left stops at the strip start, and is then limited
            // so that the right piece (cutRightRect.right - rightCutStartX) plus the new left
            // piece still reach twoSecondDistance.
            if (leftCutTouched) {
                if (dragDelta > 0) {
                    if (cutRightRect.left <= leftCutStartX + (dragDelta)) {
                        dragDelta = cutRightRect.left - leftCutStartX;
                        Logger.logDebug("pushxxxx", "pushx=" + dragDelta);
                    }
                } else if (dragDelta < 0) {
                    if (leftCutStartX + dragDelta < cutLeftRect.left) {
                        dragDelta = cutLeftRect.left - leftCutStartX;
                    }
                    if (cutRightRect.right
                                    - rightCutStartX
                                    + (leftCutStartX + dragDelta - cutLeftRect.left)
                            < twoSecondDistance) {
                        dragDelta =
                                (twoSecondDistance
                                        - (cutRightRect.right - rightCutStartX)
                                        - leftCutStartX
                                        + cutLeftRect.left);
                    }
                }
                leftDragOffset = dragDelta;
                LogUtils.debug("VideoTrimView", "process end X:" + (leftCutStartX + dragDelta));
                if (listener != null) {
                    listener.onLeftCutMoving(this.getSelectedTime());
                }
            }

            // Moves the mode 1 right handle. Moving left stops at the left handle's inner edge.
            // Moving right stops at the strip end, and then so that the shrunken right piece plus
            // the left piece (leftCutStartX - padding) stay at least twoSecondDistance.
            if (rightCutTouched) {
                if (dragDelta < 0) {
                    if (cutLeftRect.right
                            >= rightCutStartX + (dragDelta)) {
                        dragDelta = cutLeftRect.right - rightCutStartX;
                    }
                } else if (dragDelta > 0) {
                    if (cutRightRect.right - rightCutStartX - (dragDelta) < 0) {
                        dragDelta = cutRightRect.right - rightCutStartX;
                    }
                    if (cutRightRect.right
                                    - rightCutStartX
                                    - dragDelta
                                    + (leftCutStartX - padding)
                            < twoSecondDistance) {
                        dragDelta =
                                (cutRightRect.right - rightCutStartX)
                                        - (twoSecondDistance - (leftCutStartX - padding));
                    }
                }
                LogUtils.debug("VideoTrimView", "process end X:" + (rightCutStartX + dragDelta));
                rightDragOffset = dragDelta;
                if (listener != null) {
                    listener.onRightCutMoving(this.getSelectedTime());
                }
            }

            if (progressTouched) {
                userSeeking = true;
                lastDownX = curX;
                lastDownY = curY;
                Logger.logDebug(
                        "contains",
                        "cutLeftRect=="
                                + cutLeftRect.toString()
                                + ", cutRightRect==="
                                + cutRightRect.toString()
                                + ", mIndicateRect=="
                                + indicateRect.toString());
                // In mode 1 the playhead follows the absolute finger x, and clampScrollProgress
                // moves it out of the shaded middle.
                clampScrollProgress(curX);

                if (listener != null) {
                    listener.onScrollStart();
                    listener.onScrollProgress(this.getSelectedTime());
                }
            }
        } else if (mode == 2) {
            dragDelta = curX - x0;
            if (splitTouched) {
                LogUtils.debug(
                        "VideoTrimView",
                        "curX = " + curX + ", lastDownX = " + x0 + ", pushX = " + dragDelta);
                // The split line stays at least twoSecondDistance from each strip end, measured
                // from its position at down, splitStartX.
                if (dragDelta < 0) { // to left
                    if (splitStartX + dragDelta < padding + twoSecondDistance) {
                        dragDelta = padding + twoSecondDistance - splitStartX;
                    }
                } else if (dragDelta > 0) { // to right
                    Logger.logDebug(
                            "sc",
                            "splitRect.right=="
                                    + splitRect.right
                                    + ", end=="
                                    + (viewWidth - padding));
                    if (splitStartX + dragDelta > viewWidth - padding - twoSecondDistance) {
                        dragDelta = viewWidth - padding - twoSecondDistance - splitStartX;
                    }
                }
                LogUtils.debug("VideoTrimView", "process end  pushX=" + dragDelta);
                leftDragOffset = dragDelta;
                splitX = splitStartX + leftDragOffset;
                if (listener != null) {
                    listener.onLeftCutMoving(this.getSelectedTime());
                }
            }

            if (progressTouched) {
                userSeeking = true;
                lastDownX = curX;
                lastDownY = curY;
                // Incremental as in mode 0, but with no handle bounds; the playhead jumps to 0 or
                // length once the finger reaches a strip end.
                scrollProgress += dragDelta;
                if (dragDelta > 0) { // to right
                    if (curX >= viewWidth - padding) {
                        scrollProgress = length;
                    }
                } else if (dragDelta < 0) { // to left
                    if (curX <= padding) {
                        scrollProgress = 0;
                    }
                }
                if (listener != null) {
                    listener.onScrollStart();
                    listener.onScrollProgress(this.getSelectedTime());
                }
            }
        }
        return true;
    }

    /**
     * A single shared Runnable instance, so removeCallbacks in scheduleRefresh can find and drop a
     * pending run.
     */
    private final Runnable refreshRunnable = () -> refreshSelf();

    /**
     * Folds layout, inset, size and visibility events into at most one pending refreshSelf on the
     * view's message queue.
     */
    private void scheduleRefresh() {
        removeCallbacks(refreshRunnable);
        post(refreshRunnable);
    }

    /**
     * Passes this view to MediaExtractor2.update; onDetachedFromWindow pairs it with
     * MediaExtractor2.remove.
     */
    private void refreshSelf() {
        MediaExtractor2.update(this);
    }

    public long getMaxRange() {
        return maxRange;
    }

    public long getMinRange() {
        return minRange;
    }

    public boolean getPlay() {
        return playing;
    }

    /**
     * Clears the uncommitted drag offsets, the playhead and the playing flag. The committed insets
     * curLeftX and curRightX keep their values.
     */
    public void reset() {
        this.leftDragOffset = 0.0f;
        this.rightDragOffset = 0.0f;
        this.scrollProgress = 0;
        this.playing = false;
        this.invalidate();
    }

    /**
     * Sets totalTime to end, so the strip runs from 0 to end, then recomputes the minimum distance,
     * texts, frame width and handle insets. The right handle sits at the strip end and the left one
     * at start; with start 0 both insets become 0, so the handles sit at the strip ends.
     */
    public void setTimeRange(long start, long end) {
        this.startTime = start;
        this.endTime = end;
        this.selectedDuration = endTime - startTime;
        this.totalTime = endTime;

        updateTwoSecondDistance();

        // One hour, 3600000 ms, is where the label switches from the minutes pattern to the
        // pattern with hours.
        startTimeText =
                startTime < 3600000L
                        ? TimeFormatter.format(startTime, "mm:ss.S")
                        : TimeFormatter.formatWithHours(startTime, "HH:mm:ss.S");
        endTimeText =
                endTime < 3600000L
                        ? TimeFormatter.format(endTime, "mm:ss.S")
                        : TimeFormatter.formatWithHours(endTime, "HH:mm:ss.S");
        totalTimeText =
                selectedDuration < 3600000L
                        ? TimeFormatter.format(selectedDuration, "mm:ss.S")
                        : TimeFormatter.formatWithHours(selectedDuration, "HH:mm:ss.S");

        // The slot count is whole seconds of endTime, capped at maxPoints. For example, 7500 ms
        // gives 7 slots and frameWidth = length / 7. Under 1000 ms the count is 0, frameWidth
        // stays 0 and onDraw draws nothing. Before the first size change length is 0, so
        // onSizeChanged repeats this step.
        frameWidth = 0;
        if (endTime != 0) {
            int scaleCount =
                    (int)
                            ((endTime / 1000L) > maxPoints
                                    ? maxPoints
                                    : ((endTime / 1000L)));
            if (scaleCount != 0) {
                frameWidth = length / scaleCount;
            }
        }

        curRightX = (int) (DurationUtils.divide(totalTime - endTime, totalTime) * length);
        curLeftX = (int) (DurationUtils.divide(startTime, totalTime) * length);
        this.invalidate();
    }

    /**
     * Moves the playhead to a player time in milliseconds, computed as progress / totalTime *
     * length and clamped to 0..length; for example, 15000 of 30000 on a 900 pixel strip gives 450.
     * The update is skipped while the user holds the playhead or split line. If totalTime is 0 it
     * returns without invalidating.
     */
    public void updateProgress(int progress) {
        LogUtils.debug("VideoTrimView", "updateProgress" + progress);
        if (totalTime == 0) {
            return;
        }
        if (!progressTouched && !splitTouched && !userSeeking) {
            userSeeking = false;
            scrollProgress = (DurationUtils.divide(progress, totalTime) * length);
            if (scrollProgress < 0) {
                scrollProgress = 0;
            }
            if (scrollProgress > length) {
                scrollProgress = length;
            }
        }
        invalidate();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        WindowInsets r = super.onApplyWindowInsets(insets);
        scheduleRefresh();
        return r;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refreshRunnable);
        MediaExtractor2.remove(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth == 0
                || viewHeight == 0) {
            return;
        }
        if (frameWidth == 0) {
            return;
        }
        // mirror the drawing for right-to-left layouts; texts are drawn after restoring
        if (rightToLeft) {
            canvas.save();
            canvas.scale(-1, 1, viewWidth / 2f, viewHeight / 2f);
        }

        if (mode == 1 || mode == 2) {
            rectPaint.setColor(getResources().getColor(R.color.white));
        }

        // Thumbnails are drawn from the strip's left edge, below the label row; they are length
        // wide and fill the rest of the view's height.
        canvas.save();
        canvas.translate(padding, textPaint.getTextSize() + textBaseline);
        thumbnailRenderer.draw(
                canvas, length, viewHeight - bottomPadding - textPaint.getTextSize() - textBaseline);
        canvas.restore();
        if (mode == 0) {
            // The left handle drawable sits just left of its inner edge, padding + curLeftX +
            // leftDragOffset, and the right one just right of viewWidth - padding - curRightX +
            // rightDragOffset. These two inner edges bound the kept region.
            cutLeftDrawable.setBounds(
                    (int) (padding - handleWidth + leftDragOffset + curLeftX),
                    (int) (textPaint.getTextSize() + textBaseline),
                    (int) (padding + leftDragOffset + curLeftX),
                    viewHeight - bottomPadding);
            cutRightDrawable.setBounds(
                    (int) (viewWidth - padding + rightDragOffset - curRightX),
                    (int) (textPaint.getTextSize() + textBaseline),
                    (int) (viewWidth - padding + handleWidth + rightDragOffset - curRightX),
                    viewHeight - bottomPadding);
            // Publishes the inner edges as times for getMinRange and getMaxRange.
            this.setMinRange(cutLeftDrawable.getBounds().right);
            this.setMaxRange(cutRightDrawable.getBounds().left);

            rectPaint.setColor(getResources().getColor(R.color.bg_black_alpha_100));
            // Shades the areas outside the handles, then outlines the kept region between them
            // using the stroke paint.
            canvas.drawRect(
                    padding,
                    textPaint.getTextSize() + textBaseline,
                    cutLeftDrawable.getBounds().right,
                    viewHeight,
                    rectPaint);
            canvas.drawRect(
                    cutRightDrawable.getBounds().left,
                    textPaint.getTextSize() + textBaseline,
                    viewWidth - padding,
                    viewHeight,
                    rectPaint);
            cutLeftDrawable.draw(canvas);
            cutRightDrawable.draw(canvas);
            canvas.drawRect(
                    cutLeftDrawable.getBounds().right,
                    textPaint.getTextSize() + textBaseline + smallGap,
                    cutRightDrawable.getBounds().left,
                    viewHeight - bottomPadding - smallGap,
                    linePaint);
            rectPaint.setColor(getResources().getColor(R.color.white));
            // Edges at or beyond the strip ends map to exactly 0 and totalTime, rather than a
            // value rounded just short of them.
            if (cutLeftDrawable.getBounds().right <= padding) {
                startTime = 0;
            } else {
                startTime =
                        (long)
                                (DurationUtils.divide(
                                                cutLeftDrawable.getBounds().right - padding,
                                                length)
                                        * totalTime);
            }
            if (cutRightDrawable.getBounds().left >= viewWidth - padding) {
                endTime = totalTime;
            } else {
                endTime =
                        (long)
                                (DurationUtils.divide(
                                                cutRightDrawable.getBounds().left - padding,
                                                length)
                                        * totalTime);
            }

            // The duration label stays unchanged while playing, and shows zero when the handles
            // have crossed so that endTime is not after startTime.
            if (!playing) {
                if (endTime <= startTime) {
                    totalTimeText =
                            TimeFormatter.format(
                                    0,
                                    "mm:ss.S");
                } else {
                    totalTimeText =
                            (endTime - startTime)
                                                    < 3600000L
                                            ? TimeFormatter.format(
                                            endTime - startTime,
                                            "mm:ss.S")
                                            : TimeFormatter.formatWithHours(
                                            endTime - startTime, "HH:mm:ss.S");
                }
            }
            // The playhead is hidden while a handle is being dragged. indicateRect copies its
            // bounds, starting 8 pixels above the strip top, so that hitTestTouch can find it.
            if (!leftCutTouched && !rightCutTouched) {
                cutLeftBounds = cutLeftDrawable.getBounds();
                indicatorHeight = indicateDrawable.getIntrinsicHeight() - 10;
                indicatorWidth = indicateDrawable.getIntrinsicWidth();
                Logger.logDebug("indiciteIcon", "scrollProgress===" + scrollProgress);
                indicateDrawable.setBounds(

                        (int) (padding - indicatorWidth / 2 + scrollProgress),
                        (int) (textPaint.getTextSize() + textBaseline - 8f),

                        (int) (padding + indicatorWidth / 2 + scrollProgress),
                        viewHeight);

                indicateRect.set(

                        (int) (padding - indicatorWidth / 2 + scrollProgress),
                        (int) (textPaint.getTextSize() + textBaseline - 8f),

                        (int) (padding + indicatorWidth / 2 + scrollProgress),
                        viewHeight);
                indicateDrawable.draw(canvas);
            }

            startTimeText =
                    startTime < 3600000L
                            ? TimeFormatter.format(startTime, "mm:ss.S")
                            : TimeFormatter.formatWithHours(startTime, "HH:mm:ss.S");
            endTimeText =
                    endTime < 3600000L
                            ? TimeFormatter.format(endTime, "mm:ss.S")
                            : TimeFormatter.formatWithHours(endTime, "HH:mm:ss.S");

            if (rightToLeft) {
                canvas.restore();
            }
            // Centres the formatted total label horizontally on the label row.
            canvas.drawText(
                    String.format(
                            getContext().getString(R.string.total), totalTimeText),
                    viewWidth / 2
                            - textPaint.measureText(
                                    String.format(
                                            getContext()
                                                    .getString(
                                                            R.string
                                                                    .total),
                                            totalTimeText))
                                    / 2,
                    textBaseline,
                    textPaint);
        } else if (mode == 1) {
            Logger.logDebug("bitmapWidth", "bitmapWidth===" + frameWidth);
            // On the first mode 1 draw, when both insets are 0, each handle starts two frame slots
            // inward, or half the minimum distance if that is wider. For example, frameWidth 60
            // and twoSecondDistance 63 give insets of 120.
            if (curLeftX == 0 && curRightX == 0) {
                if (frameWidth * 2 >= twoSecondDistance / 2f) {
                    curLeftX = curRightX = frameWidth * 2;
                } else {
                    curLeftX = curRightX = (int) (twoSecondDistance / 2f);
                }
            }
            if (totalTime <= 5000) {
                // cutLeftRect covers the piece from the strip start to the left inner edge, and
                // cutRightRect the piece from the right inner edge to the strip end; both are
                // outlined.
                cutLeftRect.set(
                        padding,
                        (int) (textPaint.getTextSize() + textBaseline),
                        (int) (padding + curLeftX + leftDragOffset),
                        viewHeight - smallGap);
                cutRightRect.set(
                        (int) (viewWidth - padding - curRightX + rightDragOffset),
                        (int) (textPaint.getTextSize() + textBaseline),
                        viewWidth - padding,
                        viewHeight - smallGap);
                canvas.drawRect(cutLeftRect, linePaint);
                canvas.drawRect(cutRightRect, linePaint);
            } else {
                cutLeftRect.set(
                        padding,
                        (int) (textPaint.getTextSize() + textBaseline),
                        (int) (padding + curLeftX + leftDragOffset),
                        viewHeight - smallGap);
                cutRightRect.set(
                        (int) (viewWidth - padding - curRightX + rightDragOffset),
                        (int) (textPaint.getTextSize() + textBaseline),
                        viewWidth - padding,
                        viewHeight - smallGap);
                canvas.drawRect(cutLeftRect, linePaint);
                canvas.drawRect(cutRightRect, linePaint);
            }
            // The middle between the two pieces, inset 1dp from each, is shaded, and it is the
            // part left out of selectedDuration below.
            rectPaint.setColor(getResources().getColor(R.color.bg_black_alpha_100));
            int gap = com.prisario.videoeditor.utils.DensityUtils.dp2px(getContext(), 1);
            canvas.drawRect(
                    cutLeftRect.right + gap,
                    cutLeftRect.top,
                    cutRightRect.left - gap,
                    cutRightRect.bottom + smallGap,
                    rectPaint);
            rectPaint.setColor(getResources().getColor(R.color.white));
            // Circles mark the two inner edges, at the band's vertical middle.
            canvas.drawCircle(
                    cutLeftRect.right,
                    viewHeight
                            - bottomPadding
                            - (cutLeftRect.bottom + smallGap - cutLeftRect.top) / 2,
                    circleRadius,
                    circlePaint);
            canvas.drawCircle(
                    cutRightRect.left,
                    viewHeight
                            - bottomPadding
                            - (cutRightRect.bottom + smallGap - cutRightRect.top) / 2,
                    circleRadius,
                    circlePaint);
            this.setMinRange(cutLeftRect.right);
            this.setMaxRange(cutRightRect.left);

            if (cutLeftRect.right <= padding) {
                startTime = 0;
            } else {
                startTime =
                        (long)
                                (DurationUtils.divide(cutLeftRect.right - padding, length)
                                        * totalTime);
            }
            if (cutRightRect.left >= viewWidth - padding) {
                endTime = totalTime;
            } else {
                endTime =
                        (long)
                                (DurationUtils.divide(cutRightRect.left - padding, length)
                                        * totalTime);
            }
            // When the inner edges are within 5 pixels of each other, the time of the handle being
            // dragged is set equal to the other handle's time.
            if (leftCutTouched && cutRightRect.left <= cutLeftRect.right + 5) {
                startTime = endTime;
            }
            if (rightCutTouched && cutRightRect.left <= cutLeftRect.right + 5) {
                endTime = startTime;
            }
            startTimeText =
                    startTime < 3600000L
                            ? TimeFormatter.format(startTime, "mm:ss.S")
                            : TimeFormatter.formatWithHours(startTime, "HH:mm:ss.S");
            endTimeText =
                    endTime < 3600000L
                            ? TimeFormatter.format(endTime, "mm:ss.S")
                            : TimeFormatter.formatWithHours(endTime, "HH:mm:ss.S");

            // Mode 1 counts both outer pieces: totalTime 30000, startTime 10000 and endTime 25000
            // give 15000.
            selectedDuration = totalTime - endTime + startTime;
            totalTimeText =
                    selectedDuration < 3600000L
                            ? TimeFormatter.format(
                                    selectedDuration,
                                    "mm:ss.S")
                            : TimeFormatter.formatWithHours(
                                    selectedDuration, "HH:mm:ss.S");

            if (!rightCutTouched && !leftCutTouched) {
                this.indicateDrawable.getIntrinsicHeight();
                int indicatorWidth = this.indicateDrawable.getIntrinsicWidth();
                indicateDrawable.setBounds((int) (padding - indicatorWidth / 2 + scrollProgress),
                        cutLeftRect.top,
                        (int) (padding + indicatorWidth / 2 + scrollProgress),
                        cutLeftRect.bottom);
                indicateRect.set((int) (padding - indicatorWidth / 2 + scrollProgress),
                        (int) (textPaint.getTextSize() + textBaseline - 8f),
                        (int) (padding + indicatorWidth / 2 + scrollProgress),
                        viewHeight);
                indicateDrawable.draw(canvas);
            }
            if (rightToLeft) {
                canvas.restore();
            }
            canvas.drawText(
                    String.format(
                            getContext().getString(R.string.total), totalTimeText),
                    viewWidth / 2
                            - textPaint.measureText(
                                    String.format(
                                            getContext()
                                                    .getString(
                                                            R.string
                                                                    .total),
                                            totalTimeText))
                                    / 2,
                    textBaseline,
                    textPaint);
        } else if (mode == 2) {
            // The split line is held within the strip. At either end the label shows endTime or
            // startTime; in between it shows the split's offset, (splitX - padding) / length *
            // (endTime - startTime). For example, 450 pixels past padding on a 900 pixel strip
            // with a 0 to 30000 range gives 15000.
            this.indicateDrawable.getIntrinsicHeight();
            int indicatorWidth = this.indicateDrawable.getIntrinsicWidth();
            float splitX = this.splitX;
            if (splitX >= viewWidth - padding) {
                splitX = viewWidth - padding;
                totalTimeText =
                        endTime < 3600000L
                                ? TimeFormatter.format(
                                        endTime, "mm:ss.S")
                                : TimeFormatter.formatWithHours(endTime, "HH:mm:ss.S");
            } else if (splitX <= padding) {
                splitX = padding;
                totalTimeText =
                        startTime < 3600000L
                                ? TimeFormatter.format(
                                        startTime,
                                        "mm:ss.S")
                                : TimeFormatter.formatWithHours(
                                        startTime, "HH:mm:ss.S");
            } else {
                splitProgress =
                        (long)
                                (DurationUtils.divide(splitX - padding, length)
                                        * (endTime - startTime));
                totalTimeText =
                        splitProgress < 3600000L
                                ? TimeFormatter.format(
                                        splitProgress,
                                        "mm:ss.S")
                                : TimeFormatter.formatWithHours(
                                        splitProgress, "HH:mm:ss.S");
            }
            canvas.drawLine(
                    splitX,
                    textPaint.getTextSize() + textBaseline - 8f,
                    splitX,
                    viewHeight,
                    linePaint);
            canvas.drawCircle(
                    splitX,
                    viewHeight - (viewHeight - textPaint.getTextSize() - textBaseline + 8f) / 2f,
                    circleRadius,
                    circlePaint);
            // splitRect is the drawn width, and splitTouchRect widens it by 8dp on each side for
            // hitTestTouch; minRange records the split line's time.
            splitRect.set((int)(splitX - indicatorWidth / 2), (int)(textPaint.getTextSize() + textBaseline - 8f),
                    (int)(splitX + indicatorWidth / 2), viewHeight);
            splitTouchRect.set((int)(splitX - indicatorWidth / 2 - com.prisario.videoeditor.utils.DensityUtils.dp2px(getContext(), 8)),
                    (int)(textPaint.getTextSize() + textBaseline - 8f),
                    (int)(splitX + indicatorWidth / 2 + com.prisario.videoeditor.utils.DensityUtils.dp2px(getContext(), 8)), viewHeight);
            setMinRange((long) splitX);
            indicateDrawable.setBounds((int)(padding - indicatorWidth / 2 + scrollProgress), splitTouchRect.top,
                    (int)(padding + indicatorWidth / 2 + scrollProgress), splitTouchRect.bottom);
            indicateRect.set(
                    (int) (padding - indicatorWidth / 2 + scrollProgress),
                    (int) (textPaint.getTextSize() + textBaseline - 8f),
                    (int) (padding + indicatorWidth / 2 + scrollProgress),
                    viewHeight);
            indicateDrawable.draw(canvas);
            if (rightToLeft) {
                canvas.restore();
            }
            canvas.drawText(totalTimeText, viewWidth/2 - textPaint.measureText(totalTimeText) / 2, textBaseline, textPaint);
        }

        // In right-to-left layouts the end time goes on the left and the start time on the right,
        // to match the mirrored strip.
        if (rightToLeft) {
            canvas.drawText(endTimeText, padding, textBaseline, textPaint);
            canvas.drawText(
                    startTimeText,
                    viewWidth - padding - textPaint.measureText(startTimeText),
                    textBaseline,
                    textPaint);
        } else {
            canvas.drawText(startTimeText, padding, textBaseline, textPaint);
            canvas.drawText(
                    endTimeText,
                    viewWidth - padding - textPaint.measureText(endTimeText),
                    textBaseline,
                    textPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        scheduleRefresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        rightToLeft = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        splitX = viewWidth / 2;
        length = w - padding * 2;
        frameWidth = 0;
        if (endTime != 0) {
            int scaleCount =
                    (int)
                            ((endTime / 1000L) > maxPoints
                                    ? maxPoints
                                    : ((endTime / 1000L)));
            if (scaleCount != 0) {
                frameWidth = length / scaleCount;
            }
        }

        updateTwoSecondDistance();
        LogUtils.debug("VideoTrimView", "length=" + length);
        LogUtils.debug("VideoTrimView", "padding=" + padding);
        if (sizeListener != null) {
            sizeListener.onSizeReady();
        }
        scheduleRefresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // X is mirrored in right-to-left layouts to match the flipped canvas, so all hit
                // tests and limits work in left-to-right coordinates.
                lastDownX = rightToLeft ? viewWidth - event.getX() : event.getX();
                lastDownY = event.getY();
                hitTestTouch(lastDownX, lastDownY);
                if (progressTouched && !leftCutTouched && !rightCutTouched && !splitTouched) {
                    userSeeking = true;
                    clampScrollProgress(lastDownX);
                    if (listener != null) {
                        listener.onScrollStart();
                        listener.onScrollProgress(this.getSelectedTime());
                    }
                }
                // Mode 1 and mode 2 drags are measured from these values, which stay fixed for the
                // whole gesture.
                if (mode == 1) {
                    leftCutStartX = cutLeftRect.right;
                    rightCutStartX = cutRightRect.left;
                } else if (mode == 2) {
                    splitStartX = splitX;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                curX = rightToLeft ? viewWidth - event.getX() : event.getX();
                curY = event.getY();
                if (handleDrag(lastDownX)) {
                    break;
                } else {
                    return true;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Commits the drag: the left inset grows by dragDelta, while the right inset
                // shrinks by it, because moving right brings the right handle toward the end. For
                // example, curRightX 180 and a drag of +60 leave 120. Both insets have a floor of
                // 0. Only one handle branch runs, and the isRight argument to onTouchUp tells
                // which one.
                if (leftCutTouched) {
                    leftDragOffset = 0.0f;
                    curLeftX = (int) (curLeftX + dragDelta);
                    if (curLeftX < 0) curLeftX = 0;
                    if (listener != null) {
                        listener.onTouchUp(this.getSelectedTime(), rightCutTouched);
                    }
                } else if (rightCutTouched) {
                    rightDragOffset = 0.0f;
                    curRightX = (int) (curRightX - dragDelta);
                    if (curRightX < 0) curRightX = 0;
                    if (listener != null) {
                        listener.onTouchUp(this.getSelectedTime(), rightCutTouched);
                    }
                }
                dragDelta = 0;
                // Releasing the playhead or split line reports its time with isRight false and
                // ends seeking, which lets updateProgress move the playhead again.
                if (splitTouched || progressTouched) {
                    if (listener != null) {
                        listener.onTouchUp(this.getSelectedTime(), false);
                    }
                    userSeeking = false;
                }
                splitTouched = false;
                leftCutTouched = false;
                rightCutTouched = false;
                progressTouched = false;
                // Resynchronises the start values for the next gesture.
                if (mode == 0) {
                    lastDownY = curY;
                    lastDownX = leftCutStartX = curLeftX;
                    rightCutStartX = curRightX;
                } else {
                    lastDownX = curX;
                    lastDownY = curY;
                    leftCutStartX = cutLeftRect.right;
                    rightCutStartX = cutRightRect.left;
                }
                break;
        }
        postInvalidate();
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // A visibility change in this view or an ancestor schedules a refresh.
        super.onVisibilityChanged(changedView, visibility);
        scheduleRefresh();
    }

    /**
     * Lets the caller mark seeking, which stops updateProgress from moving the playhead.
     */
    public void setByUser(boolean userSeeking) {
        this.userSeeking = userSeeking;
    }

    /**
     * Takes a start time in milliseconds and stores the left inset in pixels; for example, 6000 of
     * 30000 on a 900 pixel strip gives 180. setCutLeftX computes the same value.
     */
    public void setCurLeftX(int curLeftX) {
        this.curLeftX = (int) (DurationUtils.divide(curLeftX, totalTime) * length);
        this.invalidate();
    }

    /**
     * Takes an end time and stores the right inset as the pixels after it; for example, an end of
     * 24000 of 30000 on 900 pixels gives 180. setCutRightX computes the same value.
     */
    public void setCurRightX(int curRightX) {
        this.curRightX =
                (int)
                        (DurationUtils.divide(totalTime - curRightX, totalTime) * length);
        this.invalidate();
    }

    public void setCutLeftX(int leftX) {
        this.curLeftX = (int) (DurationUtils.divide(leftX, totalTime) * length);
        this.invalidate();
    }

    public void setCutRightX(int rightX) {
        this.curRightX =
                (int)
                        (DurationUtils.divide(totalTime - rightX, totalTime) * length);
        this.invalidate();
    }

    /**
     * Takes a view x rather than a time: it subtracts padding and converts to milliseconds, so
     * getMaxRange returns a time. setMinRange works the same way.
     */
    public void setMaxRange(long maxRange) {
        this.maxRange = distanceToProgress(maxRange - padding);
    }

    /**
     * The value is only stored; twoSecondDistance picks it up at the next setTimeRange,
     * setTotalTime or size change.
     */
    public void setMinPeriod(int minPeriod) {
        this.minPeriod = minPeriod;
    }

    public void setMinRange(long minRange) {
        this.minRange = distanceToProgress(minRange - padding);
    }

    /**
     * Switching modes keeps the insets, offsets and playhead. Mode 1 replaces the insets on its
     * first draw only when both are 0.
     */
    public void setMode(int mode) {
        this.mode = mode;
        this.invalidate();
    }

    public void setOnSeekToProgressListener(TrimListener listener) {
        this.listener = listener;
    }

    public void setPlay(boolean playing) {
        this.playing = playing;
        this.invalidate();
    }

    /**
     * Unlike setTimeRange, this leaves the insets, texts and frameWidth alone, and it does not
     * invalidate.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        updateTwoSecondDistance();
    }

    private SizeReadyListener sizeListener;

    public void setOnSizeReadyListener(SizeReadyListener listener) {
        this.sizeListener = listener;
    }

    /**
     * Notified from onSizeChanged after length and the sizes derived from it are set.
     */
    public interface SizeReadyListener {
        void onSizeReady();
    }

    /**
     * Each callback carries a time in milliseconds from getSelectedTime. onTouchDown fires on
     * every down. onScrollStart is repeated before every onScrollProgress, both on a tap and on
     * each playhead move. Split line drags also use onLeftCutMoving. The isRight argument of
     * onTouchUp is true only when a right handle is released.
     */
    public interface TrimListener {
        void onScrollProgress(long scrollTime);

        void onLeftCutMoving(long leftTime);

        void onScrollStart();

        void onRightCutMoving(long rightTime);

        void onTouchDown(long time);

        void onTouchUp(long time, boolean isRight);
    }
}
