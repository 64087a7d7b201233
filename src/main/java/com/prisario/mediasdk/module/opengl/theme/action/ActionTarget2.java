package com.prisario.mediasdk.module.opengl.theme.action;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

/**
 * A theme widget as the theme's setup hooks see it: one {@link ActionFrame} layer showing one
 * picture in a view of {@link #getWidth()} x {@link #getHeight()}.
 *
 * Placing it (setTransform/setPosition, alignTo/setOrientation) lays out the layer's quad; the
 * placement is remembered and laid out again when the view size changes, after which the
 * size listener (if any) runs. Enter, stay and exit actions go to the layer.
 */
public class ActionTarget2 implements ActionTarget {

    /** Told the new view size after the target has been laid out for it. */
    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    private final ActionFrame frame;
    private final BitmapEntity entity;
    private int width;
    private int height;
    private OnSizeChangedListener onSizeChangedListener;

    /** The last placement: centre (x, y) with scale, or against orientation with offset. */
    private AnimateInfo.ORIENTATION orientation;
    private float x;
    private float y;
    private float offset;
    private float scale = 1f;
    private boolean placed;
    private MoveActionBuilder moveBuilder;

    public ActionTarget2(ActionFrame frame, BitmapEntity entity, int width, int height) {
        this.frame = frame;
        this.entity = entity;
        this.width = width;
        this.height = height;
    }

    public ActionFrame getFrame() {
        return frame;
    }

    @Override
    public BitmapEntity getEntity() {
        return entity;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public int imageWidth() {
        Bitmap bitmap = entity == null ? null : entity.getBitmap();
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int imageHeight() {
        Bitmap bitmap = entity == null ? null : entity.getBitmap();
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    public Action getEnterAction() {
        return frame.getEnterAnimation();
    }

    public Action getEnterAnimation() {
        return frame.getEnterAnimation();
    }

    @Override
    public void setEnterAction(Action action) {
        frame.setEnterAnimation(action);
    }

    public void setEnterBuilder(MoveActionBuilder builder) {
        setEnterAction(builder);
    }

    /** Plays {@code action} on enter; a second one is layered on top of the enter action. */
    public void addAction(Action action) {
        Action enter = getEnterAction();
        if (enter == null) setEnterAction(action);
        else enter.addAction(action);
    }

    public void addAction(MoveActionBuilder builder) {
        addAction(builder.build());
    }

    @Override
    public Action getExitAction() {
        return frame.getOutAnimation();
    }

    @Override
    public void setExitAction(Action action) {
        frame.setOutAnimation(action);
    }

    public void setOutBuilder(MoveActionBuilder builder) {
        setExitAction(builder);
    }

    public void setStayAction(Action action) {
        frame.setStayAction(action);
    }

    public void setStayAction(MoveActionBuilder builder) {
        frame.setStayAction(builder.build());
    }

    public Action getStayAction() {
        return frame.getStayAction();
    }

    /** Length in ms of the widget's time window. */
    public int getTotalTime() {
        return (int) entity.getDuration();
    }

    /** Centres the picture at (x, y) in GL units, its width 2 / scale of the view's. */
    @Override
    public void setTransform(float x, float y, float scale) {
        this.orientation = null;
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.placed = true;
        layout();
    }

    public void setPosition(float x, float y, float scale) {
        setTransform(x, y, scale);
    }

    /** Puts the picture against the side or corner {@code orientation} names, moved by offset. */
    public void alignTo(AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        this.orientation = orientation;
        this.offset = offset;
        this.scale = scale;
        this.placed = true;
        layout();
    }

    public void setOrientation(AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        alignTo(orientation, offset, scale);
    }

    /** Drops the placement: the picture fills the view again. */
    public void resetScaling() {
        this.placed = false;
        frame.adjustImageScaling(width, height);
    }

    public void setPlacement(AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        alignTo(orientation, offset, scale);
    }

    @Override
    public float[] adjustScaling(float x, float y, float scale) {
        setTransform(x, y, scale);
        return getPos();
    }

    public void translate(float x, float y, float scale) {
        setTransform(x, y, scale);
    }

    /** Places the picture as alignTo does and returns the quad vertices it now has. */
    public float[] positionOf(AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        alignTo(orientation, offset, scale);
        return getPos();
    }

    /** Loads the layer's texture again from the entity's current picture. */
    public void resetTexture() {
        frame.onDestroy();
        frame.init(entity.getBitmap(), width, height);
    }

    /** Lays the target out again, e.g. for a new picture size. */
    public void refresh() {
        layout();
    }

    @Override
    public void setVertex(float[] pos) {
        frame.setVertex(pos);
    }

    @Override
    public float[] getPos() {
        return frame.getPos();
    }

    /** The widget window's picture (its entity). */
    public BitmapEntity getBitmapEntity() {
        return getEntity();
    }

    /** Length in ms of the window's enter stage. */
    public int getEnterTime() {
        return entity == null ? 0 : (int) entity.getEnterTime();
    }

    /** Length in ms of the window's exit stage. */
    public int getExitTime() {
        return entity == null ? 0 : (int) entity.getExitTime();
    }

    public int getOutTime() {
        return getExitTime();
    }

    public void setOutAction(Action action) {
        setExitAction(action);
    }

    public void setOutAction(MoveActionBuilder builder) {
        setOutBuilder(builder);
    }

    /** Puts the picture against {@code orientation} (see {@link #alignTo}). */
    public void applyOrientation(AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        alignTo(orientation, offset, scale);
    }

    /** Puts the picture against {@code orientation} (see {@link #alignTo}). */
    public void applyFlip(AnimateInfo.ORIENTATION orientation, int offset, float scale) {
        alignTo(orientation, offset, scale);
    }

    /** The quad alignTo would give the picture, without placing it. */
    public float[] computeTransform(AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        return frame.computeVertex(width, height, imageWidth(), imageHeight(), orientation, offset, scale);
    }

    /** Sets the quad of the picture (as {@link #setVertex}). */
    public void adjustScalingByCube(float[] pos) {
        setVertex(pos);
    }

    /** The enter move, built from the present placement when {@link #prepare()} runs. */
    public void setMoveAction(MoveActionBuilder builder) {
        this.moveBuilder = builder;
    }

    /** Builds the enter move given to {@link #setMoveAction} and starts the layer over. */
    public void prepare() {
        if (moveBuilder != null) setEnterAction(moveBuilder.build());
        frame.prepare();
    }

    public void applyBuilders() {
        prepare();
    }

    /** Lays the target out again (as {@link #refresh()}). */
    public void update() {
        refresh();
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.onSizeChangedListener = listener;
    }

    /** Lays the target out again for the new view size, then tells the listener. */
    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        frame.onSizeChanged(width, height);
        layout();
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(width, height);
        }
    }

    private void layout() {
        if (!placed) return;
        if (orientation != null) {
            frame.adjustPosition(width, height, imageWidth(), imageHeight(), orientation, offset, scale);
        } else {
            frame.adjustScaling(width, height, imageWidth(), imageHeight(), x, y, scale, scale);
        }
    }
}
