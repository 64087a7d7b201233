/*
 * Draws an audio seek bar by hand: a track line, a progress line from the start edge to a round
 * thumb, and optionally a dot in the middle. Progress is held twice, as a time in progressTime and
 * as a pixel in thumbX. timeToPosition maps time to pixels and getCurrentTime maps pixels back,
 * and both are mirrored when the layout is right-to-left. onSizeChanged has to run before
 * positions mean anything, because it sets trackLength and thumbY. Touch moves the thumb, snaps it
 * to the middle with one short vibration when centerIndicate is on, and reports start, change and
 * stop to the listener.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.DurationUtils;

import app.ui.StyleableIds;

import photo.music.video.maker.slideshow.R;

public class MyAudioSeekBar extends View {
  /**
   * Span of the bar in the same unit as the progress values; it stays 200 until setTotaltime
   * replaces it.
   */
  private float totalTime = 200f;
  private int width;
  private int height;
  /**
   * Set to twice thumbRadius in initAttributes, so a thumb clamped to either end still lies fully
   * inside the view.
   */
  private int inset; // 左右内边距

  private Vibrator vibrator; // 震动，实现磁吸效果
  private boolean centerIndicate; // 中间指示线
  private float snapThreshold; // 磁吸阈值（小于此距离时会被吸附到中间）

  private int trackColor;
  private int centerColor;
  private int progressColor;
  private int indicateColor;
  private int thumbRadius;
  private float lineWidth;
  private Paint linePaint, thumbPaint;

  private Paint disabledThumbPaint;
  private int thumbX;
  private int thumbY;
  private int trackLength;
  private boolean rtl;

  /**
   * Records that the snap vibration already fired, so it fires once each time the thumb enters the
   * snap zone; it is cleared on leaving the zone, on down and on up.
   */
  private boolean vibrated = false;

  private MyAudioSeekBar.OnProgressListener listener;

  /**
   * Last known progress time, used to rebuild thumbX after a resize or a change of layout
   * direction.
   */
  private long progressTime = 0;

  public MyAudioSeekBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MyAudioSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  /**
   * Turns thumbX back into time: the distance from the start edge (the right edge in RTL) over
   * trackLength, times totalTime, truncated; e.g. inset 24, trackLength 400, thumbX 224 and
   * totalTime 200 give ratio 0.5 and 100. The result is also stored in progressTime.
   */
  private long getCurrentTime() {
    float ratio;
    if (isRtl()) {
      ratio = DurationUtils.divide(width - inset - thumbX, trackLength);
    } else {
      ratio = DurationUtils.divide(thumbX - inset, trackLength);
    }
    progressTime = (long) (ratio * totalTime);
    return progressTime;
  }

  /** 是否点击到可移动块上 */
  private boolean isTouchingThumb(int mx, int my) {
    // Any x strictly inside the track counts, not just the thumb itself; vertically the band
    // reaches ten thumb radii above and below the center line.
    if (mx > inset && mx < width - inset && my > height / 2 - thumbRadius * 10 && my < height / 2 + thumbRadius * 10) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Keeps thumbX within [inset, width - inset], the two ends of the track.
   */
  private void clampThumbPosition() {
    if (thumbX <= inset) {
      thumbX = inset;
    } else if (thumbX >= width - inset) {
      thumbX = width - inset;
    }
    return;
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    // Attributes are read by index from the styleable array, each with a resource fallback, and
    // the array is recycled as soon as they are read.
    TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.MyAudioSeekBar);
    trackColor = array.getColor(1, getResources().getColor(R.color.text_color_alpha20));
    centerColor = array.getColor(2, getResources().getColor(R.color.text_color_alpha20));
    progressColor = array.getColor(5, getResources().getColor(R.color.tabIndicate_color));
    indicateColor = array.getColor(3, getResources().getColor(R.color.tabIndicate_color));
    thumbRadius = array.getDimensionPixelSize(4, (int) getResources().getDimension(R.dimen.dp_6));
    centerIndicate = array.getBoolean(6, false);
    lineWidth = array.getDimension(0, DensityUtils.dpToPx(context, 2));
    array.recycle();

    inset = thumbRadius * 2;
    thumbX = inset;

    linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setStrokeCap(Paint.Cap.ROUND);
    linePaint.setStrokeWidth(lineWidth);

    thumbPaint = new Paint();
    thumbPaint.setAntiAlias(true);
    thumbPaint.setColor(indicateColor);

    disabledThumbPaint = new Paint();
    disabledThumbPaint.setAntiAlias(true);
    disabledThumbPaint.setColor(Color.WHITE);
    disabledThumbPaint.setTextSize(DensityUtils.spToPx(context, 10));
    disabledThumbPaint.setStrokeWidth(4);

    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    // Snap distance is 1.5 thumb radii, capped at 20dp; e.g. a 12px radius gives 18px unless 20dp
    // is fewer pixels.
    snapThreshold = Math.min(thumbRadius * 1.5f, DensityUtils.dpToPx(context, 20));

    updateRtl();
  }

  /**
   * True while the thumb has not yet reached the view's middle in the progress direction; onDraw
   * then paints the center dot in centerColor rather than progressColor.
   */
  private boolean isThumbPastCenter() {
    return isRtl() ? thumbX > width / 2f : thumbX < width / 2f;
  }

  private boolean isRtl() {
    return rtl;
  }

  /**
   * Inverse of getCurrentTime: takes the fraction timeMs/totalTime of trackLength and measures it
   * from the left inset, or from the right inset in RTL; e.g. width 448, inset 24, trackLength
   * 400, totalTime 200 and time 50 give base 100, so 124 LTR or 324 RTL.
   */
  private int timeToPosition(long timeMs) {
    float base = (timeMs / totalTime) * trackLength;
    return Math.round(isRtl() ? width - inset - base : inset + base);
  }

  private int getTrackStart() {
    return isRtl() ? width - inset : inset;
  }

  private void updateRtl() {
    rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
  }

  public int getProgress() {
    return (int) getCurrentTime();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // 绘制进度轨道的背景
    linePaint.setColor(trackColor);
    canvas.drawLine(inset, height / 2.0f, width - inset, height / 2.0f, linePaint);
    // 绘制中心突出的效果
    if (centerIndicate) {
      if (isThumbPastCenter()) {
        linePaint.setColor(centerColor);
      } else {
        linePaint.setColor(progressColor);
      }
      // The dot's radius is half the thumb radius plus a quarter of the line width, so it stands
      // out just past the track stroke.
      canvas.drawCircle(width / 2.0f, height / 2.0f, lineWidth / 4 + thumbRadius / 2.0f, linePaint);
    }
    // 绘制当前进度
    linePaint.setColor(progressColor);
    // The progress line starts at the start edge, which is the right end in RTL, and stops at the
    // thumb.
    canvas.drawLine(getTrackStart(), height / 2.0f, thumbX, height / 2.0f, linePaint);

    // 绘制当前滑动到的位置
    if (isEnabled()) {
      canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
    } else {
      canvas.drawCircle(thumbX, thumbY, thumbRadius, disabledThumbPaint);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    width = getMeasuredWidth();
    height = getMeasuredHeight();
  }

  @Override
  public void onRtlPropertiesChanged(int layoutDirection) {
    super.onRtlPropertiesChanged(layoutDirection);
    updateRtl();
    // Skipped before the first measure, when width is still 0; onSizeChanged places the thumb
    // later from progressTime.
    if (width > 0) {
      thumbX = timeToPosition(progressTime);
      clampThumbPosition();
      invalidate();
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    thumbY = h / 2;
    // trackLength is the width minus both insets; the thumb is then re-placed from progressTime,
    // so a resize keeps the same time.
    trackLength = w - (inset * 2);
    thumbX = timeToPosition(progressTime);
    clampThumbPosition();
    return;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }
    int mx = (int) event.getX();
    int my = (int) event.getY();
    // The thumb follows the finger's x for every action, clamped to the track, before the action
    // itself is looked at.
    thumbX = mx;
    if (thumbX <= inset) {
      thumbX = inset;
    } else if (thumbX >= width - inset) {
      thumbX = width - inset;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // A down outside the touch band starts no tracking, but the event is still consumed.
        if (!isTouchingThumb(mx, my)) {
          return true;
        }
        vibrated = false;
        if (listener != null) {
          listener.onStartTracking();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (centerIndicate && isEnabled()) {
          // The snap target is the track middle rounded to a whole pixel; within snapThreshold the
          // thumb jumps there and vibrates once for 50 ms.
          float center = inset + (float) trackLength / 2;
          center = Math.round(center);
          if (Math.abs(thumbX - center) <= snapThreshold) {
            thumbX = (int) center;
            if (!vibrated) {
              vibrated = true;
              if (vibrator != null) {
                vibrator.vibrate(50);
              }
            }
          } else {
            vibrated = false;
          }
        }
        if (listener != null) {
          listener.onProgressChanged(getCurrentTime());
        }
        break;
      case MotionEvent.ACTION_UP:
        // On release the thumb snaps the same way, without vibration, before the final time is
        // reported.
        if (centerIndicate && isEnabled()) {
          float center = inset + (float) trackLength / 2;
          center = Math.round(center);
          if (Math.abs(thumbX - center) <= snapThreshold) {
            thumbX = (int) center;
          }
        }
        vibrated = false;
        if (listener != null) {
          listener.onStopTracking(getCurrentTime());
        }
        break;
      default:
        break;
    }
    invalidate();
    return true;
  }

  public void setCenterIndicate(boolean center) {
    centerIndicate = center;
    invalidate();
  }

  public void setIndicateColor(int indicateColor) {
    this.indicateColor = indicateColor;
    thumbPaint.setColor(indicateColor);
    invalidate();
  }

  public void setOnProgressListener(MyAudioSeekBar.OnProgressListener l) {
    listener = l;
  }

  /**
   * Stores the time and moves the thumb; before layout (width 0) clamping is skipped, and
   * onSizeChanged recomputes the position from progressTime anyway.
   */
  public void setProgress(int progress) {
    progressTime = progress;
    thumbX = timeToPosition(progressTime);
    if (width == 0) {
      invalidate();
      return;
    }
    clampThumbPosition();
    invalidate();
  }

  /**
   * Only stores the new span; the thumb is not moved or redrawn until the next setProgress, resize
   * or touch.
   */
  public void setTotaltime(float totaltime) {
    this.totalTime = totaltime;
  }

  /**
   * Each callback that has a progress argument receives a time computed by getCurrentTime.
   */
  public interface OnProgressListener {
    /** 开始拖动 */
    void onStartTracking();

    /** 结束拖动 */
    void onStopTracking(long progress);

    /** 进度变化 */
    void onProgressChanged(long progress);
  }
}
