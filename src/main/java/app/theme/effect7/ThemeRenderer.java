/*
 * Renders a themed slideshow: a background image chosen by aspect ratio, with one animated action
 * per media item drawn on top. Items map in turn to five action types by index modulo 5.
 * onSizeChanged stores the view size that new actions are built with, so it must run before
 * applyItem or createAction. onStart picks the background, onCreate sets it up, and onDrawFrame
 * needs currentAction to be set. Replacing the current action through applyItem or setAction
 * destroys the old one first.
 */
package app.theme.effect7;

import android.opengl.GLES20;

import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class ThemeRenderer extends app.theme.render.ThemeRenderer {
	private BackgroundFilter background;
	private int viewWidth;
	private int viewHeight;

	public ThemeRenderer() {
		background = new BackgroundFilter();
	}

	@Override
	public void applyItem(MediaItem item, int index) {
		if (currentAction != null) {
			currentAction.onDestroy();
		}
		// index must not be negative: Java's % keeps the sign, so -1 % 5 is -1 and matches no
		// case. Index 7 gives 2 and a RotateXTheme; index 8 gives 3 and a QuadLayerAction.
		switch (index % 5) {
			case 0:
				currentAction = new ThreePanelSpinTheme((int) item.getDuration());
				break;
			case 1:
				currentAction = new RotateZTheme((int) item.getDuration(), viewWidth, viewHeight);
				break;
			case 2:
				currentAction = new RotateXTheme((int) item.getDuration(), viewWidth, viewHeight);
				break;
			case 3:
				currentAction = new QuadLayerAction((int) item.getDuration(), viewWidth, viewHeight);
				break;
			case 4:
				currentAction = new TripleLayerAction((int) item.getDuration(), viewWidth, viewHeight);
				break;
		}

		currentAction.init(item, viewWidth, viewHeight);
		// The filter is applied only after init and only when the item has one, so an item without
		// a filter leaves the action's filter untouched.
		if (item.getAfilter() != null) {
			currentAction.setFilter(item.getAfilter());
		}
	}

	@Override
	public void onStart() {
		// The tall ratios 9:16 and 3:4 share one image, the wide ratios 16:9 and 4:3 share
		// another, and 1:1 has its own; any other value loads nothing.
		switch (AppConfig.aspectRatio) {
			case _9_16:
			case _3_4:
				background.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/cd_six_theme_bg916" + AppConfig.fileSuffix));
				break;
			case _1_1:
				background.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/cd_six_theme_bg11" + AppConfig.fileSuffix));
				break;
			case _16_9:
			case _4_3:
				background.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/cd_six_theme_bg169" + AppConfig.fileSuffix));
				break;
		}

	}

	@Override
	public ActionFrame createAction(MediaItem item, int index) {
		// Builds a new action with the same index mapping as applyItem but leaves currentAction as
		// it is, so destroying the returned action is up to the caller.
		ActionFrame action = null;
		switch (index % 5) {
			case 0:
				action = new ThreePanelSpinTheme((int) item.getDuration());
				break;
			case 1:
				action = new RotateZTheme((int) item.getDuration(), viewWidth, viewHeight);
				break;
			case 2:
				action = new RotateXTheme((int) item.getDuration(), viewWidth, viewHeight);
				break;
			case 3:
				action = new QuadLayerAction((int) item.getDuration(), viewWidth, viewHeight);
				break;
			case 4:
				action = new TripleLayerAction((int) item.getDuration(), viewWidth, viewHeight);
				break;
		}
		action.init(item, viewWidth, viewHeight);
		if (item.getAfilter() != null) {
			action.setFilter(item.getAfilter());
		}
		return action;
	}

	@Override
	public void onCreate() {
		background.create();
	}

	@Override
	public void onDrawFrame() {
		// Clears first so the background and the action are drawn over an empty colour buffer each
		// frame.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		background.draw();
		currentAction.drawFrame();
	}

	@Override
	public void onSizeChanged(int offsetX, int offsetY, int width, int height, int videoWidth, int videoHeight) {
		background.onSizeChanged(width, height);
		viewWidth = width;
		viewHeight = height;
	}

	@Override
	public void onDestroy() {
		if (background != null)
			background.onDestroy();
		if (currentAction != null)
			currentAction.onDestroy();
	}

	@Override
	public void onResume() {
		// Resuming reloads the background image for the current aspect ratio.
		onStart();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void setAction(ThemeAction action) {
		if (currentAction != null) {
			currentAction.onDestroy();
		}
		this.currentAction = action;
	}


	@Override
	public ThemeAction getAction() {
		return currentAction;
	}

}
