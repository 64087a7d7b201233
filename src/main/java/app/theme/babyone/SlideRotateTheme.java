/*
 * Lays out the first three bitmaps of piclist as a centred picture and two flanking ones, each
 * drawn by a child ActionFrame, on top of this frame's depth stay; the frame's own exit rotates
 * with Y_ANXIS_RE from 0 to 180 degrees. The constructor builds the centre child and initWidget
 * the two flanking ones, which init then sizes. init also derives per-frame steps from the
 * flanking vertex arrays, and drawWiget applies them during the stay and draws every child each
 * frame.
 */
package app.theme.babyone;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.DepthAnimator;
import app.ixtefen.ScaleStayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SlideRotateTheme extends ActionFrame {
	private ActionFrame centerAction;
	private ActionFrame leftAction;
	private ActionFrame rightAction;
	private float[] leftVertex = new float[8];
	private float[] rightVertex = new float[8];
	/**
	 * FRAME_RATE / 2 after integer division, e.g. 12 at a FRAME_RATE of 24; each of the six wobble
	 * windows lasts this many frames.
	 */
	private int stepFrames = (1000 * AppConfig.FRAME_RATE) / 2 / 1000;
	private float[] rightStep = new float[8];
	/**
	 * Deltas for rightVertex; like rightStep, they stay all zero unless init reaches computeStep.
	 */
	private float[] rightStepUnused = new float[8];

	public SlideRotateTheme(int direction, int width, int height) {
		super(direction, 1200, 3000, 1200);
		stayAction = new DepthAnimator(3000, -2f);
		stayAction.setZView(-2.5f);

		enterAnimation =new MoveActionBuilder(1200).translate(0f,-2.5f,0f,0).zView(-2.5f).build();
		outAnimation = new MoveActionBuilder(1200).translate(0f,0f,-2.5f,0).zView(-2.5f).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0f,180f).build();
		setZView(-2.5f);
		float ww = width < height ? -1:1;
		centerAction = new ActionFrame(direction,1200,3000,1200);
		centerAction.setZView(-2.5f);
		centerAction.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).translate(0,ww,0,0).build());
		centerAction.setOutAnimation(new MoveActionBuilder(1200).translate(0,0,0,ww).zView(-2.5f).build());
	}

	private void turnRight() {
		for (int i = 0; i < leftVertex.length; i++) {
			leftVertex[i] += rightStep[i];
		}

		for (int i = 0; i < rightVertex.length; i++) {
			rightVertex[i] += rightStepUnused[i];
		}
	}

	private void turnleft() {
		for (int i = 0; i < leftVertex.length; i++) {
			leftVertex[i] -= rightStep[i];
		}

		for (int i = 0; i < rightVertex.length; i++) {
			rightVertex[i] -= rightStepUnused[i];
		}
	}

	/**
	 * Targets sit 0.02 from each component, with a sign per index, so after stepFrames calls of
	 * turnRight every component has moved 0.02. At stepFrames 12 each delta is about 0.00167.
	 */
	private float[] computeStep(float[] vertex) {
		float[] step = new float[8];
		float[] target = new float[] {
				vertex[0] - 0.02f,
				vertex[1] + 0.02f,
				vertex[2] - 0.02f,
				vertex[3] - 0.02f,
				vertex[4] + 0.02f,
				vertex[5] + 0.02f,
				vertex[6] + 0.02f,
				vertex[7] - 0.02f
		};
		for (int i = 0; i < step.length; i++) {
			step[i] = (target[i] - vertex[i]) / stepFrames;
		}
		return step;
	}

	/**
	 * The windows run right, left, right, left, right, left from stayStartFrame, each stepFrames
	 * long, giving three back-and-forth swings that cancel out. After 6 * stepFrames frames the
	 * arrays stay fixed but are still set on the children.
	 */
	@Override
	public void drawWiget() {
		if (getStatus() == ActionStatus.STAY) {
			if (frameIndex < stayStartFrame + stepFrames) {
				turnRight();
			} else if (frameIndex < stayStartFrame + stepFrames * 2) {
				turnleft();
			} else if (frameIndex < stayStartFrame + stepFrames * 3) {
				turnRight();
			} else if (frameIndex < stayStartFrame + stepFrames * 4) {
				turnleft();
			} else if (frameIndex < stayStartFrame + stepFrames * 5) {
				turnRight();
			} else if (frameIndex < stayStartFrame + stepFrames * 6) {
				turnleft();
			}
			leftAction.setVertex(leftVertex);
			rightAction.setVertex(rightVertex);
		}
		centerAction.drawFrame();
		leftAction.drawFrame();
		rightAction.drawFrame();
	}

	@Override
	public void init(Bitmap background, Bitmap music, List<Bitmap> piclist, int mWidth, int mHeight) {
		super.init(background, music, piclist, mWidth, mHeight);
		// With fewer than three bitmaps the children stay uninitialised and both step arrays stay
		// zero, so drawWiget keeps passing the zero-filled vertex arrays and nothing moves.
		if (piclist.size() < 3) {
			return;
		}
		centerAction.init(piclist.get(0), mWidth, mHeight);
		// Portrait (mWidth < mHeight) divides the width by 2 and the height by 4, and landscape
		// does the reverse: 1080x1920 gives 540 and 480.
		centerAction.adjustScaling(mWidth / (mWidth < mHeight ? 2 : 4), mHeight / (mWidth < mHeight ? 4 :  2), piclist.get(0).getWidth(), piclist.get(0).getHeight(),0, mWidth < mHeight ? -0.8f: 0.8f, mWidth < mHeight ? 2 : 4, mWidth < mHeight ? 4 : 2);
		centerAction.setStayAction(new ScaleStayAction(3000, mWidth, mHeight, 0f, mWidth < mHeight ? -0.8f: 0.8f, 5, -2.5f));//添加缩放效果
		leftAction.init(piclist.get(1), mWidth, mHeight);
		leftVertex = leftAction.adjustScaling(mWidth / (mWidth < mHeight ? 2 : 4), mHeight / (mWidth < mHeight ? 4 :  2), piclist.get(1).getWidth(),piclist.get(1).getHeight(), 0.8f, mWidth < mHeight ? 0.9f : 0, mWidth < mHeight ? 6 : 12, mWidth < mHeight ? 12 : 6);
		rightAction.init(piclist.get(2), mWidth, mHeight);
		// Both flanking children use the same y value and divisors; only the x value differs in
		// sign.
		rightVertex = rightAction.adjustScaling(mWidth / (mWidth < mHeight ? 2 : 4), mHeight / (mWidth < mHeight ? 4 :  2), piclist.get(2).getWidth(), piclist.get(2).getHeight(),-0.8f, mWidth < mHeight ? 0.9f : 0, mWidth < mHeight ? 6 : 12, mWidth < mHeight ? 12 : 6);
		rightStep = computeStep(leftVertex);
		rightStepUnused = computeStep(rightVertex);
	}

	@Override
	public void initWidget() {
		leftAction= new ActionFrame(direction, 1200, 3000, 1200);
		leftAction.setZView(-2.5f);
		leftAction.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).alpha(0, 1).build());
		leftAction.setOutAnimation(new MoveActionBuilder(1200).alpha(1,0).zView(-2.5f).build());
		rightAction = new ActionFrame(direction,1200,3000,1200);
		rightAction.setZView(-2.5f);
		rightAction.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).alpha(0, 1).build());
		rightAction.setOutAnimation(new MoveActionBuilder(1200).alpha(1,0).zView(-2.5f).build());
	}

	/**
	 * Requires initWidget to have created leftAction and rightAction, as drawWiget and init also
	 * do.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		centerAction.onDestroy();
		leftAction.onDestroy();
		rightAction.onDestroy();
	}

}
