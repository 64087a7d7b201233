package doodleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleShape;
import com.prisario.videoeditor.view.doodle.DoodlePen;
import drawing.DoodleCanvas;
import gesture.TouchGestureDetector;

/**
 * Stand-in for the hzw doodle library's DoodleView (the library is not served here): shows a
 * picture fitted in the view and draws finger strokes on it. A stroke is drawn with the pen,
 * color and size current when it starts: the brush and mosaic pens paint the color (plain or a
 * bitmap pattern), the eraser paints the original picture back, the material pen stamps the
 * material drawables along the stroke. Strokes can be undone and redone; save() renders the
 * picture with its strokes into a new bitmap and hands it to the listener.
 */
@SuppressLint("ViewConstructor")
public class DoodleCanvasView extends View implements DoodleCanvas {

    /** One finger stroke, in picture coordinates. */
    private static final class Stroke {
        final DoodlePen pen;
        final DoodleColor color;
        final float size;
        final Drawable[] materials;
        final float materialSize;
        final Path path = new Path();
        final List<PointF> points = new ArrayList<>();

        Stroke(DoodlePen pen, DoodleColor color, float size, Drawable[] materials, float materialSize) {
            this.pen = pen;
            this.color = color;
            this.size = size;
            this.materials = materials;
            this.materialSize = materialSize;
        }
    }

    private final Bitmap bitmap;
    private final DoodleViewListener listener;
    private final List<Stroke> items = new ArrayList<>();
    private final List<Stroke> redoItems = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private TouchGestureDetector detector;
    private DoodlePen pen = DoodlePen.BRUSH;
    private DoodleShape shape = DoodleShape.HAND_WRITE;
    private DoodleColor color = new DoodleColor(0xFFFF0000);
    private float size;
    private Drawable[] materialDrawables;
    private float materialSize = 0.5f;
    private Stroke current;
    private boolean ready;

    /** Scale and offset that fit the picture in the view (centered). */
    private float scale = 1f;
    private float offsetX;
    private float offsetY;

    public DoodleCanvasView(Context context, Bitmap bitmap, boolean optimizeDrawing, DoodleViewListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setPen(DoodlePen pen) {
        this.pen = pen;
    }

    public void setShape(DoodleShape shape) {
        this.shape = shape;
    }

    public void setColor(DoodleColor color) {
        this.color = color;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    public void setMaterialSize(float materialSize) {
        this.materialSize = materialSize;
    }

    public void setMaterialDrawables(Drawable[] drawables) {
        this.materialDrawables = drawables;
    }

    public void setDefaultTouchDetector(TouchGestureDetector detector) {
        this.detector = detector;
    }

    /** Strokes on the picture (what undo can take back). */
    public int getItemCount() {
        return items.size();
    }

    /** Undone strokes that redo can put back. */
    public int getResumeCount() {
        return redoItems.size();
    }

    public void undo() {
        if (items.isEmpty()) return;
        redoItems.add(items.remove(items.size() - 1));
        invalidate();
        listener.onItemCountChanged();
        listener.onResumeCountChanged();
    }

    public void redo() {
        if (redoItems.isEmpty()) return;
        items.add(redoItems.remove(redoItems.size() - 1));
        invalidate();
        listener.onItemCountChanged();
        listener.onResumeCountChanged();
    }

    /** Drops every stroke. */
    public void clear() {
        items.clear();
        redoItems.clear();
        current = null;
        invalidate();
    }

    /** Renders the picture with its strokes into a new bitmap and passes it to onSaved. */
    public void save() {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (Stroke stroke : items) {
            drawStroke(canvas, stroke);
        }
        listener.onSaved(this, result, this::invalidate);
    }

    float toBitmapX(float viewX) {
        return (viewX - offsetX) / scale;
    }

    float toBitmapY(float viewY) {
        return (viewY - offsetY) / scale;
    }

    void beginStroke(float x, float y) {
        current = new Stroke(pen, color, size, materialDrawables, materialSize);
        current.path.moveTo(x, y);
        current.points.add(new PointF(x, y));
        invalidate();
    }

    void extendStroke(float x, float y) {
        if (current == null) return;
        current.path.lineTo(x, y);
        current.points.add(new PointF(x, y));
        invalidate();
    }

    void endStroke() {
        if (current == null) return;
        items.add(current);
        current = null;
        boolean hadRedo = !redoItems.isEmpty();
        redoItems.clear();
        invalidate();
        listener.onItemCountChanged();
        if (hadRedo) listener.onResumeCountChanged();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector != null && detector.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        offsetX = (w - bitmap.getWidth() * scale) / 2f;
        offsetY = (h - bitmap.getHeight() * scale) / 2f;
        if (!ready) {
            ready = true;
            listener.onInit(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (Stroke stroke : items) {
            drawStroke(canvas, stroke);
        }
        if (current != null) {
            drawStroke(canvas, current);
        }
        canvas.restore();
    }

    private void drawStroke(Canvas canvas, Stroke stroke) {
        if (stroke.pen == DoodlePen.MATERIAL) {
            stampMaterials(canvas, stroke);
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(stroke.size);
        if (stroke.pen == DoodlePen.ERASER) {
            // Erasing paints the original picture back.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            stroke.color.applyTo(paint);
        }
        if (stroke.points.size() == 1) {
            paint.setStyle(Paint.Style.FILL);
            PointF p = stroke.points.get(0);
            canvas.drawCircle(p.x, p.y, stroke.size / 2f, paint);
        } else {
            canvas.drawPath(stroke.path, paint);
        }
    }

    /** Stamps the stroke's materials in turn along its points, one material width apart. */
    private void stampMaterials(Canvas canvas, Stroke stroke) {
        if (stroke.materials == null || stroke.materials.length == 0) return;
        PointF last = null;
        int index = 0;
        for (PointF p : stroke.points) {
            Drawable drawable = stroke.materials[index % stroke.materials.length];
            int w = Math.max(1, (int) (drawable.getIntrinsicWidth() * stroke.materialSize));
            int h = Math.max(1, (int) (drawable.getIntrinsicHeight() * stroke.materialSize));
            if (last != null && Math.hypot(p.x - last.x, p.y - last.y) < w) continue;
            drawable.setBounds((int) p.x - w / 2, (int) p.y - h / 2, (int) p.x + w / 2, (int) p.y + h / 2);
            drawable.draw(canvas);
            last = p;
            index++;
        }
    }
}
