/*
 * Fits the shown bitmap (the set image with rotation and flips applied) into the padded area with
 * one uniform scale. It keeps a crop window in view pixels over the image. imageRect, the image's
 * on-screen bounds, is the frame for every conversion between view and image pixels and for
 * clamping the window. layoutImage recomputes it whenever the image or the size changes. A crop
 * rect given before the image is laid out waits in pendingCropRect until a layout lets it be
 * placed. Drags move or resize the window, and startCrop cuts the window's pixels on a background
 * thread and posts the result to the main thread.
 */
package com.prisario.videoeditor.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image fitted into the view with a crop window over it. The window is moved by dragging
 * inside it and resized by dragging its corners or edges; with a fixed aspect ratio it keeps
 * that ratio. getCropRect / setCropRect work in image pixels, getCropWindowRect in view pixels.
 * The image can be rotated by quarter turns and flipped. startCrop / getCroppedImageAsync cut the
 * window out off the main thread and report a CropResult to the OnCropImageCompleteListener.
 */
public class CropImageView extends View {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public interface OnCropWindowSizeChangeListener {
        /** The crop window's size in image pixels. */
        void onCropWindowSizeChanged(int width, int height);
    }

    /** Result of a crop: the source image, the cropped image, where it was saved and the rect used. */
    public static class CropResult {
        private final Bitmap originalBitmap;
        private final Bitmap croppedBitmap;
        private final Uri uri;
        private final Exception error;
        private final Rect cropRect;

        CropResult(Bitmap originalBitmap, Bitmap croppedBitmap, Uri uri, Exception error, Rect cropRect) {
            this.originalBitmap = originalBitmap;
            this.croppedBitmap = croppedBitmap;
            this.uri = uri;
            this.error = error;
            this.cropRect = cropRect;
        }

        public Bitmap getOriginalBitmap() {
            return originalBitmap;
        }

        /** The image the crop was taken from (as shown: rotated / flipped). */
        public Bitmap getBitmap() {
            return originalBitmap;
        }

        public Bitmap getCroppedBitmap() {
            return croppedBitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public Rect getCropRect() {
            return cropRect;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }

    /**
     * One single-thread executor is shared by every instance, so crops run one after another in
     * the order they were started.
     */
    private static final ExecutorService CROP_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Each edge flag is its own bit, so a corner combines two: top-left is EDGE_LEFT plus
     * EDGE_TOP, 3. MOVE is used alone, for a drag inside the window.
     */
    private static final int EDGE_NONE = 0, EDGE_LEFT = 1, EDGE_TOP = 2, EDGE_RIGHT = 4, EDGE_BOTTOM = 8, MOVE = 16;

    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF cropWindow = new RectF();
    private final Path dimPath = new Path();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * How far in view pixels a touch may land from an edge and still grab it. It also caps the
     * length of the corner marks.
     */
    private final float touchRadius;
    /**
     * The smallest side an edge drag may leave the window with, in view pixels.
     */
    private final float minWindowSize;

    /**
     * The image as set. shownBitmap is this image rotated and flipped, and is what gets drawn,
     * measured and cropped.
     */
    private Bitmap bitmap;
    private Bitmap shownBitmap;
    private int rotation;
    private boolean flipHorizontally;
    private boolean flipVertically;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    /**
     * Crop rect in image pixels, held while it cannot be placed because no image is laid out.
     * setCropRect also stores every rect it is given here.
     */
    private Rect pendingCropRect;
    private int dragMode = EDGE_NONE;
    private float lastX;
    private float lastY;
    private int minCropResultWidth = 40;
    private int minCropResultHeight = 40;
    private OnCropImageCompleteListener onCropImageCompleteListener;
    private OnCropWindowSizeChangeListener onCropWindowSizeChangeListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minWindowSize = 42 * density;
        dimPaint.setColor(0xAA000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(1.5f * density);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0x88FFFFFF);
        guidePaint.setStrokeWidth(0.8f * density);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(3f * density);
    }

    // ---- image ----

    public void setImageBitmap(Bitmap bitmap) {
        // A crop rect kept for a previous image does not fit the new one.
        if (shownBitmap != null) {
            // With no image shown yet, a rect given earlier stays pending and is placed by
            // resetCropWindow below.
            pendingCropRect = null;
        }
        this.bitmap = bitmap;
        rebuildShownBitmap();
        resetCropWindow();
    }

    /** Sets a new image and clears any rotation or flip of the previous one. */
    public void setImageBitmapResettingFlip(Bitmap bitmap) {
        rotation = 0;
        flipHorizontally = false;
        flipVertically = false;
        setImageBitmap(bitmap);
    }

    /** Called by CropLoadTask when an image loaded from a URI is ready. */
    public void onCropLoaded(CropLoadTask.CropLoadResult result) {
        // A failed or empty load leaves the current image in place.
        if (result.exception == null && result.bitmap != null) {
            setImageBitmap(result.bitmap);
        }
    }

    public Bitmap getBitmap() {
        return shownBitmap;
    }

    public void rotateImage(int degrees) {
        // Normalises to 0..359 for either sign: 90 plus -180 gives -90, % 360 keeps -90, and
        // adding 360 then taking % 360 gives 270.
        rotation = ((rotation + degrees) % 360 + 360) % 360;
        // Old image coordinates do not match the rotated image, so the rect is dropped and the
        // window resets over the new image.
        pendingCropRect = null;
        rebuildShownBitmap();
        resetCropWindow();
    }

    public void flipHorizontally() {
        flipHorizontally = !flipHorizontally;
        // A flip keeps the image's size, so imageRect and the crop window stay where they are on
        // screen.
        rebuildShownBitmap();
        invalidate();
    }

    public void flipVertically() {
        flipVertically = !flipVertically;
        rebuildShownBitmap();
        invalidate();
    }

    private void rebuildShownBitmap() {
        if (bitmap == null) {
            shownBitmap = null;
            return;
        }
        // With no transform the set bitmap is shown as it is.
        if (rotation == 0 && !flipHorizontally && !flipVertically) {
            shownBitmap = bitmap;
        } else {
            Matrix m = new Matrix();
            // The rotation is applied first, then the mirroring, both about the origin.
            // createBitmap places the transformed bounds at zero, and a 90 or 270 turn swaps width
            // and height.
            m.postRotate(rotation);
            m.postScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
            shownBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        // The transformed image may have other proportions, so its on-screen rect is recomputed.
        layoutImage();
    }

    private void layoutImage() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        imageMatrix.reset();
        // Before the first layout the view size is 0, so imageRect stays empty. Callers read an
        // empty imageRect as "image not placed yet".
        if (shownBitmap == null || w <= 0 || h <= 0) {
            imageRect.setEmpty();
            return;
        }
        // Fit-centre: a 4000 x 3000 image in a 1000 x 1000 area gives scale min(0.25, 0.333) =
        // 0.25. That is 1000 x 750 on screen, with dy 125 plus the top padding.
        float scale = Math.min(w / (float) shownBitmap.getWidth(), h / (float) shownBitmap.getHeight());
        float dx = getPaddingLeft() + (w - shownBitmap.getWidth() * scale) / 2f;
        float dy = getPaddingTop() + (h - shownBitmap.getHeight() * scale) / 2f;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(dx, dy);
        imageRect.set(0, 0, shownBitmap.getWidth(), shownBitmap.getHeight());
        imageMatrix.mapRect(imageRect);
    }

    private float imageScale() {
        // Screen pixels per image pixel, read back from imageRect. It is 1 when nothing is laid
        // out, so conversions never divide by zero.
        return shownBitmap == null || imageRect.width() <= 0 ? 1f : imageRect.width() / shownBitmap.getWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A copy, because layoutImage overwrites imageRect. If no image was laid out, only a
        // pending rect can exist. Otherwise the window is converted to image pixels at the old
        // scale, so the same image area stays selected after the resize.
        RectF oldImage = new RectF(imageRect);
        Rect keep = oldImage.isEmpty() ? pendingCropRect : getCropRect();
        layoutImage();
        if (keep != null) {
            setCropRect(keep);
        } else {
            resetCropWindow();
        }
    }

    // ---- crop window ----

    /** The crop window in view pixels. */
    public RectF getCropWindowRect() {
        // A copy, so changing it does not move the window.
        return new RectF(cropWindow);
    }

    /** The crop window in image pixels. */
    public Rect getCropRect() {
        if (shownBitmap == null || imageRect.isEmpty()) {
            // Before layout the pending rect is returned as a copy, or null if there is none.
            return pendingCropRect != null ? new Rect(pendingCropRect) : null;
        }
        float scale = imageScale();
        // Each edge is converted by subtracting the image origin and dividing by the scale. At
        // scale 0.25 with imageRect.left 0, a window left of 100 is image x 400.
        Rect r = new Rect(
                Math.round((cropWindow.left - imageRect.left) / scale),
                Math.round((cropWindow.top - imageRect.top) / scale),
                Math.round((cropWindow.right - imageRect.left) / scale),
                Math.round((cropWindow.bottom - imageRect.top) / scale));
        // Rounding can put an edge just past the image; intersect trims the rect back to the image
        // bounds.
        r.intersect(0, 0, shownBitmap.getWidth(), shownBitmap.getHeight());
        return r;
    }

    /** Places the crop window on the given image rect (image pixels). */
    public void setCropRect(Rect rect) {
        if (rect == null) {
            return;
        }
        // Stored so that, when no image is laid out yet, resetCropWindow or onSizeChanged can
        // place it later.
        pendingCropRect = new Rect(rect);
        if (shownBitmap == null || imageRect.isEmpty()) {
            return;
        }
        float scale = imageScale();
        // Image to view: each side is the image origin plus the image coordinate times the scale.
        cropWindow.set(imageRect.left + rect.left * scale, imageRect.top + rect.top * scale,
                imageRect.left + rect.right * scale, imageRect.top + rect.bottom * scale);
        // A rect reaching outside the image is moved or shrunk back in. The fixed aspect ratio is
        // not reapplied here.
        clampWindow();
        notifyWindowSize();
        invalidate();
    }

    /** Sets the crop window to width x height image pixels, keeping its centre. */
    public void setCropWindowSize(int width, int height) {
        if (shownBitmap == null || imageRect.isEmpty()) {
            return;
        }
        float scale = imageScale();
        float cx = cropWindow.centerX();
        float cy = cropWindow.centerY();
        // Sizes larger than the image are capped at the image's on-screen size.
        float w = Math.min(width * scale, imageRect.width());
        float h = Math.min(height * scale, imageRect.height());
        // Centred on the old window's centre, then clamped, which can shift it off that centre
        // near the image edges.
        cropWindow.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        clampWindow();
        notifyWindowSize();
        invalidate();
    }

    /** Same as setCropWindowSize. */
    public void setCropSize(int width, int height) {
        setCropWindowSize(width, height);
    }

    /** Forgets any crop rect given before and resets the window. */
    public void resetCropRect() {
        pendingCropRect = null;
        resetCropWindow();
    }

    /** The window covers the whole image, or the largest centred window of the fixed ratio. */
    public void resetCropWindow() {
        layoutImage();
        if (imageRect.isEmpty()) {
            cropWindow.setEmpty();
            invalidate();
            return;
        }
        // A pending rect takes precedence over the default window. It is placed, then cleared, so
        // a later reset falls back to the whole image.
        if (pendingCropRect != null) {
            setCropRect(pendingCropRect);
            pendingCropRect = null;
            return;
        }
        cropWindow.set(imageRect);
        if (fixedAspectRatio) {
            fitWindowToRatio();
        }
        notifyWindowSize();
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        // With no window yet, the ratio is applied later, when resetCropWindow builds one.
        if (fixed && !cropWindow.isEmpty()) {
            fitWindowToRatio();
            notifyWindowSize();
            invalidate();
        }
    }

    public boolean isFixedAspect() {
        return fixedAspectRatio;
    }

    /** Fixes the ratio of the window to x : y (and turns the fixed ratio on). */
    public void setAspectRatio(int x, int y) {
        // Zero or negative parts are ignored, which also keeps the ratio division from dividing by
        // zero.
        if (x <= 0 || y <= 0) {
            return;
        }
        aspectRatioX = x;
        aspectRatioY = y;
        fixedAspectRatio = true;
        if (!cropWindow.isEmpty()) {
            fitWindowToRatio();
            notifyWindowSize();
            invalidate();
        }
    }

    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(aspectRatioX, aspectRatioY);
    }

    public int getMinCropResultWidth() {
        return minCropResultWidth;
    }

    public int getMinCropResultHeight() {
        return minCropResultHeight;
    }

    public void setMinCropResultSize(int width, int height) {
        minCropResultWidth = width;
        minCropResultHeight = height;
    }

    /** Largest window of the ratio that fits the image, centred on the current window. */
    private void fitWindowToRatio() {
        // Ratio 16:9 on a 900 x 900 image rect: w 900 and h 506.25 fit. On 900 x 400, h 506.25 is
        // too tall, so h becomes 400 and w 711.1.
        float ratio = aspectRatioX / (float) aspectRatioY;
        float w = imageRect.width();
        float h = w / ratio;
        if (h > imageRect.height()) {
            h = imageRect.height();
            w = h * ratio;
        }
        // An empty window (the first fit) is centred on the image instead.
        float cx = cropWindow.isEmpty() ? imageRect.centerX() : cropWindow.centerX();
        float cy = cropWindow.isEmpty() ? imageRect.centerY() : cropWindow.centerY();
        cropWindow.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        clampWindow();
    }

    /** Moves the window back inside the image, shrinking it if it is larger. */
    private void clampWindow() {
        // A side longer than the image's is first set to the image's span. The offsets below only
        // shift the window, keeping its size.
        if (cropWindow.width() > imageRect.width()) {
            cropWindow.left = imageRect.left;
            cropWindow.right = imageRect.right;
        }
        if (cropWindow.height() > imageRect.height()) {
            cropWindow.top = imageRect.top;
            cropWindow.bottom = imageRect.bottom;
        }
        if (cropWindow.left < imageRect.left) cropWindow.offset(imageRect.left - cropWindow.left, 0);
        if (cropWindow.right > imageRect.right) cropWindow.offset(imageRect.right - cropWindow.right, 0);
        if (cropWindow.top < imageRect.top) cropWindow.offset(0, imageRect.top - cropWindow.top);
        if (cropWindow.bottom > imageRect.bottom) cropWindow.offset(0, imageRect.bottom - cropWindow.bottom);
    }

    private void notifyWindowSize() {
        if (onCropWindowSizeChangeListener != null) {
            // Reports image pixels, the size the crop will produce.
            Rect r = getCropRect();
            if (r != null) {
                onCropWindowSizeChangeListener.onCropWindowSizeChanged(r.width(), r.height());
            }
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no window there is nothing to drag, so touches are declined and pass on.
        if (!isEnabled() || cropWindow.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(x, y);
                lastX = x;
                lastY = y;
                // Only a touch on the window or near its edges is claimed. The parent is then told
                // not to intercept, so a scrolling parent does not take over the drag.
                if (dragMode != EDGE_NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == EDGE_NONE) {
                    return false;
                }
                // Deltas are taken from the previous event, so each move applies only the distance
                // since then.
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode != EDGE_NONE) {
                    dragMode = EDGE_NONE;
                    // The size is reported once, when the gesture ends, not on every move.
                    notifyWindowSize();
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                return false;
            default:
                return true;
        }
    }

    private int hitTest(float x, float y) {
        int edges = EDGE_NONE;
        // The grab bands reach touchRadius beyond the window on every side.
        boolean inY = y > cropWindow.top - touchRadius && y < cropWindow.bottom + touchRadius;
        boolean inX = x > cropWindow.left - touchRadius && x < cropWindow.right + touchRadius;
        // Left is tested before right, and top before bottom. On a window narrower than two touch
        // radii, a touch near both edges grabs left or top.
        if (inY && Math.abs(x - cropWindow.left) < touchRadius) edges |= EDGE_LEFT;
        else if (inY && Math.abs(x - cropWindow.right) < touchRadius) edges |= EDGE_RIGHT;
        if (inX && Math.abs(y - cropWindow.top) < touchRadius) edges |= EDGE_TOP;
        else if (inX && Math.abs(y - cropWindow.bottom) < touchRadius) edges |= EDGE_BOTTOM;
        // MOVE applies only when no edge is within reach and the touch is inside the window.
        if (edges == EDGE_NONE && cropWindow.contains(x, y)) {
            return MOVE;
        }
        return edges;
    }

    private void drag(float dx, float dy) {
        if (dragMode == MOVE) {
            cropWindow.offset(dx, dy);
            // Moving keeps the window's size; clampWindow stops it at the image borders.
            clampWindow();
            return;
        }
        // A copy is edited, so a rejected step leaves the window untouched.
        RectF r = new RectF(cropWindow);
        // Each grabbed edge moves by the delta but stays at least minWindowSize from the opposite
        // edge and inside the image. With left 100, right 200 and min 42, dragging left by +80
        // stops at 158.
        if ((dragMode & EDGE_LEFT) != 0) r.left = Math.max(imageRect.left, Math.min(r.left + dx, r.right - minWindowSize));
        if ((dragMode & EDGE_RIGHT) != 0) r.right = Math.min(imageRect.right, Math.max(r.right + dx, r.left + minWindowSize));
        if ((dragMode & EDGE_TOP) != 0) r.top = Math.max(imageRect.top, Math.min(r.top + dy, r.bottom - minWindowSize));
        if ((dragMode & EDGE_BOTTOM) != 0) r.bottom = Math.min(imageRect.bottom, Math.max(r.bottom + dy, r.top + minWindowSize));
        if (fixedAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            // If a left or right edge is grabbed, the height follows the new width, moving the top
            // edge when top is grabbed and the bottom edge otherwise. A top- or bottom-only drag
            // makes the width follow the height, moving the right edge.
            boolean horizontalDrag = (dragMode & (EDGE_LEFT | EDGE_RIGHT)) != 0;
            if (horizontalDrag) {
                float h = r.width() / ratio;
                if ((dragMode & EDGE_TOP) != 0) r.top = r.bottom - h; else r.bottom = r.top + h;
            } else {
                float w = r.height() * ratio;
                r.right = r.left + w;
            }
            // If the ratio-corrected rect leaves the image, the whole step is dropped for this
            // move.
            if (r.left < imageRect.left || r.top < imageRect.top || r.right > imageRect.right
                    || r.bottom > imageRect.bottom) {
                return;
            }
        }
        cropWindow.set(r);
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        if (shownBitmap == null) {
            return;
        }
        canvas.drawBitmap(shownBitmap, imageMatrix, imagePaint);
        if (cropWindow.isEmpty()) {
            return;
        }
        dimPath.reset();
        // Even-odd filling of the image rect together with the window dims only the image area
        // outside the window.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(imageRect, Path.Direction.CW);
        dimPath.addRect(cropWindow, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        float thirdW = cropWindow.width() / 3f;
        float thirdH = cropWindow.height() / 3f;
        // Two lines in each direction divide the window into thirds.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(cropWindow.left + thirdW * i, cropWindow.top, cropWindow.left + thirdW * i, cropWindow.bottom, guidePaint);
            canvas.drawLine(cropWindow.left, cropWindow.top + thirdH * i, cropWindow.right, cropWindow.top + thirdH * i, guidePaint);
        }
        canvas.drawRect(cropWindow, borderPaint);
        // Corner marks are touchRadius long but at most a quarter of the shorter side: on a 60 px
        // window they are 15 px.
        float len = Math.min(touchRadius, Math.min(cropWindow.width(), cropWindow.height()) / 4f);
        // The signs of dx and dy point each mark inward from its corner.
        drawCorner(canvas, cropWindow.left, cropWindow.top, len, len);
        drawCorner(canvas, cropWindow.right, cropWindow.top, -len, len);
        drawCorner(canvas, cropWindow.left, cropWindow.bottom, len, -len);
        drawCorner(canvas, cropWindow.right, cropWindow.bottom, -len, -len);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy, cornerPaint);
    }

    // ---- cropping ----

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    public void setOnCropWindowSizeChangeListener(OnCropWindowSizeChangeListener listener) {
        onCropWindowSizeChangeListener = listener;
    }

    /** Cuts the window out and reports it without saving it (result uri null). */
    public void getCroppedImageAsync() {
        startCrop(null);
    }

    /** Cuts the window out off the main thread, saves it as PNG to the uri's file when given, and reports it. */
    public void startCrop(final Uri saveUri) {
        final Bitmap source = shownBitmap;
        // Image and rect are read on the calling thread before the task starts, so later changes
        // to the view do not alter this crop.
        final Rect rect = getCropRect();
        // A missing image or an empty rect is reported at once on the calling thread, as a failed
        // result with a non-null rect.
        if (source == null || rect == null || rect.isEmpty()) {
            deliver(new CropResult(source, null, saveUri, new IllegalStateException("no image or empty crop"),
                    rect == null ? new Rect() : rect));
            return;
        }
        CROP_EXECUTOR.execute(() -> {
            CropResult result;
            try {
                // Taken from the shown image, so the crop has any rotation and flip applied.
                Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
                // Only the path part of the uri is used, as a local file path.
                if (saveUri != null && saveUri.getPath() != null) {
                    File file = new File(saveUri.getPath());
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    try (OutputStream out = new FileOutputStream(file)) {
                        // PNG is lossless, so the quality argument has no effect on the output.
                        cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
                result = new CropResult(source, cropped, saveUri, null, rect);
            } catch (Exception e) {
                // Any exception while cutting or saving becomes a failed result instead of ending
                // the task silently.
                result = new CropResult(source, null, saveUri, e, rect);
            }
            final CropResult done = result;
            // The background result is posted to the main looper, so the listener runs on the main
            // thread.
            mainHandler.post(() -> deliver(done));
        });
    }

    private void deliver(CropResult result) {
        // With no listener set, the result is dropped.
        if (onCropImageCompleteListener != null) {
            onCropImageCompleteListener.onCropImageComplete(this, result);
        }
    }
}
