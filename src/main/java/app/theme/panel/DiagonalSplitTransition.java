/*
 * Plays one photo transition as three image layers drawn over the base action, plus a swirl
 * particle pass. The constructor builds every layer with its timing and enter and exit moves. init
 * binds the layers and the particle texture to entries of widgetBitmaps by index. drawWiget draws
 * them each frame, and onDestroy frees them.
 */
package app.theme.panel;

import android.graphics.Bitmap;

import app.particle7.SwirlParticleEffect;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * 对角分割专场转场
 *
 */
public class DiagonalSplitTransition extends ThemeAction2 {

	/**
	 * All three layers get their timing values here; bottomLayer and fadeLayer run 1200 ms shorter
	 * than the whole action.
	 */
	private ActionFrame topLayer, bottomLayer, fadeLayer;

	private SwirlParticleEffect glRenderer;

	public DiagonalSplitTransition(int duration, boolean isNoZaxis, int width, int height) {
		super(duration, 1200, 2500, 1200);
		stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1f);

		enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(-2, 0, 0, 0).orientation(AnimateInfo.ORIENTATION.LEFT).scale(1, 1));
		outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, -2).orientation(AnimateInfo.ORIENTATION.BOTTOM));

		this.isNoZaxis = isNoZaxis;


		// topLayer repeats the action's own timing values and moves, so it travels together with
		// the base image.
		topLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
		topLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(-2, 0, 0, 0).orientation(AnimateInfo.ORIENTATION.LEFT)));
		topLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, -2).orientation(AnimateInfo.ORIENTATION.BOTTOM)));
		topLayer.setZView(0);

		// bottomLayer's first phase is 1700 ms, which is its 1200 ms entry move plus the 500 ms
		// delay set on that move.
		int actionTime = duration - 1200;
		bottomLayer = new ActionFrame(actionTime, 1700, 2500,
				1200, true);
		bottomLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.BOTTOM)
				.translate(0, -1, 0, 0).delay(500).blend(true)));
		bottomLayer.setZView(0);
		bottomLayer.setOutAnimation(new MoveActionBuilder(1200).rotation(0).blend(true).alpha(1, 0).build());

		fadeLayer = new ActionFrame(actionTime, 1200, 0,
				1200, true);
		fadeLayer.setEnterAnimation(new MoveActionBuilder(1200).rotation(0).blend(true).translate(0, 1, 0, 0).build());
		fadeLayer.setOutAnimation(new MoveActionBuilder(1200).rotation(0).blend(true).alpha(1, 0).build());
		fadeLayer.setZView(-0.0f);

		glRenderer = new SwirlParticleEffect();
	}

	/**
	 * Expects widgetBitmaps to hold at least four Bitmaps: 0 for topLayer, 1 for bottomLayer, 2
	 * for fadeLayer and 3 for the particle texture. A shorter list makes List.get throw
	 * IndexOutOfBoundsException.
	 */
	@Override
	public void init(Bitmap bitmap, Bitmap leftBitmap, List widgetBitmaps, int width, int height) {
		super.init(bitmap, leftBitmap, widgetBitmaps, width, height);
		topLayer.init((Bitmap) widgetBitmaps.get(0), width, height);
		// The quad spans the whole -1..1 range, with corners in the order top-left, bottom-left,
		// top-right, bottom-right.
		pos = new float[]{
				-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
		topLayer.setVertex(pos);

		bottomLayer.init((Bitmap) widgetBitmaps.get(1), width, height);
		// The scale factor depends on aspect: 1.5 for portrait, 1.8 for square, 2 for landscape.
		// For example, 1080x1920 takes 1.5. The image is centred at (0, -0.8).
		float scaling = width < height ? 1.5f : (width == height ? 1.8f : 2f);
		bottomLayer.adjustScaling(width, height, ((Bitmap) widgetBitmaps.get(1)).getWidth(), ((Bitmap) widgetBitmaps.get(1)).getHeight(), 0, -0.8f, scaling, scaling);

		// fadeLayer is scaled 3 in portrait and 4 otherwise, square included, and is centred at
		// (0, 0.85).
		float scalingSize = width < height ? 3.0f : 4;
		fadeLayer.init((Bitmap) widgetBitmaps.get(2), width, height);
		fadeLayer.adjustScaling(width, height, ((Bitmap) widgetBitmaps.get(2)).getWidth(), ((Bitmap) widgetBitmaps.get(2)).getHeight(), -0f, 0.85f, scalingSize, scalingSize);

		glRenderer.loadTexture((Bitmap) widgetBitmaps.get(3));
	}

	@Override
	public void drawWiget() {
		// The base action draws first, then the three layers in turn, and the particles last.
		super.drawWiget();
		topLayer.drawFrame();
		bottomLayer.drawFrame();
		fadeLayer.drawFrame();
		glRenderer.draw();
	}

	@Override
	protected void onDrawArraysPre() {
		super.onDrawArraysPre();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		bottomLayer.onDestroy();
		fadeLayer.onDestroy();
		topLayer.onDestroy();
		glRenderer.onDestroy();
	}


}
