/*
 * Plays a photo transition with a main layer, a second image that rises after a delay, a fading
 * corner image and a timed corner particle effect. The constructor builds the layers and their
 * animations. init binds them to bitmaps by index and precomputes the corner image's per-frame
 * vertex step. drawWiget pulses that image's quad during the stay phase, then draws everything,
 * and onDestroy frees each layer and the particle effect.
 */
package app.theme.panel;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.particle7.CornerParticleEffect;
import app.particle7.TimedSpriteEffect;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * 竖向分割转场
 *
 */
public class VerticalSplitTransition extends ThemeAction2 {

	private ActionFrame fadeLayer, bottomLayer;
	private ActionFrame centerLayer;
	private TimedSpriteEffect glRenderer;

	/**
	 * Corner quad of fadeLayer. It is taken from adjustScaling in init and changed in place on
	 * every stay frame.
	 */
	private float[] vertices = new float[8];

	/**
	 * Frames in 500 ms, one leg of the pulse. Multiplying before dividing keeps integer division
	 * from zeroing it: at 30 fps, 500 * 30 / 1000 = 15.
	 */
	private int stepFrames = 500 * AppConfig.FRAME_RATE / 1000;
	/**
	 * Per-frame change of each coordinate, 0.02 / stepFrames in size.
	 */
	private float[] vertexStep = new float[8];

	public VerticalSplitTransition(int duration, boolean isNoZaxis) {
		super(duration, 1200, 2500, 1200);
		stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1f);

		enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, -2, 0, 0).orientation(AnimateInfo.ORIENTATION.TOP));
		outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0).orientation(AnimateInfo.ORIENTATION.LEFT));

		this.isNoZaxis = isNoZaxis;


		centerLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
		centerLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0, -2, 0, 0).orientation(AnimateInfo.ORIENTATION.TOP)));
		centerLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0).orientation(AnimateInfo.ORIENTATION.LEFT)));
		centerLayer.setZView(0);

		int actionTime = duration - 1200;
		// bottomLayer's 1700 ms first phase is its 1200 ms rise plus the 500 ms delay on that
		// move.
		bottomLayer = new ActionFrame(actionTime, 1700, 2500,
				1200, true);
		bottomLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.BOTTOM)
				.translate(0, 1, 0, 0).delay(500).blend(true)));
		bottomLayer.setOutAnimation(new MoveActionBuilder(1200).rotation(0).blend(true).alpha(1, 0).build());
		bottomLayer.setZView(-0.0f);

		// fadeLayer enters by raising alpha from 0 to 1 and leaves by lowering it back to 0.
		fadeLayer = new ActionFrame(actionTime, 1200, 2500,
				1200, true);
		fadeLayer.setEnterAnimation(new MoveActionBuilder(1200).rotation(0).blend(true).alpha(0, 1).build());
		fadeLayer.setOutAnimation(new MoveActionBuilder(1200).rotation(0).blend(true).alpha(1, 0).build());
		fadeLayer.setZView(-0.0f);

		glRenderer = new TimedSpriteEffect(new CornerParticleEffect(3));
	}

	/**
	 * Adds one step to every coordinate. retreatVertices subtracts the same step, so a grow leg
	 * followed by a shrink leg brings the quad back to where it began, up to float rounding.
	 */
	private void advanceVertices() {
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] += vertexStep[i];
		}
	}

	private void retreatVertices() {
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] -= vertexStep[i];
		}
	}

	/**
	 * Enlarges the quad by 0.02 at each corner, taking the corner order of pos, then divides by
	 * stepFrames. At 15 frames, each coordinate moves about 0.00133 per frame.
	 */
	private float[] computeVertexStep(float[] src) {
		float[] steps = new float[8];
		float offset = 0.02f;
		float[] endVertices = new float[]{
				src[0] - offset, src[1] + offset,
				src[2] - offset, src[3] - offset,
				src[4] + offset, src[5] + offset,
				src[6] + offset, src[7] - offset
		};
		for (int i = 0; i < 8; i++) {
			steps[i] = (endVertices[i] - src[i]) / stepFrames;
		}
		return steps;
	}

	/**
	 * Expects at least four Bitmaps: 0 centre, 1 bottom, 2 corner image, 3 particle texture. Fewer
	 * makes List.get throw IndexOutOfBoundsException.
	 */
	@Override
	public void init(Bitmap bitmap, Bitmap leftBitmap, List widgetBitmaps, int width, int height) {
		super.init(bitmap, leftBitmap, widgetBitmaps, width, height);
		centerLayer.init((Bitmap) widgetBitmaps.get(0), width, height);
		pos = new float[]{
				-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
		centerLayer.setVertex(pos);

		bottomLayer.init((Bitmap) widgetBitmaps.get(1), width, height);
		// The scale factor is 1.5 for portrait, 2 for square and 3 for landscape, and the image is
		// centred at (0, 0.7).
		float scaling = width < height ? 1.5f : (width == height ? 2 : 3);
		bottomLayer.adjustScaling(width, height, ((Bitmap) widgetBitmaps.get(1)).getWidth(), ((Bitmap) widgetBitmaps.get(1)).getHeight(), 0, 0.7f, scaling, scaling);


		// The corner image is fitted into half the screen. For example, portrait 1080x1920 gives
		// it 1080x960, centres it at (-0.7, -0.8) and stretches it 3 by 6. Landscape 1920x1080
		// gives it 960x1080, centres it at (-0.8, -0.6) and stretches it 6 by 3.
		int fadeWidth = width / (width < height ? 1 : 2);
		int fadeHeight = height / (width < height ? 2 : 1);
		float fadeCenterX = width < height ? -0.7f : -0.8f;
		float fadeCenterY = width < height ? -0.8f : -0.6f;
		float scalingX = width < height ? 3f : 6;
		float scalingY = width < height ? 6f : 3;

		fadeLayer.init((Bitmap) widgetBitmaps.get(2), width, height);
		vertices = fadeLayer.adjustScaling(fadeWidth, fadeHeight, ((Bitmap) widgetBitmaps.get(2)).getWidth(), ((Bitmap) widgetBitmaps.get(2)).getHeight(), fadeCenterX, fadeCenterY, scalingX, scalingY);
		// The step must come from the starting quad, before any stay frame moves it.
		vertexStep = computeVertexStep(vertices);

		glRenderer.loadTexture((Bitmap) widgetBitmaps.get(3));
	}


	@Override
	public void drawFrame() {
		super.drawFrame();
	}

	@Override
	public void drawWiget() {
		// Six legs of stepFrames frames each, counted from stayCount, alternate grow and shrink.
		// Past the sixth leg, or outside the stay phase, the quad is left as it is.
		if (getStatus() == ActionStatus.STAY) {
			if (frameIndex < stayCount + stepFrames) {
				advanceVertices();
			} else if (frameIndex < stayCount + 2 * stepFrames) {
				retreatVertices();
			} else if (frameIndex < stayCount + 3 * stepFrames) {
				advanceVertices();
			} else if (frameIndex < stayCount + 4 * stepFrames) {
				retreatVertices();
			} else if (frameIndex < stayCount + 5 * stepFrames) {
				advanceVertices();
			} else if (frameIndex < stayCount + 6 * stepFrames) {
				retreatVertices();
			}
			// Pushed on every stay frame because vertices is changed in place.
			fadeLayer.setVertex(vertices);
		}

		// The centre layer is drawn first, then the bottom and fade layers, and the particle
		// effect last.
		centerLayer.drawFrame();
		bottomLayer.drawFrame();
		fadeLayer.drawFrame();
		glRenderer.draw();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		bottomLayer.onDestroy();
		fadeLayer.onDestroy();
		centerLayer.onDestroy();
		glRenderer.onDestroy();
	}


}
