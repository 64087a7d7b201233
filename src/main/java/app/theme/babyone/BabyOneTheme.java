/*
 * Renders a slideshow theme as a fixed background image with one animated transition per media
 * item drawn over it. onStart and restart load the background bitmap for the output aspect ratio,
 * and applyItem or createAction build a transition whose class cycles through five kinds by item
 * position. Every transition takes the view size stored by onSizeChanged, so that must run first;
 * until then both sizes are 0. The current action is owned here and is destroyed when replaced and
 * in onDestroy.
 */
package app.theme.babyone;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import app.util2.Logger;
import app.theme.render.ThemeRenderer;

public class BabyOneTheme extends ThemeRenderer {

	private BackgroundFilter backgroundRenderer;
	private int viewWidth, viewHeight;

	public BabyOneTheme() {
		backgroundRenderer = new BackgroundFilter();
	}

	@Override
	public void applyItem(MediaItem item, int position) {
		// The replaced action is destroyed before the field is overwritten, since nothing else
		// here would tear it down.
		if (currentAction != null) {
			currentAction.onDestroy();
		}
		// Consecutive positions cycle through the five transitions: position 7 gives 7 % 5 = 2, a
		// SlideFlipTheme, and position 10 wraps back to SlideRotateTheme.
		switch (position % 5) {
			case 0:
				currentAction = new SlideRotateTheme((int) item.getDuration(), viewWidth, viewHeight);
				break;
			case 1:
				currentAction = new SlideVerticalTheme((int) item.getDuration(), viewWidth, viewHeight);
				break;
			case 2:
				currentAction = new SlideFlipTheme((int) item.getDuration(), viewWidth, viewHeight);
				break;
			case 3:
				currentAction = new SlideFlipAction((int) item.getDuration(),viewWidth,viewHeight);
				break;
			case 4:
				currentAction = new SlideFlipOrientedAction((int)item.getDuration(),viewWidth,viewHeight);
				break;
		}
		currentAction.init(item, viewWidth, viewHeight);
		if (item.getAfilter() != null) {
			currentAction.setFilter(item.getAfilter());
		}
	}

	@Override
	public void onStart() {
		// Both portrait ratios and any unlisted ratio share one background, the two landscape
		// ratios share another, and square has its own.
		switch (AppConfig.ratio) {
			case _9_16:
			case _3_4:
				backgroundRenderer.setBackgroundTexture(BitmapLoader.decodeFile(AppConfig.resourceDir + "/baby_one_theme_bg" + AppConfig.resourceSuffix));
				break;
			case _16_9:
			case _4_3:
				backgroundRenderer.setBackgroundTexture(BitmapLoader.decodeFile(AppConfig.resourceDir + "/baby_one_bg169" + AppConfig.resourceSuffix));
				break;
			case _1_1:
				backgroundRenderer.setBackgroundTexture(BitmapLoader.decodeFile(AppConfig.resourceDir + "/baby_one_bg11" + AppConfig.resourceSuffix));
				break;
			default:
				backgroundRenderer.setBackgroundTexture(BitmapLoader.decodeFile(AppConfig.resourceDir + "/baby_one_theme_bg" + AppConfig.resourceSuffix));
				break;
		}
	}

	@Override
	public ActionFrame createAction(MediaItem item, int position) {
		// Makes the same choice as applyItem, but the new frame goes to the caller and
		// currentAction is neither replaced nor destroyed.
		ActionFrame actionFrame = null;
		switch (position % 5) {
			case 0:
				actionFrame = new SlideRotateTheme((int) item.getDuration(), viewWidth, viewHeight);
				break;
			case 1:
				actionFrame = new SlideVerticalTheme((int) item.getDuration(), viewWidth, viewHeight);
				break;
			case 2:
				actionFrame = new SlideFlipTheme((int) item.getDuration(), viewWidth, viewHeight);
				break;
			case 3:
				actionFrame = new SlideFlipAction((int) item.getDuration(),viewWidth,viewHeight);
				break;
			case 4:
				actionFrame = new SlideFlipOrientedAction((int)item.getDuration(),viewWidth,viewHeight);
				break;
		}
		actionFrame.init(item, viewWidth, viewHeight);
		if (item.getAfilter() != null) {
			actionFrame.setFilter(item.getAfilter());
		}
		return actionFrame;
	}

	@Override
	public void create() {
		backgroundRenderer.create();
	}

	@Override
	public void draw() {
		// The background is drawn first so the action is painted over it; currentAction must
		// already be set by applyItem or setAction.
		backgroundRenderer.draw();
		currentAction.drawFrame();
	}

	@Override
	public void onSizeChanged(int x, int y, int width, int height, int videoWidth, int videoHeight) {
		backgroundRenderer.onSizeChanged(width, height);
		Logger.log("render", "onSizeChanged....");
		viewWidth = width;
		viewHeight = height;
	}

	@Override
	public void setAction(ThemeAction action) {
		if (currentAction != null) {
			currentAction.onDestroy();
		}
		currentAction = action;
	}


	@Override
	public ThemeAction getAction() {
		return currentAction;
	}

	@Override
	public void onDestroy() {
		if (backgroundRenderer != null) {
			backgroundRenderer.onDestroy();
		}
		if (currentAction != null) {
			currentAction.onDestroy();
		}
	}

	@Override
	public void restart() {
		onStart();
	}

	@Override
	public void onStop() {

	}
}
