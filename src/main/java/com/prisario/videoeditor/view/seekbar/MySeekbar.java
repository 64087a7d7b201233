/*
 * Draws a playback seek bar: the current time at one end, the total time at the other, and between
 * them a track with a progress line and a round thumb. updateTextMetrics sizes both label slots
 * from a placeholder string of '8's and derives trackStart, trackEndInset and trackLength, so the
 * track shrinks to leave room for the labels. setTime or setTotalTime must set totalTime and the
 * labels before progress can be shown. While the user drags, the touching flag makes the outside
 * setters ignore their input, so playback updates do not fight the finger. Layout direction is
 * read on each use and mirrors both labels and the track.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.prisario.videoeditor.utils.DensityUtils;

import app.dimen.VideoThemeConfig;
import app.ui.StyleableIds;
import app.util2.Logger;

import java.util.HashMap;
import java.util.Map;

import photo.music.video.maker.slideshow.R;

public class MySeekbar extends View {
  private int startTimeTextWidth;
  private int endTimeTextWidth;
  private long totalTime;
  /**
   * X of the down that started a drag; it is 0 when no drag is in progress.
   */
  private int pressX = 0;
  private int width;
  private int height;
  private int thumbRadius;
  private float textSize;
  private int textPadding;
  /**
   * Offset that centres the current-time text inside its fixed-width slot.
   */
  private float startTimeX;
  /**
   * Midpoint of the measured text bounds relative to the baseline; subtracting it from the view's
   * vertical middle centres the text vertically.
   */
  private float textBaselineY = 0;
  private int textColor;
  private float lineWidth;
  private int progressColor;
  private int indicateColor;
  private int timeColor;
  private Paint linePaint, thumbPaint, textPaint;
  private int thumbX;
  private int thumbY;
  private String startTimeText = "", endTimeText = "";

  private boolean touching = false;

  private int trackLength;

  /**
   * Left end of the track: thumb radius plus the label slot width plus padding.
   */
  private float trackStart = 0;

  /**
   * Distance from the right edge to the track's end, built the same way from the end label's slot.
   */
  private float trackEndInset = 0;

  private MySeekbar.OnProgressListener listener;

  private long progressTime;
  private Rect startTimeBounds = new Rect();
  private Rect endTimeBounds = new Rect();
  /**
   * Shared by all instances and keyed by text length; it holds the strings made by
   * buildTimePlaceholder.
   */
  private static Map timeTextCache = new HashMap();

  public MySeekbar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MySeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  /**
   * Keeps thumbX within [trackStart, width - trackEndInset]; onDraw calls this first, so positions
   * computed by the setters are bounded when drawn.
   */
  private void clampThumbPosition() {
    if (thumbX < trackStart) {
      thumbX = (int) trackStart;
    }
    if (thumbX > width - trackEndInset) {
      thumbX = (int) (width - trackEndInset);
    }
    return;
  }

  /**
   * Same mapping as the setters, run in reverse; e.g. trackStart 100, trackLength 300, thumbX 250
   * and totalTime 60000 give ratio 0.5 and 30000. Unlike the audio bar, this does not store the
   * result.
   */
  private long getCurrentTime() {
    float ratio;
    if (isRtl()) {
      ratio = (width - trackEndInset - thumbX) / (float) trackLength;
    } else {
      ratio = (thumbX - trackStart) / (float) trackLength;
    }

    return (long) (ratio * totalTime);
  }

  private String formatTime(long duration) {
    return VideoThemeConfig.INSTANCE.formatDuration(duration);
  }

  /** 是否点击到可移动块上 */
  private boolean isTouchingThumb(int mx, int my) {
    // Horizontally this accepts the whole track plus one thumb radius past each end; vertically, a
    // band ten radii above and below the center.
    if (mx <= trackStart - thumbRadius || mx >= width - trackEndInset + thumbRadius) {
      return false;
    }

    if (my > height / 2 - thumbRadius * 10 && my < height / 2 + thumbRadius * 10) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Builds a string of '8' characters of the given length ending in the pattern "88:88.8", used to
   * measure the label slot width; e.g. length 10 gives three leading '8's. Any length of 7 or less
   * gives the bare pattern, and results are cached per length.
   */
  private String buildTimePlaceholder(int length) {
    String cached = (String) timeTextCache.get(length);
    if (cached == null) {
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < length - 7; i++) {
        builder.append('8');
      }
      builder.append("88:88.8");
      cached = builder.toString();
      timeTextCache.put(length, cached);
    }
    return cached;
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    // textColor gets a resource default first and is then overridden by the attribute if one is
    // present; it colours the track background, while timeColor colours the labels.
    textColor = getResources().getColor(R.color.text_color_alpha20);
    textPadding = DensityUtils.dpToPx(context, 12);
    TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.MySeekbar);
    textColor = array.getColor(0, textColor);
    progressColor = array.getColor(1, getResources().getColor(R.color.tabIndicate_color));
    indicateColor = array.getColor(2, getResources().getColor(R.color.tabIndicate_color));
    thumbRadius = (int) array.getDimension(3, getResources().getDimension(R.dimen.dp_6));
    textSize = array.getDimension(6, DensityUtils.spToPx(context, 10));
    lineWidth = array.getDimension(4, DensityUtils.spToPx(context, 3));
    timeColor = array.getColor(5, ResourcesCompat.getColor(getResources(), R.color.vm_text_color, null));
    array.recycle();

    linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setStrokeWidth(lineWidth);
    linePaint.setStrokeCap(Paint.Cap.ROUND);

    thumbPaint = new Paint();
    thumbPaint.setAntiAlias(true);
    thumbPaint.setColor(indicateColor);

    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setColor(timeColor);
    textPaint.setTextSize(textSize);
    textPaint.setStrokeWidth(4);
  }

  private boolean isRtl() {
    return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
  }

  /**
   * Measures the current-time text and sets startTimeX to half the spare room in its slot; e.g. an
   * 80px slot and 60px of text give 10.
   */
  private void getStartTimeStringDrawRect() {
    textPaint.getTextBounds(startTimeText, 0, startTimeText.length(), endTimeBounds);
    startTimeX = (startTimeTextWidth - endTimeBounds.width()) / 2f;
  }

  private void updateTextMetrics(int width) {
    // Below 6,000,000 the slots are sized from the fixed seven-character pattern; at or above it,
    // from a placeholder as long as the end label. Both slots get the same width, so the track
    // sits symmetrically.
    if (totalTime < 6000000) {
      textPaint.getTextBounds("88:88.8", 0, 7, startTimeBounds);
      startTimeTextWidth = startTimeBounds.width();
      endTimeTextWidth = startTimeBounds.width();
    } else {
      textPaint.getTextBounds(
          buildTimePlaceholder(endTimeText.length()), 0, endTimeText.length(), startTimeBounds);
      startTimeTextWidth = startTimeBounds.width();
      endTimeTextWidth = startTimeBounds.width();
    }
    textBaselineY = (startTimeBounds.top + startTimeBounds.bottom) / 2f;
    // E.g. thumbRadius 12, slot 80 and padding 36 give trackStart and trackEndInset of 128 each,
    // so a width of 1000 leaves trackLength 744.
    trackStart = thumbRadius + startTimeTextWidth + textPadding;
    trackEndInset = thumbRadius + endTimeTextWidth + textPadding;
    trackLength = (int) (width - trackStart - trackEndInset);
  }

  public int getProgress() {
    return (int) getCurrentTime();
  }

  public long getTotalTime() {
    return totalTime;
  }

  /**
   * Ignored while dragging or before a total is set; otherwise it updates the label and places the
   * thumb from the time fraction, using trackStart and trackLength from the last
   * updateTextMetrics.
   */
  public void setProgressTime(int progressTime) {
    if (touching) {
      return;
    }
    if (totalTime == 0) {
      return;
    }
    updateProgressText(progressTime);
    float base = progressTime / (float) totalTime;
    if (isRtl()) {
      thumbX = (int) (width - trackEndInset - base * trackLength);
    } else {
      thumbX = (int) (trackStart + base * trackLength);
    }
    invalidate();
  }

  /**
   * Stores the time, reformats the current label, recomputes the slot geometry and recentres the
   * label in its slot.
   */
  public void updateProgressText(int progressTime) {
    if (!touching) {
      this.startTimeText = formatTime((this.progressTime = progressTime));
      updateTextMetrics(width);
      getStartTimeStringDrawRect();
      invalidate();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (canvas == null) {
      return;
    }
    clampThumbPosition();
    // In RTL the current time sits at the right and the total at the left.
    if (isRtl()) {
      canvas.drawText(
          startTimeText,
          width - textPadding / 2f - startTimeTextWidth - startTimeX,
          height / 2.0f - this.textBaselineY,
          textPaint);
      canvas.drawText(
          endTimeText, textPadding / 2f, height / 2.0f - this.textBaselineY, textPaint);
    } else {
      canvas.drawText(
          startTimeText,
          startTimeX + textPadding / 2f,
          height / 2.0f - this.textBaselineY,
          textPaint);
      canvas.drawText(
          endTimeText,
          width - textPadding / 2f - endTimeTextWidth,
          height / 2.0f - this.textBaselineY,
          textPaint);
    }

    linePaint.setColor(textColor);
    canvas.drawLine(this.trackStart, height / 2.0f, width - trackEndInset, height / 2.0f, linePaint);

    linePaint.setColor(progressColor);
    // Progress runs from the start edge, which is the right end in RTL, to the thumb.
    canvas.drawLine(
        isRtl() ? (width - trackEndInset) : trackStart, height / 2.0f, this.thumbX, height / 2.0f, linePaint);
    canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    width = getMeasuredWidth();
    height = getMeasuredHeight();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Recomputes the track geometry for the new width and parks the thumb at the start edge;
    // progress is not restored until the next setter call.
    updateTextMetrics(w);
    thumbX = (int) (isRtl() ? (w - trackEndInset) : trackStart);
    thumbY = h / 2;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int mx = (int) event.getX();
    int my = (int) event.getY();

    // A move or release past either track end is consumed without moving the thumb. A release
    // there still ends a drag that began on the thumb: pressX is nonzero only then, and the thumb
    // is pinned to the nearer end before the stop is reported.
    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
      // 范围超出，不响应
      if (mx < trackStart || mx > width - trackEndInset) {
        if (event.getAction() == MotionEvent.ACTION_UP && isTouchingThumb(pressX, height / 2)) {
          if (mx < trackStart) {
            mx = (int) trackStart;
          }
          thumbX = mx > width - trackEndInset ? (int) (width - trackEndInset) : mx;
          if (listener != null) {
            listener.onStopTracking(getCurrentTime());
          }
          pressX = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
          this.touching = false;

        }
        return true;
      }
    }
    // A down moves the thumb only if it lands in the touch area; every later action moves it to
    // the finger's x, and onDraw clamps any value outside the track.
    if (event.getAction() != MotionEvent.ACTION_DOWN || isTouchingThumb(mx, my)) {
      thumbX = mx;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (isTouchingThumb(mx, my)) {
          this.touching = true;
          Logger.log(getClass().getSimpleName(), String.format("touching: %b", this.touching));
          pressX = mx;
          if (listener != null) {
            listener.onStartTracking();
          }
        } else {
          // Returning false for a down outside the area means this view gets no further events of
          // that gesture.
          return false;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (listener != null) {
          // The current label and progressTime follow the drag only when a listener is set.
          this.startTimeText = formatTime(this.progressTime = getCurrentTime());
          listener.onProgressChanged2(this.progressTime);
          getStartTimeStringDrawRect();
        }
        break;
      case MotionEvent.ACTION_UP:
        if (listener != null) {
          listener.onStopTracking(getCurrentTime());
        }
        pressX = 0;
        this.touching = false;
        Logger.log(getClass().getSimpleName(), String.format("touching: %b", this.touching));

        break;
      // A cancel clears touching but reports no stop to the listener.
      case MotionEvent.ACTION_CANCEL:
        this.touching = false;
        Logger.log(getClass().getSimpleName(), String.format("touching: %b", this.touching));
        break;
      default:
        Logger.log(getClass().getSimpleName(), String.format("touchEvent: %d", event.getAction()));
        break;
    }
    invalidate();
    return true;
  }

  public void setIndicateColor(int indicateColor) {
    if (!touching) {
      this.indicateColor = indicateColor;
      thumbPaint.setColor(indicateColor);
      invalidate();
    }
  }

  public void setOnProgressListener(MySeekbar.OnProgressListener l) {
    listener = l;
  }

  /**
   * Same mapping as setProgressTime, but it leaves the label and progressTime alone; a total of
   * zero or less parks the thumb at the start edge.
   */
  public void setProgress(int progress) {
    if (!this.touching) {
      if (totalTime <= 0) {
        this.thumbX = (int) (isRtl() ? (width - trackEndInset) : trackStart);
        invalidate();
        return;
      }
      float base = progress / (float) totalTime;
      this.thumbX = (int) (isRtl() ? (width - trackEndInset - base * trackLength) : (trackStart + base * trackLength));
      invalidate();
    }
  }

  /**
   * Resets progress to 0 and sets both labels, then remeasures, because the end label's length can
   * change the slot width.
   */
  public void setTime(long totaltime) {
    if (!this.touching) {
      this.progressTime = 0;
      this.totalTime = totaltime;
      startTimeText = formatTime(0);
      endTimeText = formatTime(totaltime);
      updateTextMetrics(width);
      getStartTimeStringDrawRect();
      invalidate();
    }
  }

  /**
   * Changes the total and the end label, but keeps the current label, progressTime and thumb pixel
   * as they are.
   */
  public void setTotalTime(long totaltime) {
    if (!this.touching) {
      this.totalTime = totaltime;
      endTimeText = formatTime(totaltime);
      updateTextMetrics(width);
      invalidate();
    }
  }

  public interface OnProgressListener {
    void onStartTracking();

    void onStopTracking(long progress);

    void onProgressChanged2(long progress);
  }
}
