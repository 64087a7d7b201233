/*
 * Drives theme playback on the GL surface. It clears with a fixed background colour, draws
 * glEffect and then the current action each frame, and picks one of five actions for each media
 * item by its position. onSurfaceChanged records the surface size that later action builds use.
 * setupAction replaces the current action directly, while createAction builds one without
 * installing it, so setCurrentAction can swap it in later.
 */
package app.theme.panel;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import app.theme.render.ThemeRenderer;
import app.util2.ColorUtils2;

public class TransitionRenderer extends ThemeRenderer {

	/**
	 * Surface size, set only in onSurfaceChanged. Until that runs both fields are 0, the Java
	 * default, so any action built earlier receives 0x0.
	 */
	private int width7, height7;

	@Override
	public void onPrepare() {

	}

	@Override
	public void initBackgroundColor() {
		// Each of the four 0-255 channel values is divided by 255 into the 0..1 range GL colours
		// use; for example, 255 becomes 1.0.
		int[] colors = ColorUtils2.parseColor("#FF0f4c82");
		clearColor[0] = colors[0] / 255f;
		clearColor[1] = colors[1] / 255f;
		clearColor[2] = colors[2] / 255f;
		clearColor[3] = colors[3] / 255f;
		glEffect.setColor(clearColor);
	}

	@Override
	public void onSurfaceCreated() {
		glEffect.create();
	}

	@Override
	public void onDrawFrame() {
		// The background effect draws first so the action paints over it.
		glEffect.draw();
		currentAction.drawFrame();
	}

	@Override
	public void onSurfaceChanged(int x, int y, int width, int height, int viewWidth, int viewHeight) {
		glEffect.setSize(width, height);
		width7 = width;
		height7 = height;
	}

	@Override
	public void onRelease() {

	}

	@Override
	public void onDrawLast() {
		currentAction.drawLast();
	}

	@Override
	public void setupAction(MediaItem mediaItem, int position) {
		// The old action is destroyed before it is replaced, so its resources are released.
		if (currentAction != null) {
			currentAction.onDestroy();
		}
		// Positions cycle through the five actions; for example, 7 % 5 = 2 picks DualPanelTheme.
		// Only non-negative positions reach a case, because Java's % keeps the sign of the left
		// operand.
		switch (position % 5) {
			case 0:
				currentAction = new DiagonalSplitTransition((int) mediaItem.getDuration(), true, width7, height7);
				break;
			case 1:
				currentAction = new SinglePanelTheme((int) mediaItem.getDuration(), true);
				break;
			case 2:
				currentAction = new DualPanelTheme((int) mediaItem.getDuration(), true);
				break;
			case 3:
				currentAction = new VerticalSplitTransition((int) mediaItem.getDuration(), true);
				break;
			case 4:
				currentAction = new HorizontalSplitTransition((int) mediaItem.getDuration(), true);
				break;
		}
		currentAction.init(mediaItem, width7, height7);
		if (mediaItem.getAfilter() != null) {
			currentAction.setFilter(mediaItem.getAfilter());
		}
	}

	@Override
	public void onDestroy() {
		if (glEffect != null) {
			glEffect.onDestroy();
		}
		if (currentAction != null) {
			currentAction.onDestroy();
		}
	}

	@Override
	public void setCurrentAction(ThemeAction themeAction) {
		if (currentAction != null) {
			currentAction.onDestroy();
		}
		currentAction = (themeAction);
	}

	@Override
	public ThemeAction createAction(MediaItem mediaItem, int position) {
		// Makes the same choice as setupAction but leaves currentAction untouched. The caller
		// holds the returned action until it hands it to setCurrentAction.
		ThemeAction themeAction = null;
		switch (position % 5) {
			case 0:
				themeAction = new DiagonalSplitTransition((int) mediaItem.getDuration(), true, width7, height7);
				break;
			case 1:
				themeAction = new SinglePanelTheme((int) mediaItem.getDuration(), true);
				break;
			case 2:
				themeAction = new DualPanelTheme((int) mediaItem.getDuration(), true);
				break;
			case 3:
				themeAction = new VerticalSplitTransition((int) mediaItem.getDuration(), true);
				break;
			case 4:
				themeAction = new HorizontalSplitTransition((int) mediaItem.getDuration(), true);
				break;
		}
		themeAction.init(mediaItem, width7, height7);
		if (mediaItem.getAfilter() != null) {
			themeAction.setFilter(mediaItem.getAfilter());
		}
		return themeAction;
	}

	@Override
	public ThemeAction getCurrentAction() {
		return currentAction;
	}
}
