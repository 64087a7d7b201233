/*
 * Picks one of seven transition types for each media item by its index, cycling through them. It
 * passes the item's duration, cast to int, and the screen size to the chosen constructor, with
 * isNoZaxis always true. The other overrides only forward to ActionFactory.
 */
package norsanex;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

/**
 * 按索引在七种过渡之间轮流选择
 */
public class TransitionSelector extends ActionFactory {
	@Override
	public ThemeAction createAction(MediaItem item, int index, int screenWidth, int screenHeight) {
		// For example, index 9 gives 9 % 7 = 2 and a PlainFrameTransition. A negative index yields
		// a negative remainder, matches no case, and returns the inherited action field unchanged.
		switch (index % 7) {
			case 0:
				action = new SlideFadeTransition((int) item.getDuration(), true, screenWidth, screenHeight);
				break;
			case 1:
				action = new ParticleGridTransition((int) item.getDuration(), true, screenWidth, screenHeight);
				break;
			case 2:
				action = new PlainFrameTransition((int) item.getDuration(), true, screenWidth, screenHeight);
				break;
			case 3:
				action = new ParticleBurstTransition((int) item.getDuration(), true, screenWidth, screenHeight);
				break;
			case 4:
				action = new ZoomFadeTransition((int) item.getDuration(), true, screenWidth, screenHeight);
				break;
			case 5:
				action = new ParticleSparkTransition((int) item.getDuration(), true, screenWidth, screenHeight);
				break;
			case 6:
				action = new FadeZoomTransition((int) item.getDuration(), true, screenWidth, screenHeight);
				break;
		}
		return action;
	}

	@Override
	public void prepare() {
		super.prepare();
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public void setLayout(int layoutWidth, int layoutHeight, int translateX, int translateY, int screenWidth, int screenHeight) {
		super.setLayout(layoutWidth, layoutHeight, translateX, translateY, screenWidth, screenHeight);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
