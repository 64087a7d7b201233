/*
 * Shows a collage of photos laid out in template cells, and lets the user select, pan, pinch-zoom,
 * rotate, resize and swap cell contents by touch. setTemplate builds one CollageCell per layout
 * entry and one shape per shape entry, sizes them through TemplateLayoutHelper and gives photo i
 * to cell i. Each cell holds an index into the shared collagePhotos list, so every method that
 * adds or removes photos must keep those indices in step. refreshPhotos decodes bitmaps on a
 * worker thread and binds them back on the UI thread. onTouchEvent drives the Action state machine
 * that onDraw reads to choose what it paints.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.view.collage.template.LayoutInfo;
import com.prisario.photoeditor.view.collage.template.ShapeInfo;
import com.prisario.photoeditor.view.collage.template.Template;

import dl.CollageCell;
import dl.CollageListener;
import dl.CollageShape;
import dl.ShapeLayout;
import dl.TemplateLayout;

import collage.layout.TemplateLayoutHelper;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourcesR;

import uo.ResettableMatrix;

import executor.ThreadPool;

import app.util.ListUtils;
import vo.MathUtils;

import com.prisario.videoeditor.utils.DensityUtils;
import yn.FileUtil;

import yj.AdjustFilter;
import yj.AdjustItem;

import zk.BitmapLoader;
import zk.SettingsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class CollageView extends View {

    /**
     * Applied to the canvas at the start of every onDraw, so anti-aliasing and bitmap filtering
     * are switched on for all paints, including those the cells use.
     */
    private PaintFlagsDrawFilter drawFilter;
    private CollageActivity activity;
    private Template template;
    private List<CollageCell> layouts;
    private List<CollageShape> shapes;
    private AdjustFilter adjustFilter;
    private AdjustItem filter;
    private int filterSetPosition;
    private AdjustItem glitchFilter;
    /**
     * Only stored and reported here; setting it also invalidates the container view.
     */
    private boolean adjusting = false;
    /**
     * paddingPx and spacePx are not pixel counts. spaceToPx and borderToPx scale them as
     * percentages of getMaxSpace.
     */
    private int paddingPx;
    private int spacePx;
    private int radius;
    private int maxBorder;
    /**
     * Percentage of maxBorder used as the cell border width; setBorderRatio changes it.
     */
    private int borderRatio = 50;
    /**
     * Derived as maxBorder * borderRatio / 100 with integer division. A maxBorder of 45 and a
     * ratio of 33 gives 1485 / 100 = 14 px.
     */
    private int borderWidth;
    private int borderColor = 0;
    private Paint strokePaint;
    private Drawable handleLeft;
    private Drawable handleRight;
    private Drawable handleTop;
    private Drawable handleBottom;
    private int handleWidth;
    private int handleHeight;
    private int sideHandleWidth;
    private int sideHandleHeight;
    /**
     * The selected cell, or null. During SWAP1 and SWAP2 it is the cell whose photo is being
     * moved.
     */
    private CollageCell currentLayout;
    private List<CollagePhoto> collagePhotos;
    private CollageListener listener;
    private int viewWidth, viewHeight;
    /**
     * Touch state. onPointerDown, onPointerMove and onActionUp move it between NONE, DOWN, MOVE,
     * ZOOM, DOUBLE_TAP, ADJUST, SWAP1 and SWAP2, and onDraw reads it.
     */
    private Action action;
    private Bitmap swapBitmap;
    private CollageCell swapTarget;
    private Paint swapBitmapPaint;
    private Paint swapTargetPaint;
    private Paint swapPathPaint;
    private DashPathEffect dashEffect;
    private boolean showBorder;
    /**
     * Places the floating copy of the lifted bitmap while a long-press drag (SWAP1) is under way.
     */
    private Matrix swapMatrix = new ResettableMatrix();
    private boolean adjustEnabled = true;
    private boolean moveEnabled = true;
    private boolean swapEnabled = true;
    private Drawable activeHandle;
    /**
     * Set by the methods that change which photos are used; refreshPhotos clears it once bitmaps
     * are bound.
     */
    private boolean dirty;
    /**
     * When true, onDraw leaves out empty cells, the selection outline and the handles.
     */
    private boolean outputMode = false;
    /**
     * Posted 250 ms after a quick release. A second touch within that window cancels it, so a
     * double tap never also counts as a single click.
     */
    private Runnable singleTapRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentLayout != null && listener != null) {
                listener.onLayoutClicked(currentLayout);
            }
        }
    };
    // Long press on a cell lifts its bitmap so it can be dragged onto another cell
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // The action check lets a move, pinch or double tap that happened during the 500 ms
            // wait cancel the lift, because each of them leaves action set to something other than
            // DOWN.
            if (action == Action.DOWN && currentLayout != null) {
                action = Action.SWAP1;
                swapBitmap = currentLayout.getBitmap();
                swapMatrix.set(currentLayout.getBitmapMatrix());
                // The cell's centre is mapped through the cell matrix, and the bitmap matrix is
                // shifted by the difference. This lines the floating copy up with where the cell
                // shows it, before it is enlarged by 10% about that centre.
                float[] p = {currentLayout.getBounds().centerX(), currentLayout.getBounds().centerY()};
                float[] p2 = new float[2];
                currentLayout.getMatrix().mapPoints(p2, p);
                swapMatrix.postTranslate(p[0] - p2[0], p[1] - p2[1]);
                swapMatrix.postScale(1.1f, 1.1f, currentLayout.getBounds().centerX(), currentLayout.getBounds().centerY());
                invalidate();
            }
        }
    };
    /**
     * Time of the last tap that did not count as a double tap. It is shared by all cells, so quick
     * taps on two different cells also make a double tap.
     */
    private long lastTapTime;
    /**
     * Last seen positions of pointers 0 and 1. onPointerMove overwrites them on every event, so
     * each move works with the change since the previous event, not since the first touch.
     */
    protected PointF downPoint = new PointF();
    protected PointF secondPoint = new PointF();

    public CollageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (CollageActivity) context;
        // The view always renders through a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Clears no flags and sets the anti-alias and bitmap-filter flags on every paint drawn
        // while this filter is on the canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paddingPx = SettingsManager.getInstance().getPadding();
        spacePx = SettingsManager.getInstance().getSpace();
        radius = SettingsManager.getInstance().getRadius();
        layouts = new ArrayList<>();
        shapes = new ArrayList<>();
        maxBorder = DensityUtils.dp2px(context, 16);
        borderWidth = maxBorder * borderRatio / 100;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(ContextCompat.getColor(context, ResourceIds.selectedBorderColor));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DensityUtils.dp2px(context, 2));

        // mutate gives each handle its own drawable state, so the left and right copies, and the
        // top and bottom copies, of the same resource can be changed apart.
        handleLeft = ContextCompat.getDrawable(context, DrawableIds.adjustHandleVertical).mutate();
        handleTop = ContextCompat.getDrawable(context, DrawableIds.adjustHandleHorizontal).mutate();
        handleRight = ContextCompat.getDrawable(context, DrawableIds.adjustHandleVertical).mutate();
        handleBottom = ContextCompat.getDrawable(context, DrawableIds.adjustHandleHorizontal).mutate();
        // Left and right handles are narrow and tall (16 by 32 dp); top and bottom handles are
        // wide and flat (32 by 16 dp).
        handleWidth = DensityUtils.dp2px(context, 16);
        handleHeight = DensityUtils.dp2px(context, 32);
        sideHandleWidth = DensityUtils.dp2px(context, 32);
        sideHandleHeight = DensityUtils.dp2px(context, 16);

        swapBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        swapBitmapPaint.setAlpha(200);

        swapTargetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        swapTargetPaint.setColor(0xFFFF0000);
        swapTargetPaint.setStyle(Paint.Style.STROKE);
        swapTargetPaint.setStrokeWidth(DensityUtils.dp2px(context, 2));

        swapPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        swapPathPaint.setColor(0xFFFF0000);
        swapPathPaint.setStyle(Paint.Style.STROKE);
        swapPathPaint.setStrokeWidth(DensityUtils.dp2px(context, 2));

        dashEffect = new DashPathEffect(new float[]{4, 4}, 0);
    }

    /**
     * Replaces the whole layout: the template entries are initialised, cells and shapes are
     * rebuilt, the selection is cleared and all photo bitmaps are reloaded. Cells created before
     * the first onSizeChanged get a size of 0 by 0; onSizeChanged lays them out again once the
     * real size is known.
     */
    public void setTemplate(Template template) {
        for (LayoutInfo layoutInfo : template.getLayoutInfo()) {
            layoutInfo.init();
        }
        if (template.getShapeInfo() != null) {
            for (ShapeInfo shapeInfo : template.getShapeInfo()) {
                shapeInfo.init();
            }
        }

        this.template = template;
        // The listener hears of the change before the new cells exist, so it must not rely on
        // getCollageLayouts at that point.
        if (listener != null) {
            listener.onTemplateChanged();
        }
        layouts.clear();
        for (LayoutInfo layoutInfo : template.getLayoutInfo()) {
            TemplateLayout layout = new TemplateLayout(activity, this, template, layoutInfo, viewWidth, viewHeight);
            layout.setBorderColor(borderColor);
            layout.setBorderWidth(borderWidth);
            layouts.add(layout);
        }
        // Padding goes in through spaceToPx and spacing through borderToPx. The two use the same
        // formula, so both are percentages of getMaxSpace.
        TemplateLayoutHelper.layoutCells(activity, template, layouts, viewWidth, viewHeight, spaceToPx(paddingPx), borderToPx(spacePx));
        for (CollageCell layout : layouts) {
            layout.prepare();
        }
        // Photos are given to cells in order. With 4 cells and 2 photos, cells 0 and 1 get photos
        // 0 and 1, and cells 2 and 3 keep the index they were built with.
        if (!ListUtils.isEmpty(collagePhotos)) {
            for (int i = 0; i < layouts.size(); i++) {
                if (i < collagePhotos.size()) {
                    layouts.get(i).setPhotoIndex(i);
                }
            }
        }
        shapes.clear();
        if (template.getShapeInfo() != null) {
            for (ShapeInfo shapeInfo : template.getShapeInfo()) {
                ShapeLayout shapeLayout = new ShapeLayout(activity, shapeInfo);
                shapes.add(shapeLayout);
            }
            // Shapes are placed after the cells, because layoutShapes is given the cell list.
            TemplateLayoutHelper.layoutShapes(template, layouts, shapes, viewWidth, viewHeight, spaceToPx(paddingPx), borderToPx(spacePx));
        }

        // activeHandle is cleared too, since the old handle belonged to a cell that no longer
        // exists.
        currentLayout = null;
        activeHandle = null;
        refreshPhotos();
    }

    /**
     * Exchanges the photo indices of two cells and also exchanges their pan, zoom and rotate
     * matrices, so each photo keeps its own transform in its new cell.
     */
    private void swapLayoutPositions(CollageCell layout1, CollageCell layout2) {
        if (layout1 == null || layout2 == null) {
            return;
        }
        int photo1Index = layout1.getPhotoIndex();
        int photo2Index = layout2.getPhotoIndex();
        Matrix matrix1 = new Matrix(layout1.getMatrix());
        Matrix matrix2 = new Matrix(layout2.getMatrix());
        layout1.setPhotoIndex(photo2Index);
        // Before being used, the other cell's matrix is moved so that it maps this cell's centre p
        // back onto p. The new matrix maps p to p2 + (p - p2) = p, while scale and rotation stay
        // unchanged.
        float[] p = {layout1.getBounds().centerX(), layout1.getBounds().centerY()};
        float[] p2 = new float[2];
        matrix2.mapPoints(p2, p);
        matrix2.postTranslate(p[0] - p2[0], p[1] - p2[1]);
        layout1.getMatrix().set(matrix2);

        layout2.setPhotoIndex(photo1Index);
        p = new float[]{layout2.getBounds().centerX(), layout2.getBounds().centerY()};
        p2 = new float[2];
        matrix1.mapPoints(p2, p);
        matrix1.postTranslate(p[0] - p2[0], p[1] - p2[1]);
        layout2.getMatrix().set(matrix1);

        // Both cells now point at different photos, so their bitmaps are bound again from
        // collagePhotos.
        refreshLayoutBitmaps();
    }

    /**
     * Ends a gesture. ACTION_UP, ACTION_CANCEL and ACTION_OUTSIDE all come here, and action is
     * always reset to NONE.
     */
    private void onActionUp(MotionEvent event) {
        // A release while still in DOWN means no move passed the 5 px slop and the long press had
        // not fired. It counts as a tap, reported after 250 ms unless a second tap arrives first.
        if (action == Action.DOWN) {
            scheduleLongPress(false);
            scheduleSingleTap(true);
        } else if (action == Action.SWAP1) {
            if (swapTarget != null && swapTarget != currentLayout) {
                swapLayoutPositions(currentLayout, swapTarget);
            }
            swapTarget = null;
            swapBitmap = null;
            clearCurrentLayout();
        } else if (action == Action.SWAP2) {
            swapTarget = findLayoutAt(event.getX(0), event.getY(0));
            if (swapTarget != null && swapTarget != currentLayout) {
                swapLayoutPositions(currentLayout, swapTarget);
            }
            swapTarget = null;
            activity.findViewById(ResourcesR.swapTip).setVisibility(View.GONE);
            clearCurrentLayout();
        }
        action = Action.NONE;
    }

    /**
     * One tenth of the shorter view side. On a 1080 by 1920 view this is 108 px, so a value of 50
     * passed to spaceToPx gives 54 px.
     */
    private float getMaxSpace() {
        return Math.min(viewWidth, viewHeight) / 10f;
    }

    /**
     * Any pending single tap is removed first, so calling this twice keeps at most one posted.
     */
    private void scheduleSingleTap(boolean enable) {
        removeCallbacks(singleTapRunnable);
        if (enable) {
            postDelayed(singleTapRunnable, 250);
        }
    }

    private void scheduleLongPress(boolean enable) {
        removeCallbacks(longPressRunnable);
        if (enable) {
            postDelayed(longPressRunnable, 500);
        }
    }

    /**
     * Starts a gesture. With one pointer, a hit on a resize handle of the selected cell takes
     * priority over selecting a cell. A second pointer turns a press or drag into a pinch.
     */
    private void onPointerDown(MotionEvent event) {
        if (action == Action.SWAP2) {
            return;
        }
        if (event.getPointerCount() == 1) {
            downPoint.x = event.getX(0);
            downPoint.y = event.getY(0);

            // activeHandle is assigned inside the condition, so it ends up null whenever this
            // branch is not taken because of the handle test.
            if (TemplateLayoutHelper.isFullyAdjustable(template) && currentLayout != null && adjustEnabled && (activeHandle = findHandleAt(downPoint.x, downPoint.y)) != null) {
                action = Action.ADJUST;
                return;
            }

            currentLayout = findLayoutAt(downPoint.x, downPoint.y);
            if (currentLayout != null) {
                action = Action.DOWN;
                // An empty cell becomes the selection with action DOWN, but it gets no listener
                // call, no long press and no double-tap check.
                if (currentLayout.getPhotoIndex() < 0) {
                    return;
                }
                if (listener != null) {
                    listener.onLayoutSelected(currentLayout);
                }
                if (swapEnabled)
                    scheduleLongPress(true);

                // A second press within 250 ms of the last recorded tap makes a double tap.
                // lastTapTime is not updated in this case, and the already posted long press finds
                // action is not DOWN and does nothing.
                if (System.currentTimeMillis() - lastTapTime < 250) {
                    action = Action.DOUBLE_TAP;
                    scheduleSingleTap(false);
                    currentLayout.onDoubleTap();
                } else {
                    lastTapTime = System.currentTimeMillis();
                }
            } else {
                action = Action.NONE;
                if (listener != null) {
                    listener.onLayoutUnselected();
                }
            }
        } else if (event.getPointerCount() == 2) {
            // From DOWN or MOVE the gesture becomes ZOOM. From any other state only the two
            // pointer positions are recorded. A third pointer is ignored.
            downPoint.x = event.getX(0);
            downPoint.y = event.getY(0);
            secondPoint.x = event.getX(1);
            secondPoint.y = event.getY(1);
            if (action == Action.DOWN || action == Action.MOVE) {
                action = Action.ZOOM;
                scheduleLongPress(false);
            }
        }
    }

    /**
     * Checks every cell and keeps the last one whose region contains the point, so a later cell
     * wins where cells overlap. Returns null when no cell matches. Coordinates are truncated to
     * int.
     */
    private CollageCell findLayoutAt(float x, float y) {
        CollageCell result = null;
        for (CollageCell layoutInfo : layouts) {
            if (layoutInfo.getRegion().contains((int) x, (int) y)) {
                result = layoutInfo;
            }
        }
        return result;
    }

    /**
     * Tests in the order left, top, right, bottom and returns the first hit. The hit test uses the
     * bounds each handle got in the last onDraw.
     */
    private Drawable findHandleAt(float x, float y) {
        if (currentLayout.canAdjustLeft() && handleLeft.getBounds().contains((int) x, (int) y)) {
            return handleLeft;
        }
        if (currentLayout.canAdjustTop() && handleTop.getBounds().contains((int) x, (int) y)) {
            return handleTop;
        }
        if (currentLayout.canAdjustRight() && handleRight.getBounds().contains((int) x, (int) y)) {
            return handleRight;
        }
        if (currentLayout.canAdjustBottom() && handleBottom.getBounds().contains((int) x, (int) y)) {
            return handleBottom;
        }
        return null;
    }

    /**
     * Scales a percentage to pixels against getMaxSpace; borderToPx below gives the same result.
     */
    private float spaceToPx(int space) {
        return getMaxSpace() / 100f * space;
    }

    private float borderToPx(int border) {
        return getMaxSpace() / 100f * border;
    }

    /**
     * Applies a single-pointer drag, handle resize or floating-bitmap move, or a two-pointer zoom
     * and rotate. downPoint is stored again after each event, so every step uses only the change
     * since the previous event.
     */
    private void onPointerMove(MotionEvent event) {
        if (action == Action.SWAP2) {
            return;
        }
        if (event.getPointerCount() == 1) {
            if (action == Action.DOWN) {
                // Until either axis moves more than 5 px, the event is dropped without updating
                // downPoint, so the slop is measured from the first touch.
                if (Math.abs(event.getX(0) - downPoint.x) > 5 || Math.abs(event.getY(0) - downPoint.y) > 5) {
                    action = Action.MOVE;
                    scheduleLongPress(false);
                } else {
                    return;
                }
            }
            if (action == Action.MOVE) {
                if (currentLayout != null && currentLayout.getPhotoIndex() >= 0 && moveEnabled) {
                    currentLayout.translate(event.getX(0) - downPoint.x, event.getY(0) - downPoint.y);
                }
            } else if (action == Action.ADJUST) {
                if (currentLayout != null) {
                    // The resize delta is passed to TemplateLayoutHelper together with the index
                    // of the selected cell.
                    if (activeHandle == handleLeft) {
                        TemplateLayoutHelper.resizeLeftEdge(template, layouts, getMaxSpace(), borderToPx(spacePx), layouts.indexOf(currentLayout), event.getX(0) - downPoint.x);
                    } else if (activeHandle == handleTop) {
                        TemplateLayoutHelper.resizeTopEdge(template, layouts, getMaxSpace(), borderToPx(spacePx), layouts.indexOf(currentLayout), event.getY(0) - downPoint.y);
                    } else if (activeHandle == handleRight) {
                        TemplateLayoutHelper.resizeRightEdge(template, layouts, getMaxSpace(), borderToPx(spacePx), layouts.indexOf(currentLayout), event.getX(0) - downPoint.x);
                    } else if (activeHandle == handleBottom) {
                        TemplateLayoutHelper.resizeBottomEdge(template, layouts, getMaxSpace(), borderToPx(spacePx), layouts.indexOf(currentLayout), event.getY(0) - downPoint.y);
                    }
                    // Shapes are positioned relative to the cells, so they are laid out again
                    // after every resize step.
                    TemplateLayoutHelper.layoutShapes(template, layouts, shapes, viewWidth, viewHeight, spaceToPx(paddingPx), borderToPx(spacePx));
                }
            } else if (action == Action.SWAP1) {
                swapMatrix.postTranslate(event.getX(0) - downPoint.x, event.getY(0) - downPoint.y);
                // The target is looked up again on each move, so the red outline in onDraw follows
                // the finger and may be null.
                swapTarget = findLayoutAt(event.getX(0), event.getY(0));
            }
            downPoint.x = event.getX(0);
            downPoint.y = event.getY(0);
        } else if (event.getPointerCount() == 2) {
            // Once a finger of a pinch lifts, action stays ZOOM, so later single-pointer moves
            // only update downPoint.
            if (action == Action.ZOOM) {
                if (currentLayout != null && currentLayout.getPhotoIndex() >= 0 && moveEnabled) {
                    // Scale and rotation come from the previous and current positions of both
                    // pointers. Both are applied about the midpoint of the previous pair.
                    float scale = MathUtils.getScale(downPoint.x, downPoint.y, secondPoint.x, secondPoint.y, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    currentLayout.scale(scale, (downPoint.x + secondPoint.x) / 2, (downPoint.y + secondPoint.y) / 2);
                    float rotate = MathUtils.getRotation(downPoint.x, downPoint.y, secondPoint.x, secondPoint.y, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    currentLayout.rotate(rotate, (downPoint.x + secondPoint.x) / 2, (downPoint.y + secondPoint.y) / 2);
                }
            }
            downPoint.x = event.getX(0);
            downPoint.y = event.getY(0);
            secondPoint.x = event.getX(1);
            secondPoint.y = event.getY(1);
        }

    }

    /**
     * Binds each cell to the bitmap of its photo, or to null when its index is negative or past
     * the end of collagePhotos.
     */
    public void refreshLayoutBitmaps() {
        for (int i = 0; i < layouts.size(); i++) {
            CollageCell layoutInfo = layouts.get(i);
            if (collagePhotos != null && layoutInfo.getPhotoIndex() >= 0 && layoutInfo.getPhotoIndex() < collagePhotos.size()) {
                layoutInfo.setBitmap(collagePhotos.get(layoutInfo.getPhotoIndex()).getBitmap());
            } else {
                layoutInfo.setBitmap(null);
            }
        }
        invalidate();
    }

    /**
     * Puts a photo into the selected cell and then reloads all bitmaps. With no selection it does
     * nothing.
     */
    public void replaceCurrentPhoto(CollagePhoto photo) {
        if (currentLayout != null) {
            dirty = true;
            // An empty cell gets the photo appended to the end of the list. indexOf returns the
            // first match, so a photo object already in the list would give the cell that earlier
            // index.
            if (currentLayout.getPhotoIndex() < 0) {
                collagePhotos.add(photo);
                currentLayout.setPhotoIndex(collagePhotos.indexOf(photo));
                currentLayout.reset();
                refreshPhotos();
            } else {
                // Replacing in place at the same index keeps the indices held by the other cells
                // valid.
                int index = currentLayout.getPhotoIndex();
                collagePhotos.remove(index);
                collagePhotos.add(index, photo);
                currentLayout.reset();
                refreshPhotos();
            }
        }
    }

    public void recycleLayouts() {
        for (CollageCell layoutInfo : layouts) {
            layoutInfo.recycle();
        }
    }

    /**
     * Moves the selection to the first empty cell in list order. If the selected cell is filled
     * and no cell is empty, the selection is cleared without calling onLayoutUnselected. A
     * selected empty cell stays selected.
     */
    public void selectNextEmptyLayout() {
        if (currentLayout == null) {
            for (CollageCell layout : layouts) {
                if (layout.getPhotoIndex() < 0) {
                    currentLayout = layout;
                    invalidate();
                    return;
                }
            }
        } else {
            if (currentLayout.getPhotoIndex() >= 0) {
                for (CollageCell layout : layouts) {
                    if (layout.getPhotoIndex() < 0) {
                        currentLayout = layout;
                        invalidate();
                        return;
                    }
                }
                currentLayout = null;
                invalidate();
            }
        }
    }

    /**
     * Besides storing the colour and visibility flag, it pushes the colour and the unchanged
     * border width to every cell.
     */
    public void setBorderStyle(int color, boolean visible) {
        borderColor = color;
        showBorder = visible;
        for (CollageCell collageCell : layouts) {
            collageCell.setBorderColor(borderColor);
            collageCell.setBorderWidth(borderWidth);
        }
        invalidate();
    }

    /**
     * Does nothing when nothing is selected, so the listener hears of each deselection only once.
     */
    public void clearCurrentLayout() {
        if (currentLayout == null) {
            return;
        }
        currentLayout = null;
        invalidate();
        if (listener != null) {
            listener.onLayoutUnselected();
        }
    }

    /**
     * With a photo selected, only that photo gets the filter. Otherwise the filter is stored as
     * the collage-wide choice and applied to every photo. The loading indicator shown here is
     * hidden by refreshPhotos after decoding.
     */
    public void setFilter(AdjustItem filter, int filterEffectPosition) {
        activity.showLoading(true);
        CollagePhoto photo = getCurrentPhoto();
        if (photo == null) {
            this.filter = filter;
            filterSetPosition = filterEffectPosition;
            for (CollagePhoto collagePhoto : collagePhotos) {
                collagePhoto.setFilter(activity, filter, filterEffectPosition);
            }
        } else {
            photo.setFilter(activity, filter, filterEffectPosition);
        }
        refreshPhotos();
    }

    /**
     * The cell selected before this call becomes the source. The swap itself happens in
     * onActionUp, at the next finger lift.
     */
    public void startSwapMode() {
        action = Action.SWAP2;
        invalidate();
        activity.findViewById(ResourcesR.swapTip).setVisibility(View.VISIBLE);
    }

    public Action getAction() {
        return action;
    }

    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    public List<CollageCell> getCollageLayouts() {
        return layouts;
    }

    public List<CollagePhoto> getCollagePhotos() {
        return collagePhotos;
    }

    public CollageCell getCurrentLayout() {
        return currentLayout;
    }

    /**
     * Returns null when nothing is selected, when the selected cell is empty, or when its index is
     * past the end of collagePhotos.
     */
    public CollagePhoto getCurrentPhoto() {
        if (currentLayout != null && currentLayout.getPhotoIndex() >= 0 && currentLayout.getPhotoIndex() < collagePhotos.size()) {
            return collagePhotos.get(currentLayout.getPhotoIndex());
        }
        return null;
    }

    public AdjustItem getFilter() {
        return filter;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    public AdjustItem getGlitchFilter() {
        return glitchFilter;
    }

    public int getRadius() {
        return radius;
    }

    public Template getTemplate() {
        return template;
    }

    /**
     * Every redraw of this view also redraws the container view found through the activity.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        activity.findViewById(ResourcesR.collageContainer).invalidate();
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isBorderVisible() {
        return showBorder;
    }

    /**
     * Fills the selected cell if it is empty, otherwise the first empty cell in list order, and
     * then moves the selection on to the next empty cell.
     */
    public void addPhoto(CollagePhoto photo) {
        dirty = true;
        if (currentLayout != null && currentLayout.getPhotoIndex() < 0) {
            collagePhotos.add(photo);
            currentLayout.setPhotoIndex(collagePhotos.indexOf(photo));
            refreshPhotos();
            selectNextEmptyLayout();
            return;
        }
        for (CollageCell layout : layouts) {
            if (layout.getPhotoIndex() < 0) {
                collagePhotos.add(photo);
                layout.setPhotoIndex(collagePhotos.indexOf(photo));
                refreshPhotos();
                selectNextEmptyLayout();
                return;
            }
        }
        // With no empty cell, the photo is still appended but is not shown, and the listener is
        // told.
        collagePhotos.add(photo);
        if (listener != null) {
            listener.onNoEmptyLayout();
        }
    }

    /**
     * Leaves swap mode without swapping: it hides the tip, clears the selection and resets action.
     */
    public void cancelSwap() {
        swapTarget = null;
        activity.findViewById(ResourcesR.swapTip).setVisibility(View.GONE);
        clearCurrentLayout();
        action = Action.NONE;
        invalidate();
    }


    /**
     * A photo counts as unused when the file at its real path or at its photo's data path no
     * longer exists. If every photo is unused, the activity is closed instead of emptying the
     * list.
     */
    public void removeUnusedPhotos() {
        List<CollagePhoto> unusedPhotos = new ArrayList<>();
        for (CollagePhoto collagePhoto : collagePhotos) {
            if (!FileUtil.exists(collagePhoto.getRealPath()) || !FileUtil.exists(collagePhoto.getPhoto().getData())) {
                unusedPhotos.add(collagePhoto);
            }
        }
        if (unusedPhotos.size() > 0) {
            if (unusedPhotos.size() == collagePhotos.size()) {
                activity.finish();
            } else {
                collagePhotos.removeAll(unusedPhotos);
                if (listener != null) {
                    listener.onPhotosRemoved();
                }
            }
        }
    }

    /**
     * Removes the selected cell's photo from collagePhotos and notifies the listener. Cell indices
     * and bitmaps are not changed here.
     */
    public void removeCurrentPhoto() {
        if (currentLayout == null || currentLayout.getPhotoIndex() < 0) {
            return;
        }
        dirty = true;
        int index = currentLayout.getPhotoIndex();
        collagePhotos.remove(index);
        if (listener != null) {
            listener.onPhotosRemoved();
        }
    }

    /**
     * Paints in layers: cells, then shapes, then the selection outline and handles, and last the
     * swap feedback, so a dragged bitmap appears above everything.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        for (CollageCell layoutInfo : layouts) {
            // During a long-press drag the source cell is hidden so that only the floating copy
            // shows. In output mode empty cells are left out.
            if ((layoutInfo == currentLayout && (action == Action.SWAP1)) || (layoutInfo.getPhotoIndex() < 0 && outputMode)) {
                continue;
            } else
                layoutInfo.draw(canvas, true);
        }

        for (CollageShape shapeInfo : shapes) {
            shapeInfo.draw(canvas);
        }

        // The selection outline and handles are drawn only outside both swap modes and outside
        // output mode.
        if (currentLayout != null && action != Action.SWAP1 && action != Action.SWAP2 && !outputMode) {
            canvas.drawPath(currentLayout.getPath(), strokePaint);

            if (adjustEnabled && TemplateLayoutHelper.isFullyAdjustable(template)) {
                if (currentLayout.canAdjustLeft()) {
                    // Each handle is centred on its point. With a handle width of 48 and height of
                    // 96 around point (100, 400), the bounds are (76, 352, 124, 448), and
                    // findHandleAt later hit-tests against these.
                    handleLeft.setBounds(
                            (int) (currentLayout.getLeftHandlePoint().x - handleWidth / 2f),
                            (int) (currentLayout.getLeftHandlePoint().y - handleHeight / 2f),
                            (int) (currentLayout.getLeftHandlePoint().x + handleWidth / 2f),
                            (int) (currentLayout.getLeftHandlePoint().y + handleHeight / 2f));
                    handleLeft.draw(canvas);
                }

                if (currentLayout.canAdjustTop()) {
                    handleTop.setBounds(
                            (int) (currentLayout.getTopHandlePoint().x - sideHandleWidth / 2f),
                            (int) (currentLayout.getTopHandlePoint().y - sideHandleHeight / 2f),
                            (int) (currentLayout.getTopHandlePoint().x + sideHandleWidth / 2f),
                            (int) (currentLayout.getTopHandlePoint().y + sideHandleHeight / 2f));
                    handleTop.draw(canvas);
                }

                if (currentLayout.canAdjustRight()) {
                    handleRight.setBounds(
                            (int) (currentLayout.getRightHandlePoint().x - handleWidth / 2f),
                            (int) (currentLayout.getRightHandlePoint().y - handleHeight / 2f),
                            (int) (currentLayout.getRightHandlePoint().x + handleWidth / 2f),
                            (int) (currentLayout.getRightHandlePoint().y + handleHeight / 2f));
                    handleRight.draw(canvas);
                }

                if (currentLayout.canAdjustBottom()) {
                    handleBottom.setBounds(
                            (int) (currentLayout.getBottomHandlePoint().x - sideHandleWidth / 2f),
                            (int) (currentLayout.getBottomHandlePoint().y - sideHandleHeight / 2f),
                            (int) (currentLayout.getBottomHandlePoint().x + sideHandleWidth / 2f),
                            (int) (currentLayout.getBottomHandlePoint().y + sideHandleHeight / 2f));
                    handleBottom.draw(canvas);
                }
            }


        }

        // In SWAP1 the possible target gets a red outline, and the lifted bitmap is drawn at alpha
        // 200 of 255 through swapMatrix.
        if (action == Action.SWAP1) {
            if (swapTarget != null) {
                canvas.drawPath(swapTarget.getPath(), swapTargetPaint);
            }

            if (swapBitmap != null) {
                canvas.drawBitmap(swapBitmap, swapMatrix, swapBitmapPaint);
            }
        }

        if (action == Action.SWAP2) {
            // The selected cell is outlined solid, every other cell dashed
            for (CollageCell layoutInfo : layouts) {
                if (layoutInfo == currentLayout) {
                    swapPathPaint.setPathEffect(null);
                } else {
                    swapPathPaint.setPathEffect(dashEffect);
                }
                canvas.drawPath(layoutInfo.getPath(), swapPathPaint);
            }
        }
    }

    /**
     * Stores the new size. Once a template exists, cells are laid out again, each cell is told the
     * new size, and shapes are placed after the cells.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (layouts == null || template == null) {
            return;
        }
        TemplateLayoutHelper.layoutCells(activity, template, layouts, w, h, spaceToPx(paddingPx), borderToPx(spacePx));
        for (CollageCell layout : layouts) {
            layout.onViewSizeChanged(viewWidth, viewHeight);
        }
        TemplateLayoutHelper.layoutShapes(template, layouts, shapes, viewWidth, viewHeight, spaceToPx(paddingPx), borderToPx(spacePx));
    }

    /**
     * Always returns true so the view keeps getting the rest of the gesture. It redraws after
     * every event, including ignored ones.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onPointerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onPointerMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onActionUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                onActionUp(event);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                onActionUp(event);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }


    /**
     * Finds the last entry whose underlying photo equals the argument's, removes it and notifies
     * the listener. Does nothing when there is no match.
     */
    public void removePhoto(CollagePhoto photo) {
        int index = -1;
        for (CollagePhoto p : collagePhotos) {
            if (p.getPhoto().equals(photo.getPhoto())) {
                index = collagePhotos.indexOf(p);
            }
        }
        if (index < 0)
            return;
        dirty = true;
        collagePhotos.remove(index);
        if (listener != null) {
            listener.onPhotosRemoved();
        }
    }

    public void setAdjustEnabled(boolean enabled) {
        this.adjustEnabled = enabled;
    }

    /**
     * Same selected-photo-or-all rule as setFilter, for the adjustment filter.
     */
    public void setAdjustFilter(AdjustFilter adjustFilter) {
        activity.showLoading(true);
        CollagePhoto photo = getCurrentPhoto();
        if (photo == null) {
            this.adjustFilter = adjustFilter;
            for (CollagePhoto collagePhoto : collagePhotos) {
                collagePhoto.setAdjustFilter(activity, adjustFilter);
            }
        } else {
            photo.setAdjustFilter(activity, adjustFilter);
        }
        refreshPhotos();
    }

    /**
     * Redraws only the container, not this view.
     */
    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
        activity.findViewById(ResourcesR.collageContainer).invalidate();
    }

    /**
     * The argument is a percentage of maxBorder, not a width. With maxBorder 48 and 50 it gives 24
     * px, which is pushed to every cell.
     */
    public void setBorderRatio(int borderWidth) {
        this.borderRatio = borderWidth;
        this.borderWidth = maxBorder * borderRatio / 100;
        for (CollageCell collageCell : layouts) {
            collageCell.setBorderColor(borderColor);
            collageCell.setBorderWidth(this.borderWidth);
        }
        invalidate();
    }

    /**
     * Uses the given list itself, not a copy. Later adds and removes change the caller's list as
     * well, and all bitmaps are reloaded.
     */
    public void setCollagePhotos(List<CollagePhoto> photos) {
        this.collagePhotos = photos;
        refreshPhotos();
    }

    /**
     * Same selected-photo-or-all rule as setFilter, for the glitch filter.
     */
    public void setGlitchFilter(AdjustItem glitchFilter) {
        activity.showLoading(true);
        CollagePhoto photo = getCurrentPhoto();
        if (photo == null) {
            this.glitchFilter = glitchFilter;
            for (CollagePhoto collagePhoto : collagePhotos) {
                collagePhoto.setGlitchFilter(activity, glitchFilter);
            }
        } else {
            photo.setGlitchFilter(activity, glitchFilter);
        }
        refreshPhotos();
    }

    public void setMoveEnabled(boolean enabled) {
        this.moveEnabled = enabled;
    }

    public void setOperateListener(CollageListener listener) {
        this.listener = listener;
    }

    /**
     * Switches the lean drawing used for export, see onDraw.
     */
    public void setOutput(boolean outputMode) {
        this.outputMode = outputMode;
        invalidate();
    }

    /**
     * Only the change from the old value goes to applyChainSpacing. Going from 20 to 30 with a
     * getMaxSpace of 108 passes 10.8 px, after which paths and shapes are rebuilt.
     */
    public void setPadding(int paddingPx) {
        int padding = paddingPx - this.paddingPx;
        this.paddingPx = paddingPx;
        TemplateLayoutHelper.applyChainSpacing(template, layouts, spaceToPx(padding));
        for (CollageCell collageCell : layouts) {
            collageCell.updatePath();
        }
        TemplateLayoutHelper.layoutShapes(template, layouts, shapes, viewWidth, viewHeight, spaceToPx(paddingPx), borderToPx(spacePx));
        invalidate();
    }

    /**
     * Only the stored value changes; each cell then rebuilds its path, and getRadius exposes the
     * new value.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        for (CollageCell collageCell : layouts) {
            collageCell.updatePath();
        }
        invalidate();
    }

    /**
     * Like setPadding but for spacing: the change is converted with borderToPx and passed to
     * applyRelationOffsets, then paths and shapes are rebuilt.
     */
    public void setSpace(int borderPx) {
        int space = borderPx - this.spacePx;
        this.spacePx = borderPx;
        TemplateLayoutHelper.applyRelationOffsets(template, layouts, borderToPx(space));
        for (CollageCell collageCell : layouts) {
            collageCell.updatePath();
        }
        TemplateLayoutHelper.layoutShapes(template, layouts, shapes, viewWidth, viewHeight, spaceToPx(paddingPx), borderToPx(borderPx));
        invalidate();
    }

    public void setSwapEnabled(boolean enabled) {
        this.swapEnabled = enabled;
    }

    // Decodes all photo bitmaps off the UI thread, then binds them to the cells
    public void refreshPhotos() {
        activity.showLoading(true);
        if (!ListUtils.isEmpty(collagePhotos)) {
            // The worker thread loops over a copy, so adds or removes on the UI thread during
            // decoding do not change this loop.
            final List<CollagePhoto> photos = new ArrayList<>(collagePhotos);
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    for (CollagePhoto photo : photos) {
                        // The photo count is passed to the loader. If loading fails, the photo
                        // keeps its previous bitmap and the loop goes on.
                        try {
                            photo.setBitmap(BitmapLoader.loadBitmap(activity, photos.size(), photo.getRealPath(),
                                    photo.getTransformation()));
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Binding and hiding the loading indicator have to run on the UI thread, once
                    // all photos have been decoded.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayoutBitmaps();
                            activity.showLoading(false);
                            dirty = false;
                        }
                    });
                }
            });
        } else {
            // With a null or empty list, cells are bound at once, which gives each cell a null
            // bitmap.
            refreshLayoutBitmaps();
            activity.showLoading(false);
            dirty = false;
        }
    }
}
