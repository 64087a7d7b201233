/*
 * Draws a draggable fast-scroll thumb along the right edge of a vertical list, with one jump
 * button and an optional text bubble next to the thumb. The scroll listener turns the list's
 * scroll offset into thumbOffset, and dispatchDraw paints the thumb at that offset after the
 * children, so it sits on top of them. A touch on the thumb sets dragging, and onTouchEvent turns
 * finger movement back into scrollBy; a tap on a button jumps to the first or last item. iconAlpha
 * is the shared visibility state: scheduleFadeOut raises it to 255 during sustained scrolling, and
 * fadeAnimator brings it back to 0 after hideDelay.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.StyleableIds;

import com.prisario.videoeditor.utils.AppFlags;

import photo.music.video.maker.slideshow.R;

import com.prisario.videoeditor.utils.DensityUtils;

@Deprecated
public class FastBarRecyclerView extends RecyclerView {
   private Drawable thumbDrawable, topDrawable, bottomDrawable, toastDrawable;
   private int thumbWidth, thumbHeight, buttonHeight, buttonMargin, bottomMargin, viewHeight;
   private boolean dragging;
   /**
    * When false, nothing is drawn and the jump buttons ignore taps, but the thumb can still start
    * a drag if iconAlpha is above 0.
    */
   private boolean fastScrollVisible = true;
   private int hideDelay;
   private RectF thumbBounds;
   private Rect textBounds, topButtonBounds, bottomButtonBounds;
   private Paint textPaint;
   private int textColor;
   private int iconAlpha;
   private String indicatorText;
   /**
    * Top of the thumb in view pixels, recomputed on every scroll callback from the list's scroll
    * offset.
    */
   private float thumbOffset;
   /**
    * Total content height from computeVerticalScrollRange; scrolling only maps to thumb travel
    * when this exceeds viewHeight.
    */
   private float scrollRange;
   private Animator fadeAnimator;
   /**
    * Counts scroll callbacks that arrive less than 500 ms apart; the bar only appears once this
    * exceeds 2.
    */
   private int idleCount = 0;
   /**
    * Chooses which jump button is used: true forces the jump-to-first button, false lets
    * AppFlags.enabled decide.
    */
   private boolean alwaysScrollToTop;
   /**
    * When true, the jump-to-first button is raised by bottomMargin and the thumb's travel is
    * shortened by the same amount.
    */
   private boolean bottomMarginEnabled;

   public FastBarRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      thumbOffset = 0;
      initFromAttributes(context, attrs);
   }

   public FastBarRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      initFromAttributes(context, attrs);
   }

   /**
    * Places the bubble to the left of the thumb, vertically centred on it: the right edge is
    * thumbWidth/2 left of the thumb, the width is the text width plus 12 dp on each side, and the
    * height is the text size plus 8 dp above and below. At density 1 with thumb left 1046,
    * thumbWidth 34 and a 60 px text, the right edge is 1029 and the left edge is 945.
    */
   private void updateTextBounds() {
      int indicatorSpacing = DensityUtils.dpToPx(getContext(), 12);
      int indicatorHeight = DensityUtils.dpToPx(getContext(), 8);
      textBounds.left = (int) (thumbBounds.left - thumbWidth / 2 - textPaint.measureText(indicatorText) - indicatorSpacing * 2);
      textBounds.top = (int) (thumbBounds.centerY() - textPaint.getTextSize() / 2 - indicatorHeight);
      textBounds.right = (int) (thumbBounds.left - thumbWidth / 2);
      textBounds.bottom = (int) (thumbBounds.centerY() + textPaint.getTextSize() / 2 + indicatorHeight);
   }

   private void drawFastScrollBar(Canvas canvas) {
      if (canvas == null) return;
      if (thumbDrawable == null || !fastScrollVisible) {
         return;
      }
      // The thumb is pinned to the right edge, and thumbBounds is copied from it so that touch
      // hit-testing matches what was drawn.
      thumbDrawable.setBounds(getWidth() - thumbWidth, (int) (thumbOffset), getWidth(), (int) (thumbOffset + thumbHeight));
      thumbBounds.set(thumbDrawable.getBounds());
      thumbDrawable.setAlpha(iconAlpha);
      thumbDrawable.draw(canvas);
      // canShowBottomButton and canShowTopButton are exact opposites, so at most one button is
      // drawn: the jump-to-last button while the thumb is above its lowest position, or the
      // jump-to-first button once the thumb has left the top.
      if (canShowBottomButton() && thumbOffset < this.viewHeight - thumbHeight) {
         bottomDrawable.setBounds(bottomButtonBounds);
         bottomDrawable.setAlpha(iconAlpha);
         bottomDrawable.draw(canvas);
      } else if (canShowTopButton() && thumbOffset > 0) {
         topDrawable.setBounds(topButtonBounds);
         topDrawable.setAlpha(iconAlpha);
         topDrawable.draw(canvas);
      }
      // The bubble is drawn only during a thumb drag, and only when indicatorText is non-empty;
      // textPaint is centre-aligned, so x is the bubble's centre.
      if (!TextUtils.isEmpty(indicatorText)) {
         if (dragging) {
            updateTextBounds();
            toastDrawable.setBounds(textBounds);
            toastDrawable.draw(canvas);
            textPaint.setColor(textColor);
            canvas.drawText(indicatorText, textBounds.centerX(),
                  DensityUtils.textBaseline(textPaint, textBounds.centerY()), textPaint);
         }
      }
   }

   /**
    * Runs from both constructors. It reads the styled attributes with dp defaults, then fills any
    * missing drawable from the app's own resources, so none of the four drawables is null after
    * this.
    */
   private void initFromAttributes(Context context, AttributeSet attrs) {
      setVerticalScrollBarEnabled(false);
      thumbBounds = new RectF();
      textBounds = new Rect();
      topButtonBounds = new Rect();
      bottomButtonBounds = new Rect();
      TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.fastBarRecyclerViewAttrs);
      thumbWidth = a.getInteger(7, DensityUtils.dpToPx(getContext(), 34));
      thumbHeight = a.getInteger(4, DensityUtils.dpToPx(getContext(), 48));
      thumbDrawable = a.getDrawable(5);
      topDrawable = a.getDrawable(3);
      bottomDrawable = a.getDrawable(1);
      bottomDrawable = a.getDrawable(1);
      buttonHeight = a.getInt(2, DensityUtils.dpToPx(getContext(), 36));
      hideDelay = a.getInteger(6, 1500);
      float textSize = a.getFloat(10, getResources()
            .getDimension(R.dimen.font_size_middle));
      textColor = a.getColor(9, getResources().getColor(
            R.color.fonts_black_color));
      toastDrawable = a.getDrawable(8);
      alwaysScrollToTop = a.getBoolean(0, false);
      a.recycle();
      // Listens to the list's own scrolling, so thumbOffset and scrollRange stay current whether
      // the list moves by fling, by drag or by programmatic scroll.
      addOnScrollListener(this.scrollListener);
      if (thumbDrawable == null) thumbDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.scroll_bar_thumb);
      if (topDrawable == null) topDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.fast_scroll_top);
      if (bottomDrawable == null) bottomDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.fast_scroll_bottom);
      if (toastDrawable == null) toastDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.scroll_toast_bg);
      // ObjectAnimator resolves the "IconAlpha" property to setIconAlpha, fading linearly from 255
      // to 0 over 150 ms and invalidating on every change.
      fadeAnimator = ObjectAnimator.ofInt(this, "IconAlpha", 0xff, 0x00);
      fadeAnimator.setInterpolator(new LinearInterpolator());
      fadeAnimator.setDuration(150);
      fadeAnimator.addListener(new AnimatorListenerAdapter() {
         @Override public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
         }
      });
      textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      textPaint.setTextAlign(Paint.Align.CENTER);
      textPaint.setColor(textColor);
      textPaint.setTextSize(textSize);
      buttonMargin = DensityUtils.dpToPx(getContext(), 8);
      bottomMargin = DensityUtils.dpToPx(getContext(), 50);
   }

   /**
    * True only when AppFlags.enabled is set and alwaysScrollToTop is off; the exact complement of
    * canShowTopButton.
    */
   private boolean canShowBottomButton() {
      return AppFlags.enabled && !alwaysScrollToTop;
   }

   /**
    * Starts the fade only if no thumb drag is in progress, and resets idleCount so that the next
    * burst of scrolling must build up again.
    */
   private final Runnable fadeOutRunnable = new Runnable() {
      @Override public void run() {
         if (!dragging) {
            idleCount = 0;
            fadeAnimator.start();
         }
      }
   };
   private final Runnable resetIdleRunnable = new Runnable() {
      @Override public void run() {
         idleCount = 0;
      }
   };

   /**
    * Trace: calls 1 to 3 only raise idleCount to 3, each restarting a 500 ms timer that zeroes it;
    * call 4 finds 3 > 2 and shows the bar, but only if the content is taller than the view. Each
    * showing call restarts the hideDelay countdown, which defaults to 1500 ms.
    */
   private void scheduleFadeOut() {
      if (idleCount > 2 && viewHeight > 0 && scrollRange > viewHeight) {
         setIconAlpha(255);
         removeCallbacks(resetIdleRunnable);
         removeCallbacks(fadeOutRunnable);
         postDelayed(fadeOutRunnable, hideDelay);
      } else {
         idleCount++;
         removeCallbacks(resetIdleRunnable);
         postDelayed(resetIdleRunnable, 500);
      }
   }

   private boolean canShowTopButton() {
      return alwaysScrollToTop || !AppFlags.enabled;
   }

   /**
    * Drawing after super puts the bar above the list items.
    */
   @Override protected void dispatchDraw(Canvas canvas) {
      super.dispatchDraw(canvas);
      drawFastScrollBar(canvas);
   }

   private float lastTouchY = 0f;

   /**
    * Only ACTION_DOWN is inspected here. The thumb only starts a drag while visible (iconAlpha
    * above 0), which also cancels any pending fade; a button tap returns true, which consumes the
    * gesture after jumping.
    */
   @Override public boolean onInterceptTouchEvent(MotionEvent e) {
      if (e.getAction() == MotionEvent.ACTION_DOWN) {
         lastTouchY = e.getY();
         if (thumbBounds.contains(e.getX(), e.getY())) {
            if (iconAlpha > 0) {
               dragging = true;
               removeCallbacks(fadeOutRunnable);
               invalidate();
            }
         }
         if (fastScrollVisible && canShowTopButton() && thumbOffset > 0
               && topButtonBounds.contains((int) e.getX(), (int) e.getY()) && iconAlpha > 0) {
            scrollToPosition(0);
            return true;
         }
         if (fastScrollVisible && canShowBottomButton() && thumbOffset < this.viewHeight - thumbHeight
               && bottomButtonBounds.contains((int) e.getX(), (int) e.getY()) && iconAlpha > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
            return true;
         }
      }
      return super.onInterceptTouchEvent(e);
   }

   /**
    * Lays out the button rectangles once per layout, horizontally centred and buttonHeight wide:
    * the jump-to-first button sits buttonMargin above the bottom edge (plus bottomMargin when
    * enabled), and the jump-to-last button sits buttonMargin below the top edge.
    */
   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      viewHeight = getMeasuredHeight();
      int getMeasuredWidth = getMeasuredWidth();
      int topButtonLeftX = (getMeasuredWidth - buttonHeight) / 2;
      int topButtonRightX = (getMeasuredWidth + buttonHeight) / 2;
      if (bottomMarginEnabled) {
         topButtonBounds.set(topButtonLeftX, viewHeight - buttonHeight - buttonMargin - bottomMargin, topButtonRightX, viewHeight - buttonMargin - bottomMargin);
      } else {
         topButtonBounds.set(topButtonLeftX, viewHeight - buttonHeight - buttonMargin, topButtonRightX, viewHeight - buttonMargin);
      }
      bottomButtonBounds.set(topButtonLeftX, buttonMargin, topButtonRightX, buttonHeight + buttonMargin);
   }

   @Override public boolean onTouchEvent(MotionEvent event) {
      switch (event.getAction()) {
         case MotionEvent.ACTION_MOVE:
            // lastTouchY is updated on every move, so dy is the movement since the previous event,
            // not since the touch went down.
            float dy = event.getY() - lastTouchY;
            lastTouchY = event.getY();
            if (dragging) {
               // Inverts the thumb mapping: with viewHeight 1000, thumbHeight 100 and scrollRange
               // 3000, a 45 px finger move scrolls 45 / 900 × 2000 = 100 px.
               scrollBy(0, (int) ((dy / (viewHeight - thumbHeight)) * (scrollRange - viewHeight)));
            }
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            // Ending a drag only restarts the fade countdown when the bar is fully shown; while it
            // is mid-fade or hidden, the animator already controls it.
            dragging = false;
            invalidate();
            if (iconAlpha == 255) {
               removeCallbacks(fadeOutRunnable);
               postDelayed(fadeOutRunnable, hideDelay);
            }
            break;
      }
      // While dragging, the event is reported as handled, so the list's own drag scrolling is not
      // run.
      return dragging || super.onTouchEvent(event);
   }

   private final OnScrollListener scrollListener = new OnScrollListener() {

      @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
         super.onScrollStateChanged(recyclerView, newState);
      }

      @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
         super.onScrolled(recyclerView, dx, dy);
         // Thumb offset is scroll offset scaled from (scrollRange − viewHeight) to (viewHeight −
         // thumbHeight): offset 1000, range 3000, view 1000 and thumb 100 give 1000 × 900 / 2000 =
         // 450. With bottomMarginEnabled and a 50 px margin, the result is 425 instead.
         scrollRange = computeVerticalScrollRange();
         float verticalScrollOffset = computeVerticalScrollOffset();
         if (bottomMarginEnabled) {
            thumbOffset = (verticalScrollOffset * (viewHeight - thumbHeight - bottomMargin)) / (scrollRange - viewHeight);
         }else {
            thumbOffset = (verticalScrollOffset * (viewHeight - thumbHeight)) / (scrollRange - viewHeight);
         }
         scheduleFadeOut();
      }
   };

   @Override public void setAdapter(@Nullable Adapter adapter) {
      super.setAdapter(adapter);
   }

   /**
    * Setter that fadeAnimator drives; skipping unchanged values avoids redundant invalidation on
    * each frame.
    */
   @SuppressLint("AnimatorKeep") public void setIconAlpha(int iconAlpha) {
      if (this.iconAlpha != iconAlpha) {
         this.iconAlpha = iconAlpha;
         invalidate();
      }
   }

   /**
    * Does not invalidate, so the change takes effect on the next redraw.
    */
   public void setFastScrollVisibility(boolean fastScrollVisible) {
      this.fastScrollVisible = fastScrollVisible;
   }

   public void setAlwayScrollToTop(boolean value) {
      this.alwaysScrollToTop = value;
   }
}
