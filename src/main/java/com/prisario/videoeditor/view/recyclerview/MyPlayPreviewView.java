/*
 * Draws a horizontally scrollable strip of thumbnails with a fixed playhead line at the view's
 * center, and lays range rectangles over it that the user can scrub, fling, move and resize.
 * Positions are negative pixel offsets: currentX is how far the strip has shifted left of the
 * center line, bounded by maxLeftScrollDis (minus previewLength) and 0, and times are those
 * offsets scaled against previewLength and totalTime. Each onDraw derives currentX either from
 * playback progress or from totalScrollX plus the OverScroller position, then places thumbnails
 * and rectangles relative to it. onTouchEvent handles handle drags itself and passes other events
 * to a GestureDetector, while computeScroll reselects the rectangle under the playhead and reports
 * seeks. setBitmapDatas and setTotalTime must run before any time or rectangle maths gives useful
 * values.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import app.ui.StyleableIds;

import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.DurationUtils;
import com.prisario.videoeditor.utils.Logger;
import com.prisario.videoeditor.utils.ScreenUtils;
import com.prisario.videoeditor.utils.TimeFormatter;

import com.prisario.videoeditor.utils.LogUtils;

import photo.music.video.maker.slideshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own GestureDetector listener. Of the gesture callbacks, only onSingleTapUp, onScroll
 * and onFling do any work.
 */
public class MyPlayPreviewView extends View implements GestureDetector.OnGestureListener {
    private Paint linePaint, textPaint, rectPaint;
    /**
     * Pixel width of one thumbnail slot, set to 45dp in init. onDraw uses it to tile bitmaps and
     * getPreviewIndex uses it to turn the half view width into a slot count.
     */
    int bitmapWidth = 0;
    /**
     * Last playback position given to updateProgress, in the same time unit as totalTime.
     */
    private long currentProgress = 0;
    private List<Bitmap> bitmaps;
    Rect clipRect = new Rect();
    private Rect tmpRect, bounds;
    /**
     * Built in a field initializer, which runs after the View super constructor, so getContext()
     * is already set.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), this);
    /**
     * Extra horizontal margin added on both sides of each handle rectangle in the hit tests, so a
     * thin handle is still easy to grab.
     */
    private final int touchSlop = DensityUtils.dp2px(getContext(), 20);
    /**
     * startX is the x of the center line. onDraw also uses it as a running cursor while it tiles
     * thumbnails and then resets it to viewWidth / 2.
     */
    private int viewWidth, viewHeight, strokeWidth, verticalPadding, centerX, startX, rectCount, previewLength, rectColor, selectRectColor;
    /**
     * totalScrollX holds the scroll accumulated from gestures and is combined with the scroller's
     * X to give currentX. progressPosition is the offset that playback asks for.
     */
    private float totalScrollX = 0, currentX, lastTouchX, maxLeftScrollDis, progressPosition, progressOffset, touchY;
    private Context context;
    private long totalTime;
    private ArrayList<MyRectF> rectList = new ArrayList<>();
    private Drawable leftDrawable, rightDrawable;
    /**
     * mode starts at 1. Collision checks and currentRect tracking run only in mode 0, which
     * addMusicRect switches on.
     */
    private int handleWidth, lastSelectedIndex = 0, mode = 1;
    /**
     * Minimum gap between rectangles used by the collision checks, in totalTime units. For
     * example, a rectangle ending at 985 already counts as touching a neighbor that starts at
     * 1000.
     */
    private final long MIN_RECT_DURATION = 20;
    /**
     * isProgressUpdating makes onDraw follow playback instead of user scrolling.
     * isEdgeScrollingLeft and isEdgeScrollingRight mark a handle drag that is auto-scrolling the
     * strip.
     */
    private boolean isProgressUpdating, isFlinging, isAddingMusic, needsSelectCheck = true, isEdgeScrollingLeft = false, isDraggingLeftHandle, isDraggingRightHandle;
    private boolean isEdgeScrollingRight = false;
    /**
     * Gates set by updateCanAutoAdd, updateDragCollision and updateRightCollision. Each gate keeps
     * its last value until the matching check runs again.
     */
    boolean canAutoAdd = true, canDragLeftHandle = true, canDragRightHandle = true, canExtendRight = true;
    private boolean hasSelectedRect = false;
    /**
     * Starts at -1 because getPreviewIndex never returns a negative, so the first
     * dispatchVisibleStart always notifies.
     */
    private int lastVisibleStart = -1;
    /**
     * Set by selectRect so that selectRectUnderTouch keeps the caller's choice while it still
     * spans the playhead, instead of picking the narrowest rectangle.
     */
    boolean pendingRectSelect = false;
    private VisibleStartChangedListener visibleStartListener;
    /**
     * Rebuilt by collectVisibleRects: indices of rectangles that do and do not cover the center
     * line. The getters return these same live lists.
     */
    private List showIndices = new ArrayList<Integer>(), hideIndices = new ArrayList<Integer>();
    public SeekToProgressListener seekListener;
    private ScrollToRectListener scrollToRectListener;
    private float leftDragDelta, rightDragDelta;
    private AddRectListener addRectListener;
    private OverScroller scroller;
    private long startTime, endTime;
    private int selectedRectIndex = -1;
    /**
     * wasTouchingPreview is set only on ACTION_UP and triggers the end-of-seek callback.
     * suppressAutoSelect stops computeScroll from overriding a selection made through selectRect.
     */
    private boolean wasTouchingPreview, isTouchingPreview, suppressAutoSelect = false;
    private Rect leftHandleRect, rightHandleRect;
    private AddMusicFinishListener addMusicFinishListener;
    /**
     * The rectangle being edited for collision and music checks. It is only refreshed in mode 0 or
     * by addRectAt, so it can be null until then.
     */
    private MyRectF currentRect;

    /**
     * Inflation constructor. It delegates with no default style attribute.
     */
    public MyPlayPreviewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * strokeWidth has to be set before init, because init copies it into linePaint.
     */
    public MyPlayPreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        strokeWidth = DensityUtils.dp2px(context, 2);

        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // The attributes are then read by position: index 0 is the normal rectangle color and
        // index 1 is the selected color, each falling back to a color resource.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.MyPlayPreviewView);

        rectColor = a.getColor(0, getResources().getColor(R.color.rect_color));

        selectRectColor = a.getColor(1, getResources().getColor(R.color.select_rect_color));
        // The TypedArray has to be recycled once both colors are read, since it is a pooled
        // framework object.
        a.recycle();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(Color.WHITE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(3);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 10));

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStrokeWidth(3);
        rectPaint.setColor(rectColor);
        // Vertical margin above and below the thumbnail band. The time labels sit in the top
        // margin, and the playhead line reaches halfway into both margins.
        verticalPadding = DensityUtils.dp2px(getContext(), 24);

        // Width of each drag handle drawn outside the selected rectangle's left and right edges.
        handleWidth = DensityUtils.dp2px(getContext(), 16);

        bounds = new Rect();

        leftDrawable = getResources().getDrawable(R.mipmap.left);
        rightDrawable = getResources().getDrawable(R.mipmap.cut_right);

        leftHandleRect = new Rect();
        rightHandleRect = new Rect();

        startTime = 0;
        endTime = 0;
        // Only horizontal motion is ever given to this scroller, and flingScroller bounds its X to
        // between maxLeftScrollDis and 0.
        scroller = new OverScroller(getContext(), new FastOutLinearInInterpolator());

        bitmapWidth = DensityUtils.dp2px(context, 45);

        tmpRect = new Rect();
    }

    /**
     * Appends the same bitmap once per whole 1000 units of flag, with at least one copy, then
     * recomputes the strip length. For example, flag 3500 adds 3 copies and flag 800 adds 1 copy.
     * A negative flag adds nothing, because the loop bound is negative.
     */
    public void addThumbnail(Bitmap bitmap, long flag) {
        if (bitmaps == null) {
            bitmaps = new ArrayList<>();
        }

        long num = flag / 1000;
        if (num == 0) {
            num = 1;
        }
        for (int i = 0; i < (int) num; i++) {
            bitmaps.add(bitmap);
        }

        setBitmapDatas(bitmaps);
    }

    /**
     * Callbacks for scrubbing and for the end of a rectangle edit. Times are in totalTime units
     * and index is a position in rectList.
     */
    public interface SeekToProgressListener {
        void onSeeking(long progress);
        void onSeekEnd(long progress);
        void onRectMoved(int index, long start, long end);
        void onRectResized(int index, long end);
        void onSeekTouch();
    }

    public void setOnSeekToProgressListener(SeekToProgressListener listener) {
        seekListener = listener;
    }

    /**
     * lastVisibleStart is reset so the new listener gets the current thumbnail index on the next
     * dispatch, even if it has not changed.
     */
    public void setOnVisibleStartChangedListener(VisibleStartChangedListener listener) {
        this.visibleStartListener = listener;
        this.lastVisibleStart = -1;
    }

    public interface VisibleStartChangedListener {
        void onVisibleStartChanged(int visibleStart);
    }
    /**
     * Fired from onScroll and on every computeScroll with whether a rectangle spans the playhead,
     * and which one (-1 when none does).
     */
    public interface ScrollToRectListener {
        void onScrollToRect(boolean inRect, int index);
    }

    public int getCurrentRectPosition() {
        return selectedRectIndex;
    }

    public boolean getAddMusic() {
        return isAddingMusic;
    }

    /**
     * The hit area is the handle rectangle widened by touchSlop on each side, with the top edge
     * excluded. leftHandleRect is only updated when onDraw draws the handles of a selected
     * rectangle.
     */
    private boolean isInLeftHandle(float x, float y) {
        return x >= leftHandleRect.left - touchSlop && x <= leftHandleRect.right + touchSlop
                && y > leftHandleRect.top && y <= leftHandleRect.bottom;
    }

    private boolean isInRightHandle(float x, float y) {
        return x >= rightHandleRect.left - touchSlop && x <= rightHandleRect.right + touchSlop
                && y > rightHandleRect.top && y <= rightHandleRect.bottom;
    }

    /**
     * Start time of currentRect: the magnitude of its negative leftX, taken as a share of
     * previewLength through DurationUtils.progressRatio and multiplied by totalTime.
     */
    private long getLeftRectTime() {
        float leftLongWithScreen = DurationUtils.progressRatio(Math.abs(currentRect.getLeftX()), previewLength);
        long leftTime = (long) (totalTime * leftLongWithScreen);
        Logger.logDebug("caculateLeftProgress", "totalTime==" + totalTime);

        return leftTime;
    }

    /**
     * Returns the time at currentRect's far edge. leftX minus length is the offset where the
     * rectangle ends, so this is its end time and not its width.
     */
    private long getSelectedDuration() {
        float leftLongWithScreen = DurationUtils.progressRatio(
                Math.abs((currentRect.getLeftX() - currentRect.length)), previewLength);
        long duration = (long) (totalTime * leftLongWithScreen);
        return duration;
    }
    /**
     * Same conversion as getLeftRectTime, but for any rectangle in rectList. The index must be
     * valid, because rectList.get throws otherwise.
     */
    private long getRectStartTime(int rectNum) {
        MyRectF rect = rectList.get(rectNum);
        float leftLongWithScreen = DurationUtils
                .progressRatio(Math.abs(rect.getLeftX()), previewLength);
        long startTime = (long) (totalTime * leftLongWithScreen);
        Logger.logDebug("caculateLeftProgress", "totalTime==" + totalTime);
        return startTime;
    }
    /**
     * Time under the playhead. currentX is zero or negative, so negating it gives the distance
     * scrolled into the strip.
     */
    private long getCurrentTime() {
        float leftLongWithScreen = DurationUtils.progressRatio(-currentX, previewLength);
        return (long) (totalTime * leftLongWithScreen);
    }
    /**
     * End time of a rectangle from its end offset, leftX minus length.
     */
    private long getRectEndTime(int rectNum) {
        MyRectF rect = rectList.get(rectNum);
        float rightLongWithScreen = DurationUtils.progressRatio(
                Math.abs(rect.getLeftX() - rect.length), previewLength);
        return (long) (totalTime * rightLongWithScreen);
    }

    /**
     * In mode 0, sets canAutoAdd to false when music is being added and currentRect's end has
     * reached a non-music rectangle, meaning it lies between 20 units before that rectangle's
     * start and 20 units before its end. While it scans, it refreshes each rectangle's cached
     * start and end times. In any other state it leaves canAutoAdd true, and it stops at the first
     * overlap.
     */
    private void updateCanAutoAdd() {
        if (mode != 0) return;
        canAutoAdd = true;
        if (!isAddingMusic) return;
        if (rectList.size() == 1) return;
        for (int i = 0; i < rectList.size(); i++) {
            MyRectF rectF = rectList.get(i);
            if (rectF.isAddMusic()) continue;
            rectF.rectStartTime = getRectStartTime(i);
            rectF.rectEndTime = getRectEndTime(i);

            currentRect.rectEndTime = getSelectedDuration();
            // Example with a neighbor spanning 1000–3000: an end of 985 meets 985 ≥ 980 and 985 ≤
            // 2980, so growing stops.
            if (currentRect.rectEndTime >= rectF.rectStartTime - MIN_RECT_DURATION && currentRect.rectEndTime <= rectF.rectEndTime - MIN_RECT_DURATION) {
                canAutoAdd = false;
                return;
            } else {
                canAutoAdd = true;
                Logger.logDebug("caculatetilme", "rect.startTime===" + rectF.rectStartTime + ", rect.endTime==" + rectF.rectEndTime);
            }
        }
    }

    /**
     * Runs only when the right handle moves right. It blocks extension when another rectangle
     * starts after currentRect's start and currentRect's end is within 20 units of that start or
     * beyond it. For example, with a current range of 0–980 and a neighbor starting at 1000, 980 ≥
     * 980 blocks the drag. A zero or negative delta leaves canExtendRight unchanged.
     */
    private void updateRightCollision(float delta) {
        if (delta <= 0) return;
        for (int i = 0; i < rectList.size(); i++) {
            if (i == selectedRectIndex) continue;
            MyRectF rectF = rectList.get(i);
            rectF.rectStartTime = getRectStartTime(i);
            rectF.rectEndTime = getRectEndTime(i);
            currentRect.rectStartTime = getLeftRectTime();
            currentRect.rectEndTime = getSelectedDuration();
            if (currentRect.rectStartTime < rectF.rectStartTime && currentRect.rectEndTime >= rectF.rectStartTime - MIN_RECT_DURATION) {
                canExtendRight = false;
                return;
            } else {
                canExtendRight = true;
            }
        }
    }

    /**
     * Checks whether a whole-rectangle move by the left handle would collide, skipping the
     * selected index. A rightward move tests currentRect's end against each neighbor's span and
     * sets canDragLeftHandle. A leftward move tests whether its start falls within 20 units either
     * side of a neighbor's span and sets canDragRightHandle. A zero delta does nothing.
     */
    private void updateDragCollision(float delta) {
        if (delta > 0) {
            for (int i = 0; i < rectList.size(); i++) {
                if (i == selectedRectIndex) continue;
                MyRectF rectF = rectList.get(i);
                rectF.rectStartTime = getRectStartTime(i);
                rectF.rectEndTime = getRectEndTime(i);
                currentRect.rectEndTime = getSelectedDuration();
                if (currentRect.rectEndTime >= rectF.rectStartTime - MIN_RECT_DURATION && currentRect.rectEndTime <= rectF.rectEndTime - MIN_RECT_DURATION) {
                    canDragLeftHandle = false;
                    return;
                } else {
                    canDragLeftHandle = true;
                }
            }
        } else if (delta < 0) {
            for (int i = 0; i < rectList.size(); i++) {
                if (i == selectedRectIndex) continue;
                MyRectF rectF = rectList.get(i);
                rectF.rectStartTime = getRectStartTime(i);
                rectF.rectEndTime = getRectEndTime(i);
                currentRect.rectStartTime = getLeftRectTime();
                if (currentRect.rectStartTime >= rectF.rectStartTime - MIN_RECT_DURATION && currentRect.rectStartTime <= rectF.rectEndTime + MIN_RECT_DURATION) {
                    canDragRightHandle = false;
                    return;
                } else {
                    canDragRightHandle = true;
                }
            }
        }
    }

    /**
     * Splits rectangle indices by whether the center line lies within each rectangle's last drawn
     * screen bounds, edges included. Null entries appear in neither list. Because the bounds come
     * from onDraw, the result reflects the previous frame.
     */
    private void collectVisibleRects() {
        showIndices.clear();
        hideIndices.clear();
        if (rectList.isEmpty()) return;
        for (int i = 0; i < rectList.size(); i++) {
            RectF rect = rectList.get(i);
            if (rect == null) continue;
            Logger.logDebug("checkContaintRcet", "checkContaintRcet===" + rectList.size()
                + ", startX==" + startX + ", rect.left==" + rect.left + ", rect.right===" + rect.right);
            if (startX >= rect.left && startX <= rect.right) {
                showIndices.add(i);
                Logger.logDebug("checkContaintRcet", "checkContaintRcet---mShowInteger==" + showIndices.size());
            } else {
                hideIndices.add(i);
                Logger.logDebug("checkContaintRcet", "checkContaintRcet---mHideInteger==" + hideIndices.size());
            }
        }
    }

    /**
     * Confirms that the current selection still spans the center line before a handle drag starts.
     * If it does not, the selection is cleared. While music is being added, it returns false and
     * changes no state.
     */
    private boolean isTouchingCurrentRect() {
        if (rectList.isEmpty()) {
            selectedRectIndex = -1;
            return false;
        }
        if (isAddingMusic) return false;
        if (selectedRectIndex != -1 && selectedRectIndex < rectList.size()) {
            RectF rect = rectList.get(selectedRectIndex);
            Logger.logDebug("MyPlayPreviewView", "rect.left=" + rect.left
                    + ", startX==" + startX + ",rect.right===" + rect.right);
            if (startX >= rect.left && startX <= rect.right) {
                if (mode == 0) currentRect = rectList.get(selectedRectIndex);
                return true;
            } else {
                selectedRectIndex = -1;
                lastSelectedIndex = 0;
            }
        }
        return false;
    }

    /**
     * Finds whether a touch falls on the visible part of the thumbnail strip. The strip's screen
     * edges come from totalScrollX: its start is at startX + totalScrollX and its end is at that
     * plus previewLength. The four branches cover: the strip wider than the view, the start on
     * screen, the end on screen, and both on screen. The margins above and below are excluded. If
     * no branch matches, the previous value is returned unchanged.
     */
    private boolean isTouchingPreview(float x, float y) {
        if (totalScrollX <= -startX && -totalScrollX < -maxLeftScrollDis - startX) {
            isTouchingPreview = x > 0 && x < viewWidth
                    && y > verticalPadding && y < viewHeight - verticalPadding;
        } else if (totalScrollX > -startX && -totalScrollX < -maxLeftScrollDis - startX) {
            isTouchingPreview = x > startX + totalScrollX && x < viewWidth
                    && y > verticalPadding && y < viewHeight - verticalPadding;
        } else if (totalScrollX <= -startX && -totalScrollX > -maxLeftScrollDis - startX) {
            isTouchingPreview = x > 0 && x < totalScrollX - maxLeftScrollDis + startX
                    && y > verticalPadding && y < viewHeight - verticalPadding;
        } else if (-maxLeftScrollDis < viewWidth) {
            isTouchingPreview = x > totalScrollX + startX && x < startX + totalScrollX - maxLeftScrollDis
                    && y > verticalPadding && y < viewHeight - verticalPadding;
        }
        return isTouchingPreview;
    }

    /**
     * Picks the rectangle under the center line. A pending selectRect choice wins while it still
     * spans the line. Otherwise the narrowest spanning rectangle is chosen, and because of >= a
     * later index wins a tie. For example, if rectangles 300 px and 120 px wide both cover the
     * line, the 120 px one is selected. Returns false and clears the index when nothing spans the
     * line.
     */
    private boolean selectRectUnderTouch() {
        if (rectList.isEmpty()) {
            selectedRectIndex = -1;
            return false;
        }
        if (isAddingMusic) return false;

        if (pendingRectSelect && selectedRectIndex >= 0
                && selectedRectIndex < rectList.size()) {
            RectF rect = rectList.get(selectedRectIndex);
            if (startX >= rect.left && startX <= rect.right) {
                if (mode == 0) currentRect = rectList.get(selectedRectIndex);
                return true;
            }
        }

        pendingRectSelect = false;

        selectedRectIndex = -1;
        lastSelectedIndex = 0;
        RectF tmpRect = null;
        for (int i = 0; i < rectList.size(); i++) {
            RectF rect = rectList.get(i);
            Logger.logDebug("MyPlayPreviewView", "rect.left=" + rect.left
                    + ", startX==" + startX + ",rect.right===" + rect.right);
            if (startX >= rect.left && startX <= rect.right) {
                if (tmpRect == null || Math.abs(tmpRect.width()) >= Math.abs(rect.width())) {
                    selectedRectIndex = i;
                    if (mode == 0) currentRect = rectList.get(i);
                    tmpRect = rect;

                    lastSelectedIndex = i;
                }
            }
        }
        return tmpRect != null;
    }

    /**
     * Maps a time to a thumbnail index and notifies the listener only when the index changes, so
     * steady playback does not flood it.
     */
    private void dispatchVisibleStart(long currentTimeMs) {
        if (visibleStartListener == null) return;
        int newIndex = getPreviewIndex(currentTimeMs, totalTime);
        if (newIndex == lastVisibleStart) return;
        lastVisibleStart = newIndex;
        visibleStartListener.onVisibleStartChanged(newIndex);
    }
    /**
     * Restarts the fling from the scroller's current X, bounded to [maxLeftScrollDis, 0] with no
     * vertical motion. onDraw adds the scroller's X to totalScrollX, so the two together give the
     * strip position.
     */
    private void flingScroller(int velocityX) {
        scroller.forceFinished(true);
        scroller.fling(scroller.getCurrX(), 0, velocityX, 0, (int) maxLeftScrollDis, 0, 0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Adds a finished music range from its times. The start is stored as a negative offset, and
     * the length is capped at the strip left after the start. For example, with previewLength 900,
     * a start offset of 600 and a length of 500, the cap is 900 - 600 = 300. It also switches mode
     * to 0. Unlike addRect, it does not call addRectListener.
     */
    public void addMusicRect(Long startTime, long endTime) {
        isAddingMusic = false;

        MyRectF rectF = new MyRectF();
        float length = DurationUtils.progressRatio((endTime - startTime), totalTime) * previewLength;
        float leftX = DurationUtils.progressRatio(startTime, totalTime) * previewLength;
        Logger.logDebug("reStartAddMusicRec", "leftX==" + leftX + ", mMaxLeftScrollDis==" + maxLeftScrollDis + ", length==" + length + ", previewLength==" + previewLength);
        rectF.setLeftX(-leftX);
        rectF.setLength(length > -leftX - maxLeftScrollDis ? -leftX - maxLeftScrollDis : length);

        rectF.setScreenLeftX(ScreenUtils.getScreenWidth(context) / 2);
        rectF.setAddMusic(false);
        setMode(0);
        rectList.add(rectF);
        rectCount++;

        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // centerX reads viewWidth, which onMeasure sets. startX is the playhead x used by drawing
        // and every hit test.
        centerX = viewWidth / 2;
        startX = w / 2;
        Logger.logDebug("dka", "w=====" + w + ", h =" + h);
        bounds.set(0, verticalPadding, w, h);
    }

    /**
     * Adds a rectangle for a time range. A start past totalTime is ignored, and an end past
     * totalTime is trimmed to it. The length is capped at currentX - maxLeftScrollDis, the strip
     * left beyond the playhead. For example, with currentX -200 and a maximum of -900, at most 700
     * px. The listener receives rectCount as the index, so rectCount must equal the list size
     * before the add for getRectStartTime to read the new entry.
     */
    public void addRect(long start, long end) {
        isAddingMusic = false;

        if (start > totalTime) return;
        if (end > totalTime && start < totalTime) end = totalTime;
        float length = DurationUtils.progressRatio(end - start, totalTime) * previewLength;
        length = length > (currentX - maxLeftScrollDis) ? (currentX - maxLeftScrollDis) : length;
        MyRectF rectF = new MyRectF();

        rectF.setLength(length);

        float leftX = DurationUtils.progressRatio(start, totalTime) * previewLength;

        Logger.logDebug("MyPlayPreviewView", "leftX===" + leftX + ", length==" + length + ", totalTime=" + totalTime + ", previewLength==" + previewLength
                + ", endTime=" + end + ", startTime=" + start);
        rectF.setLeftX(-leftX);
        rectF.setScreenLeftX(ScreenUtils.getScreenWidth(context) / 2);
        LogUtils.log("MyPlayPreviewView", "myRectF:" + rectF.toString());
        rectList.add(rectF);
        if (addRectListener != null) {
            addRectListener.onRectAdded(rectCount, getRectStartTime(rectCount), getRectEndTime(rectCount));
        }
        rectCount++;
        postInvalidate();
    }
    /**
     * Adds a rectangle that starts at the playhead. The default length comes from touchTimeMs and
     * is then shortened to the distance from the playhead to the nearest other rectangle start, in
     * either direction, and to the strip left. For example, with previewLength 900, currentX -300,
     * a default of 400 and a neighbor at leftX -500, the length becomes 200. Uncached neighbor
     * times are filled in along the way.
     */
    public void addRectAt(long touchTimeMs) {
        MyRectF rectF = new MyRectF();
        rectF.setLeftX(currentX);
        rectF.setScreenLeftX(ScreenUtils.getScreenWidth(context) / 2);

        float defaultLength = DurationUtils.progressRatio(touchTimeMs, totalTime) * previewLength;
        for (int i = 0; i < rectList.size(); i++) {
            MyRectF rect = rectList.get(i);
            if (rect.rectStartTime == 0 || rect.rectEndTime == 0) {
                rect.rectStartTime = getRectStartTime(i);
                rect.rectEndTime = getRectEndTime(i);
            }
            defaultLength = Math.min(defaultLength, Math.abs(rect.leftX - currentX));
        }
        defaultLength = Math.min(defaultLength,
                previewLength - Math.abs(currentX));
        rectF.setLength(defaultLength);
        currentRect = rectF;
        rectList.add(rectF);
        if (addRectListener != null) {
            addRectListener.onRectAdded(rectCount, getRectStartTime(rectCount), getRectEndTime(rectCount));
        }
        rectCount++;
        postInvalidate();
    }

    /**
     * Moves a rectangle to a new start by shifting leftX by the pixel size of the time difference.
     * leftX grows more negative for a later start. The length is then reset from end minus start.
     * An index of -1 is ignored.
     */
    public void updateRect(int index, long start, long end) {
        if (index == -1 || index > rectList.size()) return;
        long currentStartTime = getRectLeftTime(index);
        MyRectF myRectF = rectList.get(index);
        isAddingMusic = false;
        float leftX = DurationUtils.progressRatio(start - currentStartTime, totalTime) * previewLength;
        leftX = Math.abs(leftX);
        if (currentStartTime > start) {
            myRectF.setLeftX(myRectF.getLeftX() + leftX);
        } else if (currentStartTime < start) {
            myRectF.setLeftX(myRectF.getLeftX() - leftX);
        }
        float length = DurationUtils.progressRatio(end - start, totalTime) * previewLength;

        myRectF.setLength(length);
        Logger.logDebug("as;lkdasda", "leftLength====" + leftX + ", rightLength==" + length + ", starTime==" + start + ", oldStartTime==" + currentStartTime +
                ", endTime==" + end + ", totalTime==" + totalTime + ", previewLength==" + previewLength + ", getScreen_leftX===" + myRectF.getLeftX());

        invalidate();
    }
    /**
     * Sizes the rectangle at 45dp per 1000 units of time, the same scale as the thumbnail slots.
     * For example, if 45dp is 135 px, 2500 gives 337.5 px. The length is capped at the strip left
     * beyond the playhead, except when currentX is exactly 0 or at the end.
     */
    public void addRectFromDuration(long durationMs) {
        isAddingMusic = false;
        float density = DensityUtils.dp2px(context, 45);
        float pixels = durationMs / 1000f * density;
        pixels = pixels > (currentX - maxLeftScrollDis)
                && currentX != maxLeftScrollDis && currentX != 0
                ? currentX - maxLeftScrollDis : pixels;

        MyRectF rect = new MyRectF();
        rect.setLength(pixels);
        rect.setScreenLeftX(ScreenUtils.getScreenWidth(context) / 2);
        rect.setLeftX(currentX);
        // Bounds are set at once so selectRectUnderTouch can see the new rectangle. leftX equals
        // currentX here, so it starts exactly at screenLeftX.
        rect.set(rect.getScreenLeftX() + currentX - rect.getLeftX(),
                verticalPadding,
                rect.getScreenLeftX() + currentX - rect.getLeftX() + rect.getLength(),
                viewHeight - verticalPadding);
        rectList.add(rect);
        if (addRectListener != null) {
            addRectListener.onRectAdded(rectCount, getRectStartTime(rectCount), getRectEndTime(rectCount));
        }
        rectCount++;
        collectVisibleRects();
        lastSelectedIndex = rectList.size() - 1;
        pendingRectSelect = false;
        hasSelectedRect = selectRectUnderTouch();
        postInvalidate();
    }

    public interface AddMusicFinishListener {
        void onAddMusicFinished(boolean isAddSucceed);
    }

    public void setOnAddMusicFinishListener(AddMusicFinishListener listener) {
        addMusicFinishListener = listener;
    }

    /**
     * Ignores out-of-range positions. After removing a rectangle it reselects under the playhead
     * and re-enables automatic selection, because indices after the removed one have shifted.
     */
    public void removeRect(int position) {
        Log.d("rectNum", "rectNum=" + position + ", size===" + rectList.size());
        if (position >= 0 && position < rectList.size()) {
            rectList.remove(position);
            hasSelectedRect = selectRectUnderTouch();
            suppressAutoSelect = false;
            if (!hasSelectedRect) {
                selectedRectIndex = -1;
            }
            rectCount--;
            lastSelectedIndex = 0;
            invalidate();
        }
    }

    /**
     * Selects a rectangle from outside. With preserveCurrentRect true, computeScroll stops
     * reselecting by position until a scroll or removal clears suppressAutoSelect.
     */
    public void selectRect(int index, boolean preserveCurrentRect) {
        pendingRectSelect = true;
        selectedRectIndex = index;
        suppressAutoSelect = preserveCurrentRect;
        invalidate();
    }

    /**
     * Does nothing unless music is being added. The listener is called before the flags clear,
     * then every music rectangle becomes a normal one.
     */
    public void finishAddMusic(boolean addSucceed, boolean rebuildPosition) {
        if (!isAddingMusic) return;
        if (addMusicFinishListener != null) {
            addMusicFinishListener.onAddMusicFinished(addSucceed);
        }
        isAddingMusic = false;
        isProgressUpdating = false;
        for (int i = 0; i < rectList.size(); i++) {
            MyRectF rectF = rectList.get(i);
            if (rectF.isAddMusic()) {
                rectF.setAddMusic(false);
            }
        }
        // Shifts the thumbnail tiling by one pixel for the next draw. onDraw restores startX to
        // viewWidth / 2 after tiling.
        if (rebuildPosition) {
            startX = startX + 1;
        }
        invalidate();
    }
    /**
     * Ignores a null bitmap, an absent list, or an index past the end, then recomputes the strip
     * length from the same list.
     */
    public void replaceBitmap(int index, Bitmap bitmap) {
        if (bitmaps == null || bitmap == null || index >= bitmaps.size()) return;
        bitmaps.set(index, bitmap);
        setBitmapDatas(bitmaps);
    }

    /**
     * Zeroing previewLength makes onDraw draw nothing until new bitmaps arrive. maxLeftScrollDis
     * keeps its old value.
     */
    public void clearBitmaps() {
        if (bitmaps != null) {
            bitmaps.clear();
            bitmaps = null;
        }
        previewLength = 0;
        lastVisibleStart = -1;
        invalidate();
    }
    /**
     * Playback entry point. Setting isProgressUpdating makes onDraw place the strip from
     * progressPosition. Updates are skipped while a handle is dragged or the strip is touched, so
     * the finger keeps control. If growing music collides with a rectangle, adding stops instead
     * of moving.
     */
    public void updateProgress(int progress) {
        currentProgress = progress;
        dispatchVisibleStart(currentProgress);
        isProgressUpdating = true;
        Logger.logDebug("papapap", "progress===" + progress + ", totaltime==" + totalTime);
        if (totalTime == 0 || isDraggingLeftHandle || isDraggingRightHandle || isTouchingPreview) return;
        updateCanAutoAdd();
        Logger.logDebug("updateProgress", "progress===" + progress + ", canAutoAdd==" + canAutoAdd);
        if (isAddingMusic && !canAutoAdd) {
            finishAddMusic(true, false);
            return;
        }
        progressOffset = DurationUtils.progressRatio(progress, totalTime) * previewLength;

        // Negated because strip offsets grow more negative as time advances.
        progressPosition = -progressOffset;
        postInvalidate();
    }

    public int getBitmapSize() {
        if (bitmaps == null) {
            return 0;
        }
        return bitmaps.size();
    }

    /**
     * Start-label time that onDraw computed from currentX on the last frame.
     */
    public long getStarTime() {
        return startTime;
    }

    public void setInRect(boolean selected) {
        hasSelectedRect = selected;
        invalidate();
    }

    public void setScrollToRecListener(ScrollToRectListener listener) {
        scrollToRectListener = listener;
    }

    public void setAddRecInfoListener(AddRectListener listener) {
        addRectListener = listener;
    }

    public interface AddRectListener {
        void onRectAdded(int index, long start, long end);
    }

    /**
     * These return the live lists that collectVisibleRects rebuilds, so their contents change on
     * later scrolls.
     */
    public List<Integer> getHideInteger() {
        return hideIndices;
    }

    public List<Integer> getShowInteger() {
        return showIndices;
    }

    /**
     * The strip is one 45dp slot per bitmap. For example, 10 bitmaps at 135 px give previewLength
     * 1350 and a scroll limit of -1350.
     */
    public void setBitmapDatas(List<Bitmap> bitmaps) {
        if (bitmaps == null) return;
        previewLength = bitmaps.size() * DensityUtils.dp2px(context, 45);
        Logger.logDebug("previewLength", "previewLength===" + previewLength);

        this.maxLeftScrollDis = -previewLength;
        invalidate();
    }

    /**
     * The end label shows endTime, which is set to the full duration here.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        startTime = 0;
        endTime = totalTime;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the view is measured and thumbnails and a strip length exist.
        if (viewWidth == 0 || viewHeight == 0) return;
        if (bitmaps == null || bitmaps.isEmpty()) return;
        if (previewLength == 0) return;
        clipRect.set(0, 0, viewWidth, viewHeight);
        canvas.clipRect(clipRect);
        // While playback drives the view, currentX follows progressPosition, and totalScrollX is
        // solved back so that scrolling resumes from the same spot.
        if (isProgressUpdating && !isTouchingPreview) {
            if (progressPosition <= maxLeftScrollDis) {
                progressPosition = maxLeftScrollDis;
            }
            currentX = progressPosition;
            totalScrollX = currentX - scroller.getCurrX();
        } else {
            if (totalScrollX + scroller.getCurrX() <= maxLeftScrollDis) {
                totalScrollX = maxLeftScrollDis - scroller.getCurrX();
            } else if (totalScrollX + scroller.getCurrX() >= 0) {
                totalScrollX = -scroller.getCurrX();
            }
            currentX = totalScrollX + scroller.getCurrX();
        }

        // While music is being added, the playhead may not move before the start of the rectangle
        // being grown.
        if (isAddingMusic && currentRect != null && currentX > currentRect.getLeftX()) {
            currentX = currentRect.getLeftX();
        }

        dispatchVisibleStart(getCurrentTime());

        // Tiles thumbnails from the strip's screen start, advancing startX by one slot each time.
        // It stops at the first null or recycled bitmap.
        for (int i = 0; i < bitmaps.size(); i++) {
            tmpRect.set(0, 0, 0, 0);
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap == null || bitmap.isRecycled()) break;
            tmpRect.set((int) (startX + currentX), verticalPadding, (int) (startX + currentX + bitmapWidth), viewHeight - verticalPadding);

            canvas.drawBitmap(bitmap, null, tmpRect, linePaint);
            startX = startX + bitmapWidth;
        }
        startX = viewWidth / 2;
        // The start label uses -maxLeftScrollDis, which is previewLength, as the divisor.
        startTime = (long) (DurationUtils.progressRatio(-currentX, -maxLeftScrollDis) * totalTime);
        String starSt = TimeFormatter.format(startTime, "mm:ss.S");
        String endEnd = TimeFormatter.format(this.endTime, "mm:ss.S");
        // Each label is centered 24dp from its edge, with its baseline one text height above the
        // thumbnail band.
        canvas.drawText(starSt, DensityUtils.dp2px(getContext(), 24)
                        - textPaint.measureText(starSt) / 2,
                verticalPadding - textPaint.getTextSize(), textPaint);
        canvas.drawText(endEnd, viewWidth - DensityUtils.dp2px(getContext(), 24)
                        - textPaint.measureText(endEnd) / 2,
                verticalPadding - textPaint.getTextSize(), textPaint);
        // With no rectangles, only the playhead line is drawn.
        if (rectList.isEmpty()) {
            canvas.drawLine(startX, verticalPadding / 2, startX, viewHeight - verticalPadding / 2, linePaint);
            return;
        }

        // A rectangle's screen left is screenLeftX + currentX - leftX, so it reaches the center
        // line exactly when currentX equals its leftX.
        for (int i = 0; i < rectList.size(); i++) {
            if (hasSelectedRect) {
                if (selectedRectIndex != i || isEdgeScrollingLeft) {
                    rectPaint.setColor(rectColor);
                } else {
                    rectPaint.setColor(selectRectColor);
                }
            } else {
                rectPaint.setColor(rectColor);
            }

            MyRectF rect = rectList.get(i);
            // The selected rectangle is first drawn at its old bounds while the left edge scrolls.
            // During a right-edge scroll its right edge stays where the drag left it.
            if (selectedRectIndex == i) {
                if (isEdgeScrollingLeft) {
                    canvas.drawRect(rect, rectPaint);
                } else {
                    rect.set(rect.getScreenLeftX() + currentX - rect.getLeftX(), verticalPadding,
                            rect.getScreenLeftX() + currentX - rect.getLeftX() + rect.length,
                            viewHeight - verticalPadding);
                }
                if (isEdgeScrollingRight) {
                    rect.set(rect.getScreenLeftX() + currentX - rect.getLeftX(), rect.top, rect.right,
                             rect.bottom);
                } else {
                    rect.set(rect.getScreenLeftX() + currentX - rect.getLeftX(), verticalPadding,
                            rect.getScreenLeftX() + currentX - rect.getLeftX() + rect.length,
                            viewHeight - verticalPadding);

                }
            } else {
                // A music rectangle in progress always ends at screenLeftX, so it grows with the
                // playhead.
                if (rect.isAddMusic()) {
                    rect.set(rect.getScreenLeftX() + currentX - rect.getLeftX(), verticalPadding,
                            rect.getScreenLeftX(),
                            viewHeight - verticalPadding);
                } else {
                    rect.set(rect.getScreenLeftX() + currentX - rect.getLeftX(), verticalPadding,
                            rect.getScreenLeftX() + currentX - rect.getLeftX() + rect.length,
                            viewHeight - verticalPadding);
                }
            }
            // The stored length is resynced from the drawn width, which is how music growth and
            // right-edge scrolling change the length.
            rect.setLength(rect.right - rect.left);
            canvas.drawRect(rect, rectPaint);
        }
        // Handles sit just outside the selected rectangle. Their rectangles are stored for the
        // isInLeftHandle and isInRightHandle hit tests.
        if (hasSelectedRect) {
            if (selectedRectIndex != -1) {
                if (selectedRectIndex >= rectList.size()) return;
                MyRectF rect = rectList.get(selectedRectIndex);
                if (rect != null) {
                    leftDrawable.setBounds((int) (rect.left - handleWidth), (int) rect.top,
                            (int) rect.left,
                            (int) rect.bottom);
                    rightDrawable.setBounds((int) rect.right, (int) rect.top,
                            (int) (rect.right + handleWidth),
                            (int) rect.bottom);

                    leftHandleRect.set((int) (rect.left - handleWidth), (int) rect.top, (int) rect.left,
                            (int) rect.bottom);
                    rightHandleRect.set((int) rect.right, (int) rect.top,
                            (int) (rect.right + handleWidth), (int) rect.bottom);

                    leftDrawable.draw(canvas);
                    rightDrawable.draw(canvas);
                }
            }
        } else if (needsSelectCheck) {
            hasSelectedRect = selectRectUnderTouch();
            invalidate();
            needsSelectCheck = false;
        }
        // The playhead is drawn last, so it stays on top of the rectangles.
        canvas.drawLine(startX, verticalPadding / 2, startX, viewHeight - verticalPadding / 2, linePaint);
    }

    /**
     * The return value does not matter here, because onTouchEvent sends every event it does not
     * consume itself to the detector.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * A tap stops any fling, so the strip halts where it was tapped.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    /**
     * distanceX is positive when the finger moves left, so subtracting it moves the strip left and
     * advances time. Each scroll step reselects and reports the rectangle under the playhead.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Logger.logDebug("MyPlayPreviewView", "onScroll");
        totalScrollX = totalScrollX + (-distanceX);
        boolean inAnyRect = selectRectUnderTouch();
        hasSelectedRect = inAnyRect;
        suppressAutoSelect = false;
        if (scrollToRectListener != null) {
            if (inAnyRect) {
                scrollToRectListener.onScrollToRect(true, selectedRectIndex);
            } else {
                scrollToRectListener.onScrollToRect(false, -1);
            }
        }
        collectVisibleRects();
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * The fling counts as a seek only if the touch began on the strip and no handle was being
     * dragged. computeScroll then reports seeking and the final seek end.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Logger.logDebug("MyPlayPreviewView", "onFling");
        if (isTouchingPreview) {
            if (!isDraggingLeftHandle && !isDraggingRightHandle) {
                isFlinging = true;
            }
        }
        flingScroller((int) velocityX);
        return true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, a fling is stopped, seeking starts if the touch is on the strip, and a
        // touch on a selected handle starts a drag. That drag returns early so the gesture
        // detector never scrolls the strip.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isFlinging) {
                    scroller.forceFinished(true);
                    isFlinging = false;
                }
                lastTouchX = event.getRawX();
                touchY = event.getY();
                Logger.logDebug("checkIsTouchPreview", "isTouch===" + isTouchingPreview(lastTouchX, touchY));
                if (isTouchingPreview(lastTouchX, touchY) && seekListener != null) {
                    seekListener.onSeekTouch();
                    isProgressUpdating = false;
                }
                if (isInLeftHandle(lastTouchX, touchY) && isTouchingCurrentRect()) {
                    isDraggingLeftHandle = true;
                    return true;
                } else if (isInRightHandle(lastTouchX, touchY) && isTouchingCurrentRect()) {
                    isDraggingRightHandle = true;
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // This local currentX is the finger's raw X and hides the field. this.currentX is
                // the strip offset.
                float currentX = event.getRawX();

                if (selectedRectIndex != -1) {
                    if (selectedRectIndex >= rectList.size()) return false;
                    MyRectF currentRect = rectList.get(selectedRectIndex);
                    // The left handle moves the whole rectangle and keeps its length. A rightward
                    // delta moves it later, clamped so its end stays within the strip. For
                    // example, with limit -900, length 200, leftX -650 and delta 100, -750 - 200
                    // is below the limit, so leftX becomes -700.
                    if (isDraggingLeftHandle) {
                        leftDragDelta = currentX - lastTouchX;
                        if (leftDragDelta > 0) {
                            if (mode == 0) {
                                updateDragCollision(leftDragDelta);
                                if (!canDragLeftHandle) {
                                    return true;
                                }
                            }
                            isEdgeScrollingLeft = false;
                            if (currentRect.right < viewWidth * 4 / 5) {
                                if (currentRect.getLeftX() - currentRect.getLength() > maxLeftScrollDis) {
                                    if (totalScrollX > maxLeftScrollDis + currentRect.right - startX) {
                                        currentRect.setLeftX(
                                                currentRect.getLeftX() - leftDragDelta - currentRect.getLength() < maxLeftScrollDis ? maxLeftScrollDis + currentRect.getLength() : currentRect.getLeftX() - leftDragDelta);
                                    }
                                } else {
                                    ViewCompat.postInvalidateOnAnimation(this);
                                    return true;
                                }
                            } else if (currentRect.getLeftX() - currentRect.getLength() >= maxLeftScrollDis) {
                                isEdgeScrollingLeft = true;
                                Logger.logDebug("test-22", "mTotalScrollX==" + totalScrollX + ", mMaxLeftScrollDis==" + maxLeftScrollDis + ", distance==" + (currentRect.right - startX));
                                totalScrollX = totalScrollX - 20;
                                currentRect.setLeftX(currentRect.getLeftX() - 20 - currentRect.getLength() < maxLeftScrollDis ? maxLeftScrollDis + currentRect.getLength() : currentRect.getLeftX() - 20);
                            } else {
                                if (currentRect.getLeftX() - currentRect.getLength() < maxLeftScrollDis) {
                                    currentRect.setLeftX(currentRect.getLength() + maxLeftScrollDis);
                                }
                            }
                        } else if (leftDragDelta < 0) {
                            if (mode == 0) {
                                updateDragCollision(leftDragDelta);
                                if (!canDragRightHandle) {
                                    return true;
                                }
                            }
                            isEdgeScrollingLeft = false;
                            if (currentRect.left > viewWidth / 5) {
                                Logger.logDebug("mTotalScrollX", "mTotalScrollX===" + totalScrollX);
                                if (this.currentX < currentRect.left - startX) {
                                    float newLeftX = currentRect.getLeftX() - leftDragDelta;
                                    newLeftX = newLeftX > 0 ? 0 : newLeftX;
                                    newLeftX = newLeftX - currentRect.getLength() >= maxLeftScrollDis ? newLeftX : maxLeftScrollDis + currentRect.getLength();
                                    currentRect.setLeftX(newLeftX);
                                }
                            } else {
                                isEdgeScrollingLeft = true;
                                if (currentRect.getLeftX() < 0) {
                                    Logger.logDebug("test-33", "getLeftX===" + currentRect.getLeftX());
                                    float left = currentRect.getLeftX() + 20;
                                    left = left > 0 ? 0 : left;
                                    currentRect.setLeftX(left);
                                    totalScrollX = totalScrollX + 20;
                                } else if (currentRect.getLeftX() >= 0) {
                                    Logger.logDebug("test-33", "jsjs  getLeftX===" + currentRect.getLeftX() + ", mcurrentx==" + this.currentX
                                            + ", screenX==" + currentRect.getScreenLeftX() + ", left==" + currentRect.left);
                                    currentRect.setLeftX(0);
                                }
                            }
                        }
                        // Returning here keeps handle drags away from the gesture detector.
                        this.lastTouchX = currentX;
                        ViewCompat.postInvalidateOnAnimation(this);
                        return true;
                    } else if (isDraggingRightHandle) {
                        rightDragDelta = currentX - lastTouchX;
                        if (rightDragDelta > 0) {
                            if (mode == 0) {
                                updateRightCollision(rightDragDelta);
                                if (!canExtendRight) {
                                    return true;
                                }
                            }
                            isEdgeScrollingRight = false;
                            if (currentRect.right < viewWidth * 4 / 5) {
                                if (currentRect.getLeftX() - currentRect.getLength() <= maxLeftScrollDis) {
                                    return true;
                                }
                                float newLength = currentRect.getLength() + rightDragDelta;
                                currentRect.setLength(currentRect.getLeftX() - newLength < maxLeftScrollDis ? currentRect.getLeftX() - maxLeftScrollDis : newLength);
                            } else if (currentRect.getLeftX() - currentRect.getLength() >= maxLeftScrollDis) {
                                isEdgeScrollingRight = true;
                                this.totalScrollX = this.totalScrollX - 20;
                                float newLength = currentRect.getLength() + 20;
                                currentRect.setLength(currentRect.getLeftX() - newLength < maxLeftScrollDis ? currentRect.getLeftX() - maxLeftScrollDis : newLength);
                            } else if (currentRect.getLeftX() - currentRect.getLength() < maxLeftScrollDis) {
                                currentRect.setLength(currentRect.getLeftX() - maxLeftScrollDis);
                            }
                        } else if (rightDragDelta < 0) {
                            isEdgeScrollingRight = false;
                            if (currentRect.left < 0) {
                                isEdgeScrollingRight = true;
                                this.totalScrollX = this.totalScrollX + 20;
                                float newLength = currentRect.getLength() - 20;
                                if (currentRect.getLeftX() - newLength < maxLeftScrollDis) newLength = currentRect.getLeftX() - maxLeftScrollDis;
                                float minLength = DurationUtils.progressRatio(500, totalTime) * previewLength;
                                currentRect.setLength(newLength < minLength ? minLength : newLength);
                            } else if (currentRect.left >= 0) {
                                isEdgeScrollingRight = false;
                                float minLength = DurationUtils.progressRatio(500, totalTime) * previewLength;
                                if (currentRect.getLength() > minLength) {
                                    float newLength = currentRect.getLength() + rightDragDelta;
                                    newLength = newLength < minLength ? minLength : newLength;
                                    currentRect.setLength(currentRect.getLeftX() - newLength < maxLeftScrollDis ? currentRect.getLeftX() - maxLeftScrollDis : newLength);
                                } else {
                                    return true;
                                }
                            }
                        }
                        this.lastTouchX = currentX;
                        ViewCompat.postInvalidateOnAnimation(this);
                        return true;
                    }
                }

                // A plain drag on the strip reports the time under the playhead for each move.
                if (isTouchingPreview && seekListener != null) {
                    Logger.logDebug("onSeekProgress", "onSeekProgressv");
                    seekListener.onSeeking(getCurrentTime());
                }
                break;

            // On release after a handle drag, the listener gets the new times, and totalScrollX is
            // shifted so the moved edge lands on the center line. For example, with a left edge at
            // 700 in a 1000 px view, totalScrollX drops by 200.
            case MotionEvent.ACTION_UP:
                wasTouchingPreview = isTouchingPreview;
                if (selectedRectIndex != -1) {
                    if (selectedRectIndex >= rectList.size()) {
                        if (wasTouchingPreview) {
                            wasTouchingPreview = false;
                            isTouchingPreview = false;
                            if (seekListener != null) {
                                seekListener.onSeekEnd(getCurrentTime());
                            }
                        }
                        // A selection index past the list ends the seek and returns before the
                        // gesture detector sees the release.
                        return false;
                    }
                    MyRectF currentRect = rectList.get(selectedRectIndex);
                    if (isDraggingLeftHandle) {
                        if (seekListener != null) {
                            seekListener.onRectMoved(selectedRectIndex, getRectStartTime(selectedRectIndex), getRectEndTime(selectedRectIndex));
                        }
                        totalScrollX -= (currentRect.left - viewWidth / 2);
                    }
                    if (isDraggingRightHandle) {
                        if (seekListener != null) {
                            seekListener.onRectResized(selectedRectIndex, getRectEndTime(selectedRectIndex));
                        }
                        totalScrollX -= (currentRect.right - viewWidth / 2);
                    }
                }
                hasSelectedRect = selectRectUnderTouch();
                isDraggingLeftHandle = false;
                isDraggingRightHandle = false;
                isEdgeScrollingLeft = false;
                isEdgeScrollingRight = false;
                ViewCompat.postInvalidateOnAnimation(this);
                break;
        }

        // Every event not consumed above reaches the detector, which drives onScroll and onFling.
        gestureDetector.onTouchEvent(event);
        // The seek ends on release, unless a fling is running. In that case computeScroll sends
        // onSeekEnd when the fling stops.
        if (wasTouchingPreview) {
            wasTouchingPreview = false;
            isTouchingPreview = false;
            if (!isFlinging && seekListener != null) {
                seekListener.onSeekEnd(getCurrentTime());
            }
        }

        return true;
    }

    /**
     * Scrolling right is possible while part of the strip remains beyond the playhead. Scrolling
     * left is possible once currentX is below 0.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (direction > 0) {
            if (previewLength + currentX > 0) {
                return true;
            }
        } else if (-currentX > 0) {
            return true;
        }
        return false;
    }

    /**
     * Runs on each draw pass. It keeps the selection and the visible and hidden lists in step with
     * the strip position, and reports the rectangle state every time, not only on change.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (!isDraggingLeftHandle && !isDraggingRightHandle) {
            if (!suppressAutoSelect) {
                hasSelectedRect = selectRectUnderTouch();
            }
        }
        collectVisibleRects();
        if (scrollToRectListener != null) {
            if (hasSelectedRect) {
               scrollToRectListener.onScrollToRect(true, selectedRectIndex);
            } else {
               scrollToRectListener.onScrollToRect(false, -1);
            }
        }
        Logger.logDebug("MyPlayPreviewView", "computeScroll=");
        // While the scroller is still moving, another frame is scheduled and fling progress is
        // reported as a seek. When it stops, a running fling ends with onSeekEnd.
        if (scroller.computeScrollOffset()) {
            ViewCompat.postInvalidateOnAnimation(this);

            if (isFlinging && !isProgressUpdating && seekListener != null) {
                seekListener.onSeeking(getCurrentTime());
            }
        } else {
            if (isFlinging) {
                isFlinging = false;
                if (!isProgressUpdating && seekListener != null) {
                    seekListener.onSeekEnd(getCurrentTime());
                }
            }
        }

        // While the finger is on the strip and playback is not driving it, each frame reports the
        // current time.
        if (!isProgressUpdating && isTouchingPreview && seekListener != null) {
            seekListener.onSeeking(getCurrentTime());
        }
    }

    /**
     * Public start-time conversion with range checks. It returns 0 for -1 or an index past the
     * end.
     */
    public long getRectLeftTime(int index) {
        long leftTime = 0;
        if (index >= rectList.size() || index == -1) return leftTime;
        MyRectF rectF = rectList.get(index);

        float leftTimePercent = DurationUtils.progressRatio(-rectF.getLeftX(), previewLength);

        leftTime = (long) (totalTime * leftTimePercent);

        return leftTime;
    }

    /**
     * The end time is taken from -leftX + length and capped at totalTime, so rounding cannot
     * report a time past the clip.
     */
    public long getClampedRectEnd(int index) {
        if (index >= rectList.size() || index ==-1) return 0;
        MyRectF rectF = rectList.get(index);
        float endTimePercent = DurationUtils.progressRatio(-rectF.getLeftX() + rectF.getLength(), previewLength);
        long endTime = (long) (totalTime * endTimePercent);
        return Math.min(endTime, totalTime);
    }

    /**
     * Finds the thumbnail slot at the left edge of the view. For example, with totalTime 10000, 10
     * bitmaps and currentTime 5000, position is 5. With viewWidth 1080 and bitmapWidth 135, the
     * offset is 4, so the index is 1. Without bitmaps, it assumes one slot per 1000 units, with at
     * least one. The result is clamped to a valid slot.
     */
    public int getPreviewIndex(long currentTime, long totalTime) {
        if (totalTime <= 0 || bitmapWidth <= 0) return 0;
        int bitmapCount = (bitmaps != null && !bitmaps.isEmpty())
                ? bitmaps.size()
                : Math.max(1, (int) (totalTime / 1000));
        float progress = Math.max(0f, Math.min(1f, (float) currentTime / totalTime));
        float position = progress * bitmapCount;
        // The current time sits at the center line, so shift back by half the view width in thumbnails.
        float centerOffset = viewWidth > 0 ? viewWidth / (bitmapWidth * 2f) : 0;
        int index = (int) Math.floor(position - centerOffset);
        return Math.max(0, Math.min(bitmapCount - 1, index));
    }

    /**
     * Returns the live list, so changes made by the caller show up in the next draw.
     */
    public ArrayList<MyRectF> getSelectRect() {
        return rectList;
    }

    /**
     * Replaces the list and syncs rectCount with it. Selection state is left as it was.
     */
    public void setRectData(ArrayList<MyRectF> rectList) {
        this.rectList = rectList;
        rectCount = rectList.size();
    }

    public int getMode() { return mode; }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * An inner class, so screenLeftX starts from the outer viewWidth at construction. The
     * inherited RectF bounds hold the last drawn screen position, while leftX and length hold
     * timeline offsets. rectStartTime and rectEndTime are caches filled by the collision checks.
     */
    public class MyRectF extends RectF {
        /**
         * leftX is the negative strip offset of the start, and leftX - length is the offset of the
         * end.
         */
        private float screenLeftX = viewWidth / 2,
                leftX, length, updateLeftLength, updateRightLenth;
        private int type;
        private long rectStartTime, rectEndTime;
        private boolean isAddMusic;

        public float getLeftX() {
            return leftX;
        }

        public float getLength() {
            return length;
        }

        public float getScreenLeftX() {
            return screenLeftX;
        }

        public boolean isAddMusic() {
            return isAddMusic;
        }

        public void setAddMusic(boolean addMusic) {
            isAddMusic = addMusic;
        }

        public void setLeftX(float leftX) {
            this.leftX = leftX;
        }

        public void setLength(float length) {
            this.length = length;
        }

        public void setScreenLeftX(float screenLeftX) {
            this.screenLeftX = screenLeftX;
        }

        /**
         * Lists the offsets, cached times and music flag.
         */
        @Override
            public String toString() {
                return "MyRectF{" +
                        "screen_leftX=" + screenLeftX +
                        ", leftX=" + leftX +
                        ", length=" + length +
                        ", type=" + type +
                        ", updateLeftLength=" + updateLeftLength +
                        ", updateRightLenth=" + updateRightLenth +
                        ", startTime=" + rectStartTime +
                        ", endTime=" + rectEndTime +
                        ", isAddMusic=" + isAddMusic +
                        '}';
            }
        }

}
