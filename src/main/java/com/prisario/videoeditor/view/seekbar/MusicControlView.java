/*
 * Draws a two-handle range selector over a clip of totalTime, with a short white marker showing
 * currentTime inside the selected range. setTotalTime comes first: it resets the range to the
 * whole clip and sets totalSeconds, from which unitWidth is derived, and the time setters divide
 * by totalTime. onSizeChanged puts both handles back at the track ends, so positions set before
 * layout are lost. A press picks a handle by hit-testing the drawable bounds onDraw last set.
 * Moves run moveHandles, which keeps the handles at least two units apart and recomputes startTime
 * and endTime. Release clears the drag flags.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.DurationUtils;
import com.prisario.videoeditor.utils.Logger;
import com.prisario.videoeditor.utils.TimeFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

import photo.music.video.maker.slideshow.R;

public class MusicControlView extends View {

    private Paint linePaint;
    private int viewWidth;
    private int viewHeight;

    private int thumbSize;
    /**
     * Horizontal inset of the track on each side in px; dragged handles are kept between
     * paddingStart and viewWidth - paddingStart.
     */
    private int paddingStart;

    private int progressColor;
    private int bgLineColor;


    private int trackLength;
    private int hitSize;

    private Handle startHandle;
    private Handle endHandle;

    private boolean dragging;

    private long totalTime;

    private RectF rect;
    private Drawable startDrawable;
    private Drawable endDrawable;
    /**
     * Pixel width derived from the track length and totalSeconds; while dragging, the handles stay
     * at least 2 * unitWidth apart.
     */
    private float unitWidth;
    private long startTime;
    private long endTime;
    /**
     * Used until setTotalTime parses a duration; a parse failure there keeps the previous value.
     */
    private int totalSeconds = 10;
    boolean touching = false;

    private long currentTime = 0;
    private Paint textPaint;
    private int lineWidth;
    private int counter = 0;

    public MusicControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Per-handle state. posX and posY hold the centre in view pixels, and bounds mirrors the
     * square drawn in onDraw. dragging is raised by the press hit test and cleared by endDrag.
     */
    public class Handle {
        float posX;
        float posY;

        Rect bounds = new Rect();

        boolean dragging;

        public Handle() {
        }

        public float getPosX() {
            return posX;
        }

        public float getPosY() {
            return posY;
        }

        public boolean isDragging() {
            return dragging;
        }

        public void setPosX(float posX) {
            this.posX = posX;
        }

        public void setPosY(float posY) {
            this.posY = posY;
        }

        public void setDragging(boolean dragging) {
            this.dragging = dragging;
        }

        public void setBounds(float left, float top, float right, float bottom) {
            bounds.set((int) left, (int) top, (int) right, (int) bottom);
        }

    }

    public interface SeekListener {
    }

    private int toSeconds(long totalTime) {
        // Goes through an mm:ss string, so the result is minutes * 60 + seconds; e.g. "02:05"
        // gives 125. A string without ":" throws ArrayIndexOutOfBoundsException and non-digits
        // throw NumberFormatException, both caught by setTotalTime.
        String time = TimeFormatter.format(totalTime, "mm:ss");
        String[] part = time.split(":");
        String minute = part[0];
        String second = part[1];
        int seconds = Integer.parseInt(minute) * 60 + Integer.parseInt(second);
        return seconds;
    }

    private boolean isTouchOnHandle(float x, float y) {

        // Tests the drawable bounds from the last draw, widened by 16dp on every side. The start
        // handle is checked first, so it wins where the widened areas overlap, and a press flags
        // at most one handle.
        Rect startRect = startDrawable.getBounds();
        Rect endRect = endDrawable.getBounds();

        if ((x >= startRect.left - DensityUtils.dp2px(getContext(), 16.0F)
                && x <= (startRect.right + DensityUtils.dp2px(getContext(), 16.0F)))
                && (y >= (startRect.top - DensityUtils.dp2px(getContext(), 16.0F))
                && y <= (startRect.bottom + DensityUtils.dp2px(getContext(), 16.0F)))) {

            startHandle.setDragging(true);
            return true;
        } else if ((x >= endRect.left - DensityUtils.dp2px(getContext(), 16.0F)
                && x <= (endRect.right + DensityUtils.dp2px(getContext(), 16.0F)) &&
                (y >= (endRect.top - DensityUtils.dp2px(getContext(), 16.0F))
                        && y <= (endRect.bottom + DensityUtils.dp2px(getContext(), 16.0F))))) {
            endHandle.setDragging(true);
            return true;
        } else {
            return false;
        }
    }

    public MusicControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        thumbSize = DensityUtils.dp2px(context, 8.0F);
        hitSize = DensityUtils.dp2px(context, 29.0F);

        startHandle = new Handle();
        endHandle = new Handle();
        rect = new RectF();

        // Two getDrawable calls give each handle its own drawable, since onDraw sets bounds per
        // drawable and the hit test reads them back.
        startDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.shape_music_seekbar_indicate);
        endDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.shape_music_seekbar_indicate);
        init(defStyle);
    }

    private void init(final int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        progressColor = (getResources().getColor(R.color.tabIndicate_color));
        bgLineColor = (getResources().getColor(R.color.white));
        paddingStart = (int) this.getResources().getDimension(R.dimen.dp_10);
        lineWidth = (int) this.getResources().getDimension(R.dimen.dp_2);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(getResources().getDimension(R.dimen.sp_14));
        textPaint.setColor(Color.WHITE);

    }

    // Moves the dragged handle, keeping at least two units between the handles
    private void moveHandles(float moveX) {
        if (startHandle.isDragging()) {
            // The finger is right of the left inset and more than two units left of the end
            // handle, so the start handle simply follows it.
            if ((moveX > paddingStart) && (moveX < endHandle.getPosX() - (unitWidth * 2))) {
                Logger.logDebug("move--", "distacen===" + unitWidth + ", right.x==" + endHandle.getPosX() + ", move.x==" + moveX);
                startHandle.setPosX(moveX);
            } else if ((moveX > (endHandle.getPosX() - (unitWidth * 2))) && (moveX < (viewWidth - paddingStart - (unitWidth * 2)))) {
                if ((moveX + (unitWidth * 2)) >= (viewWidth - paddingStart)) {
                    endHandle.setPosX(viewWidth - paddingStart);
                } else {
                    endHandle.setPosX((moveX + (unitWidth * 2)));
                    startHandle.setPosX(moveX);
                }
            } else if (moveX <= paddingStart) {
                startHandle.setPosX(paddingStart);
            }
        }
        if (endHandle.isDragging()) {
            // Mirror of the start-handle rules: the end handle follows the finger while it is more
            // than two units right of the start handle. Otherwise it pushes the start handle left
            // to keep the gap, or pins to the right inset.
            if ((moveX < (viewWidth - paddingStart)) && (moveX > (startHandle.getPosX() + (unitWidth * 2)))) {
                endHandle.setPosX(moveX);
                Logger.logDebug("move--1", "distacen===" + unitWidth + ", right.x==" + endHandle.getPosX() + ", move.x==" + moveX);
            } else if ((moveX < (startHandle.getPosX() + (unitWidth * 2))) && (moveX > (paddingStart + (unitWidth * 2)))) {
                Logger.logDebug("move--2", "distacen===" + unitWidth + ", right.x==" + endHandle.getPosX() + ", move.x==" + moveX);
                if ((moveX - (unitWidth * 2)) <= paddingStart) {
                    startHandle.setPosX(paddingStart);
                } else {
                    startHandle.setPosX(moveX - (unitWidth * 2));
                    endHandle.setPosX(moveX);
                }
            } else if (moveX >= viewWidth - paddingStart) {
                endHandle.setPosX(viewWidth - paddingStart);
            }
        }
        // Each time is the handle offset as a fraction of trackLength, scaled by totalTime; e.g.
        // paddingStart 20, trackLength 960 and a handle at 500 give 480 / 960 = 0.5, so 30000 of
        // 60000. Both are recomputed on every move, even when no handle moved.
        startTime = (long) (((startHandle.getPosX() - paddingStart) / trackLength) * totalTime);
        Logger.logDebug("bbbbb", "starttimr==" + startTime + ", currx==" + startHandle.getPosX() + ", paddingstart===" + paddingStart);
        endTime = (long) (((endHandle.getPosX() - paddingStart) / trackLength) * totalTime);
    }

    private void endDrag() {
        Logger.logDebug("asda", "asda");
        // Clearing both flags lets onDraw show the marker and handles again on the next redraw.
        touching = false;
        if (startHandle.isDragging() || endHandle.isDragging()) {
            dragging = false;
        }
        startHandle.setDragging(false);
        endHandle.setDragging(false);
    }


    public void setSeekListener(MusicControlView.SeekListener seekListener) {
    }


    public long getCurrentTime() {
        return currentTime;
    }


    /**
     * Only moves the marker; the value is not clamped to the range, and onDraw uses its absolute
     * distance from startTime.
     */
    public void setCurrentTime(long time) {
        currentTime = time;
        invalidate();
    }


    public long getEndTime() {
        return endTime;
    }


    public long getStartTime() {
        return startTime;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        linePaint.setColor(bgLineColor);
        // The background line sits at viewHeight / 2, and the progress line runs between the
        // handles' posY, which onSizeChanged sets to h / 2, so the two lines coincide.
        canvas.drawLine(paddingStart, viewHeight / 2, viewWidth - paddingStart, viewHeight / 2, linePaint);
        linePaint.setColor(progressColor);
        canvas.drawLine(startHandle.getPosX(), startHandle.getPosY(), endHandle.getPosX(), endHandle.getPosY(), linePaint);
        textPaint.setColor(Color.WHITE);

        BigDecimal bigDecimal = new BigDecimal(String.valueOf(Math.abs(currentTime - startTime)));
        BigDecimal big = new BigDecimal(String.valueOf(endTime - startTime));

        // Returning on an empty range keeps the BigDecimal division below from dividing by zero.
        // It also skips drawing the marker and both handles.
        if (endTime == startTime) {
            Logger.logDebug("sooo", "starTime==" + startTime + ", endTime===" + endTime);
            return;
        }

        // Fraction of the range already played, rounded up to three decimals and scaled to the
        // pixel gap between the handles; e.g. start 10000, end 30000 and current 20000 give 0.500,
        // so the marker sits halfway.
        float lineMovedPos = bigDecimal.
                divide(big
                , 3,
                RoundingMode.UP)
                .floatValue() * (endHandle.getPosX() - startHandle.getPosX());

        // Marker and handles are drawn only while neither handle is dragged, so a drag shows just
        // the two lines.
        if (!(startHandle.dragging || endHandle.dragging)) {

            // The marker is a lineWidth-long white segment drawn with textPaint, starting at the
            // played position.
            canvas.drawLine(startHandle.getPosX() + lineMovedPos, viewHeight / 2, startHandle.getPosX() + lineWidth + lineMovedPos, viewHeight / 2, textPaint);

            // Each handle is a thumbSize square centred on its position. The same bounds go to the
            // drawable and to the Handle, and isTouchOnHandle tests these drawable bounds on the
            // next press.
            int sL = (int) (startHandle.getPosX() - thumbSize / 2);
            int sT = (int) (startHandle.getPosY() - thumbSize / 2);
            int sR = (int) (startHandle.getPosX() + thumbSize / 2);
            int sB = (int) (startHandle.getPosY() + thumbSize / 2);

            startDrawable.setBounds(sL, sT, sR, sB);
            startHandle.setBounds(sL, sT, sR, sB);
            startDrawable.draw(canvas);

            int eL = (int) (endHandle.getPosX() - thumbSize / 2);
            int eT = (int) (endHandle.getPosY() - thumbSize / 2);
            int eR = (int) (endHandle.getPosX() + thumbSize / 2);
            int eB = (int) (endHandle.getPosY() + thumbSize / 2);

            endDrawable.setBounds(eL, eT, eR, eB);
            endHandle.setBounds(eL, eT, eR, eB);
            endDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // trackLength uses the viewWidth cached by onMeasure, while the end handle uses w;
        // unitWidth is refreshed only when totalSeconds is non-zero.
        trackLength = viewWidth - paddingStart * 2;
        if (totalSeconds != 0) {
            unitWidth = DurationUtils.divide(viewWidth - paddingStart * 2, totalSeconds);
        }

        // Every size change resets the handles to the track ends and the vertical centre,
        // discarding positions set through setStarTime or setEndTime.
        startHandle.setPosX(paddingStart);
        startHandle.setPosY(h / 2);
        endHandle.setPosX(w - paddingStart);
        endHandle.setPosY(h / 2);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        // Returning true for every action keeps the whole gesture in this view. A move after a
        // press that flagged no handle changes no handle position in moveHandles.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = isTouchOnHandle(x, y);
                Logger.logDebug("touch?", "touch==" + touching);
                break;
            case MotionEvent.ACTION_MOVE:
                moveHandles(x);
                break;
            case MotionEvent.ACTION_UP:
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        invalidate();
        return true;
    }


    public void setEndTime(long time2) {
        endTime = time2;
        // Handle x is time2 / totalTime, rounded up to three decimals, times trackLength, plus the
        // inset; e.g. 45000 of 60000 gives 0.750. A totalTime of 0 makes the BigDecimal division
        // throw ArithmeticException.
        BigDecimal posX = new BigDecimal(String.valueOf(time2)).divide(new BigDecimal(String.valueOf(totalTime))
                , 3,
                RoundingMode.UP);
        endHandle.setPosX((posX.floatValue() * trackLength + paddingStart));
        invalidate();
    }


    /**
     * Same mapping as setEndTime, applied to the start handle; neither setter checks that the
     * start stays before the end.
     */
    public void setStarTime(long time1) {
        startTime = time1;
        BigDecimal posX = new BigDecimal(String.valueOf(time1)).divide(new BigDecimal(String.valueOf(totalTime))
                , 3,
                RoundingMode.UP);
        startHandle.setPosX((posX.floatValue() * trackLength + paddingStart));
        invalidate();
    }


    /**
     * Resets the selection to the whole clip and recomputes totalSeconds, but leaves the handle
     * positions unchanged. unitWidth waits for onSizeChanged while the width is still 0.
     */
    public void setTotalTime(long time) {
        totalTime = time;
        startTime = 0;
        endTime = time;
        try {
            totalSeconds = (toSeconds(time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (viewWidth != 0 && totalSeconds != 0) {
            unitWidth = DurationUtils.divide((viewWidth - paddingStart * 2), totalSeconds);
        }
        invalidate();
    }

}
