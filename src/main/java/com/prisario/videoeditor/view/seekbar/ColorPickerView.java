package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.ui.StyleableIds;
import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.Logger;

import photo.music.video.maker.slideshow.R;

/**
 * Slider whose track is a gradient bitmap, with a circle indicator on top. The picked color is the
 * pixel of that bitmap under the indicator, so the bitmap has to be drawn before the color is
 * read.
 */
public class ColorPickerView extends View {

	private final Rect barRect;
	/**
	 * Rect to draw the indicator
	 */
	private final Rect indicatorRect;
	/**
	 * Flag for indicating that the gradient is modified
	 */
	private boolean gradientDirty;
	/**
	 * Flag for indicating that the indicator is modified
	 */
	private boolean indicatorDirty;
	private boolean readyPending = false;
	private int trackLeft;
	private int trackRight;
	private int trackTop;
	private int trackBottom;
	private int edgePadding;
	private int selectedColor;

	/**
	 * Picker colors list
	 */
	private int[] colors = null;

	/**
	 * Bitmap of the gradient shown as slider track
	 */
	private Bitmap barBitmap;

	/**
	 * Bitmap of the circle indicator
	 */
	private Bitmap indicatorBitmap;

	/**
	 * Color used to draw the circle indicator
	 */
	private int indicatorColor;

	private final Paint barPaint;
	private final Paint indicatorPaint;

	/**
	 * Linear gradient of the slider track
	 */
	private LinearGradient gradient;
	private RectF indicatorRectF;

	/**
	 * Radius of the circle indicator in px
	 */
	private int indicatorRadius;
	/**
	 * Center X coordinate of the circle indicator
	 */
	private int curX;
	/**
	 * Center Y coordinate of the circle indicator
	 */
	private int curY;

	private Orientation orientation;
	private boolean showIndicator;
	private OnColorPickerChangeListener colorPickerListener;
	/** Reset action listener. */
	private OnResetListener resetListener;

	private OnReadyListener readyListener;
	private Context context;
	boolean forceRedraw;

	public ColorPickerView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public ColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		barRect = new Rect();
		indicatorRect = new Rect();
		gradientDirty = true;
		indicatorDirty = true;
		barBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		indicatorBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);

		// Integer.MAX_VALUE marks the indicator as not yet placed; onSizeChanged checks for it and
		// centers the indicator.
		curY = Integer.MAX_VALUE;
		curX = Integer.MAX_VALUE;
		forceRedraw = false;

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.ColorPickerView, defStyleAttr, 0);
		indicatorColor = a.getColor(1, ResourcesCompat.getColor(getResources(), R.color.white, null));
		orientation = a.getInteger(0, 0) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL;
		showIndicator = a.getBoolean(1, true);
		edgePadding = DensityUtils.dp2px(context, 15.0f);
		indicatorRectF = new RectF();
		a.recycle();
		this.context = context;
	}

	/**
	 * Maps the indicator center from view coordinates into the track bitmap and reads that pixel.
	 * The other axis is read at half the bar size. A position before the track reads column or row
	 * 1, and one past it reads the last column or row. For example, barRect.left = 45 and curX =
	 * 100 read column 55.
	 */
	private int pickColor() {
		int x, y;
		if (orientation == Orientation.HORIZONTAL) {
			y = (barRect.bottom - barRect.top) / 2;
			if (curX < barRect.left)
				x = 1;
			else if (curX >= barRect.right)
				x = barBitmap.getWidth() - 1;
			else
				x = curX - barRect.left;
		} else {
			x = (barRect.right - barRect.left) / 2;
			if (curY < barRect.top)
				y = 1;
			else if (curY > barRect.bottom)
				y = barBitmap.getHeight() - 1;
			else
				y = curY - barRect.top;

		}
		selectedColor = barBitmap.getPixel(x, y);
		return logColor(selectedColor);
	}

	/**
	 * Moves the indicator to the right end of the track. For example, width 420, edgePadding 45
	 * and radius 30 give curX 345. readyPending makes the next onDraw report onReady once.
	 */
	private void updateBounds() {
		indicatorRadius = DensityUtils.dp2px(context, 10.0f);
		// calculate the new X position
		curX = getWidth() - edgePadding - indicatorRadius;

		// update the track bounds
		barRect.set(trackLeft, trackTop, trackRight, trackBottom);

		readyPending = true;
	}

	/**
	 * w is taken from the height and h from the width, and they are passed back swapped, so the
	 * bitmap matches barRect exactly. Bitmap.createBitmap throws when either side is 0, so the
	 * track must have a nonzero size.
	 */
	private void createBitmaps() {

		int w = barRect.height();
		int h = barRect.width();
		int r = indicatorRadius * 2;

		if (barBitmap != null && !barBitmap.isRecycled()) {
			barBitmap.recycle();
			barBitmap = null;
		}

		if (indicatorBitmap != null && !indicatorBitmap.isRecycled()) {
			indicatorBitmap.recycle();
			indicatorBitmap = null;
		}

		// create the bitmaps
		barBitmap = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
		indicatorBitmap = Bitmap.createBitmap(r, r, Bitmap.Config.ARGB_8888);

		// the indicator bitmap was recreated, so it has to be drawn again
		if (showIndicator)
			indicatorDirty = true;

	}

	/**
	 * Fills the shape black first, then paints the gradient over it, so any non-opaque gradient
	 * color shows on black. Horizontal corners are square. Vertical corners use half the width,
	 * which gives a capsule.
	 */
	private void drawGradient() {
		Canvas barCanvas = new Canvas(barBitmap);
		RectF rect = new RectF(0, 0, barBitmap.getWidth(), barBitmap.getHeight());
		int rx = orientation == Orientation.HORIZONTAL ? 0 : barBitmap.getWidth() / 2;

		barPaint.setColor(Color.BLACK);

		barCanvas.drawRoundRect(rect, rx, rx, barPaint);
		barPaint.setShader(gradient);
		barCanvas.drawRoundRect(rect, rx, rx, barPaint);

		barPaint.setShader(null);

		gradientDirty = false;
	}

	/**
	 * The circle's radius is 3 px smaller than half the bitmap, which leaves room for the 3 px
	 * shadow.
	 */
	private void drawIndicator() {

		indicatorPaint.setColor(indicatorColor);

		indicatorPaint.setShadowLayer(3, 0, 0, Color.GRAY);

		Canvas indicatorCanvas = new Canvas(indicatorBitmap);

		indicatorCanvas.drawCircle(indicatorRadius, indicatorRadius, indicatorRadius - 3, indicatorPaint);

		indicatorDirty = false;
	}

	/**
	 * Only the axis of the orientation is tested. Touches within indicatorRadius of either end
	 * count as outside, so the indicator never overhangs the track ends.
	 */
	private boolean isInsideTrack(int X, int Y) {
		if (orientation == Orientation.HORIZONTAL) {
			if (X <= trackLeft + indicatorRadius || X >= trackRight - indicatorRadius)
				return false;

		} else {
			if (Y <= trackTop + indicatorRadius || Y >= trackBottom - indicatorRadius)
				return false;

		}
		return true;
	}

	/**
	 * Logs the components and returns the same color rebuilt from them.
	 */
	private int logColor(@ColorInt int color) {
		String msg = "a==";
		int alpha = Color.alpha(color);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		msg += alpha;
		msg += ", red=";
		msg += red;
		msg += ", green=";
		msg += green;
		msg += ", blue==";
		msg += blue;
		Logger.logDebug("color----", msg);
		return Color.argb(alpha, red, green, blue);
	}

	/**
	 * Enumeration for orientation, default value
	 * {@link Orientation#HORIZONTAL}.
	 */
	public enum Orientation {

		HORIZONTAL, VERTICAL
	}

	/**
	 * Interface definition for a callback to be invoked when the color is changed or
	 * the user initiates a touch gesture in the slider trace.
	 *
	 */
	public interface OnColorPickerChangeListener {

		/**
		 * Notification that the color changed by a touch gesture.
		 * 
		 * @param picker
		 *            The ColorPickerView in which the color changed.
		 * @param color
		 *            The color to which the {@link ColorPickerView} has been set.
		 */
		void onColorChanged(ColorPickerView picker, int color, int X);

		/**
		 * Notification that a touch gesture has started on the {@link ColorPickerView}.
		 * 
		 * @param picker
		 *            The ColorPickerView in which the touch gesture began.
		 */
		void onTouchStart(ColorPickerView picker);

		/**
		 * Notification that a touch gesture has ended on the {@link ColorPickerView}.
		 * 
		 * @param picker
		 *            The ColorPickerView in which the touch gesture began.
		 */
		void onTouchEnd(ColorPickerView picker);

	}

	public interface OnResetListener {

	}

	public interface OnReadyListener {

		void onReady(ColorPickerView view, boolean fromUser, int X);
	}

	public int[] getDefaultColors() {
		// Ten stops with white repeated. With null positions, LinearGradient spaces them evenly,
		// so white fills the last two tenths.
		return new int[] { 0xFF000000, 0xFF0000FF, 0xFF00FF00, 0xFF00FFFF, 0xFFFF0000, 0xFFFF00FF, 0xFFFFFF00,
				0xFF999999, 0xFFFFFFFF, 0xFFFFFFFF };
	}

	public int getColor() {
		return pickColor();
	}

	public int getCurX() {
		return curX;
	}

	public int getIndicatorColor() {
		return indicatorColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Draw the track
		if (gradientDirty)
			drawGradient();
		// The bitmap is scaled into barRect, which createBitmaps sized 1:1.
		canvas.drawBitmap(barBitmap, null, barRect, barPaint);

		// Draw the indicator
		if (showIndicator) {

			if (indicatorDirty)
				drawIndicator();

			int x = curX;
			int r = indicatorRadius;
			int y = curY;
			indicatorRect.set(x - r, y - r, x + r, y + r);
			indicatorRectF.set(x - r, y - r, x + r, y + r);
			canvas.drawBitmap(indicatorBitmap, null, indicatorRect, barPaint);
		}

		// Notify Ready
		if (readyPending && readyListener != null) {
			readyListener.onReady(this, true, curX);
			readyPending = false;
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int minw, minh;
		int desiredw;

		// Measure parameters
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int w, h;

		// Measure Width may be dp or px
		if (widthMode == MeasureSpec.EXACTLY) {
			// Must be this size
			w = widthSize;
		} else {
			minw = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
			w = minw;
		}

		// Measure Height may be dp or px
		if (heightMode == MeasureSpec.EXACTLY) {
			// Must be this size
			h = heightSize;
		} else {
			minh = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();
			h = minh;
		}

		// Enforce a minimum width
		desiredw = Math.max(w, orientation == Orientation.HORIZONTAL ? 420 : 70);

		// The measured height is fixed; the computed height is only logged
		Logger.logDebug("colorPickerview", "height==" + Math.max(h, orientation != Orientation.HORIZONTAL ? 420 : 70));

		// The measured height is always 33dp, whatever the height spec says.
		setMeasuredDimension(desiredw, DensityUtils.dp2px(context, 33.0f));
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		curX = ss.curX;
		curY = ss.curY;
		colors = ss.colors;
		// onSaveInstanceState fills curX, curY, colors and the indicator bitmap. When colors arrives
		// null, onSizeChanged falls back to getDefaultColors().
		barBitmap = ss.barBitmap;
		if (showIndicator) {
			indicatorBitmap = ss.indicatorBitmap;
			indicatorDirty = true;
		}

		gradientDirty = true;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.curX = this.curX;
		ss.curY = this.curY;
		ss.colors = this.colors;
		if (showIndicator)
			ss.indicatorBitmap = this.indicatorBitmap;
		return ss;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The track spans edgePadding in from each side and the vertical padding from top and
		// bottom.
		trackTop = getPaddingTop();
		trackLeft = edgePadding;
		trackBottom = this.getMeasuredHeight() - getPaddingBottom();
		trackRight = this.getMeasuredWidth() - edgePadding;
		Logger.logDebug("colorpickview---onLayout", "curX==" + curX + ", curY==" + curY);
		if (curX == curY || curY == Integer.MAX_VALUE) {
			curX = getWidth() / 2;
			curY = getHeight() / 2;
		}
		// Order matters here. updateBounds sets barRect, setColors reads barRect for the gradient
		// ends, and createBitmaps sizes from barRect.
		updateBounds();

		if (colors == null)
			setColors(getDefaultColors());
		else
			setColors(colors);
		createBitmaps();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int X = (int) event.getX();
		int Y = (int) event.getY();

		// Touches near the ends are consumed but ignored, so the gesture keeps arriving here.
		if (!isInsideTrack(X, Y)) {
			if (event.getActionMasked() == MotionEvent.ACTION_UP && colorPickerListener != null)
				colorPickerListener.onTouchEnd(this);
			return true;
		}
		// move the indicator to the touched position on the track
		if (orientation == Orientation.HORIZONTAL) {
			curX = X;
			curY = getHeight() / 2;
		} else {

			curX = getWidth() - edgePadding - indicatorRadius;
			curY = Y;
		}

		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (colorPickerListener != null) {
				colorPickerListener.onTouchStart(this);
				// pickColor updates selectedColor, which is the value passed to onColorChanged.
				pickColor();
				colorPickerListener.onColorChanged(this, selectedColor, curX);

			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			if (colorPickerListener != null) {
				// On ACTION_UP, onTouchEnd comes before the final onColorChanged.
				colorPickerListener.onTouchEnd(this);
				pickColor();
				colorPickerListener.onColorChanged(this, selectedColor, curX);

			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			if (colorPickerListener != null) {
				pickColor();
				colorPickerListener.onColorChanged(this, selectedColor, curX);
			}
		}
		invalidate();
		return true;
	}

	/**
	 * Needs at least two colors, or LinearGradient throws. Call it after barRect is set, since the
	 * gradient ends come from the barRect size.
	 */
	public void setColors(int... colors) {

		gradient = null;
		this.colors = colors;
		if (orientation == Orientation.HORIZONTAL)
			gradient = new LinearGradient(0, 0, barRect.width(), 0, colors, null,
					Shader.TileMode.CLAMP);
		else
			gradient = new LinearGradient(0, 0, 0, barRect.height(), colors, null,
					Shader.TileMode.CLAMP);

		gradientDirty = true;
		invalidate();
	}

	/**
	 * Moves the indicator without reading a color or notifying the listener.
	 */
	public void setCurX(int X) {
		this.curX = X;
		invalidate();
	}

	public void setIndicatorColor(@ColorInt int color) {
		this.indicatorColor = color;
		indicatorDirty = true;
		invalidate();
	}

	public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
		this.colorPickerListener = listener;
	}

	public void setOnResetListener(OnResetListener listener) {
		this.resetListener = listener;
	}

	/**
	 * Only marks both bitmaps dirty and requests layout. The bitmaps are rebuilt only when
	 * onSizeChanged runs.
	 */
	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
		this.indicatorDirty = true;
		this.gradientDirty = true;
		requestLayout();

	}

	public void setReadyListener(OnReadyListener listener) {
		this.readyListener = listener;
	}

	/**
	 * The parcel is written in this order: curX, curY, barBitmap, colors, then the indicator
	 * bitmap, which may be null.
	 */
	private static class SavedState extends BaseSavedState {
		Bitmap barBitmap;
		Bitmap indicatorBitmap = null;

		int[] colors;
		int curX, curY;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			curX = in.readInt();
			curY = in.readInt();
			barBitmap = in.readParcelable(Bitmap.class.getClassLoader());
			colors = in.createIntArray();
			indicatorBitmap = in.readParcelable(Bitmap.class.getClassLoader());
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(curX);
			out.writeInt(curY);
			out.writeParcelable(barBitmap, flags);
			out.writeIntArray(colors);

			out.writeParcelable(indicatorBitmap, flags);
		}
	}
}
