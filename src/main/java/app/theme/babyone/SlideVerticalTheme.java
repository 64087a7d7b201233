/*
 * Shows three pictures from piclist, a centred one and two flanking ones, through child
 * ActionFrame objects over this frame's depth stay; the frame's own enter uses a translation and
 * its exit a Y_ANXIS rotation from 0 to 180 degrees. The y positions here are the same in portrait
 * and landscape: 0.8 for the centre and -0.9 for both flanking children. initWidget must run
 * before init, since it creates all three children. init then captures the flanking vertices and
 * their steps, which drawWiget rocks back and forth during the stay.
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

public class SlideVerticalTheme extends ActionFrame {

	private ActionFrame centerAction;
	private ActionFrame leftAction;
	private ActionFrame rightAction;
	private float[] leftVertex = new float[8];
	private float[] rightVertex = new float[8];
	/**
	 * Integer division reduces this to FRAME_RATE / 2; a FRAME_RATE below 2 makes it zero, and
	 * computeStep would then divide by zero and give infinite deltas.
	 */
	private int stepFrames = (1000 * AppConfig.FRAME_RATE) / 2 / 1000;
	private float[] rightStep = new float[8];
	private float[] rightStepUnused = new float[8];

	public SlideVerticalTheme(int direction, int width, int height) {
		super(direction, 1200, 3000, 1200);

		stayAction = new DepthAnimator(3000, -2f);
		stayAction.setZView(-2.5f);

		enterAnimation =new MoveActionBuilder(1200).translate(0f,-2,0f,0).zView(-2.5f).build();
		outAnimation = new MoveActionBuilder(1200).translate(0f,0f,2.5f,0).zView(-2.5f).rotate(AnimateInfo.ROTATION.Y_ANXIS, 0f,180f).build();
		setZView(-2.5f);
	}

	private void turnRight() {
		for (int i = 0; i < leftVertex.length; i++) {
			leftVertex[i] += rightStep[i];
		}

		for (int i = 0; i < rightVertex.length; i++) {
			rightVertex[i] += rightStepUnused[i];
		}
	}

	/**
	 * Undoes one turnRight call, so the alternating windows in drawWiget leave both arrays at
	 * their init values, apart from float rounding.
	 */
	private void turnleft() {
		for (int i = 0; i < leftVertex.length; i++) {
			leftVertex[i] -= rightStep[i];
		}

		for (int i = 0; i < rightVertex.length; i++) {
			rightVertex[i] -= rightStepUnused[i];
		}
	}

	/**
	 * Each delta is a signed 0.02 divided by stepFrames; at stepFrames 15, index 0 gets -0.00133
	 * and index 1 gets +0.00133 per frame.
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
	 * Only in STAY are the vertices moved and pushed, in six windows of stepFrames frames starting
	 * at stayStartFrame; the centre child is never given vertices here.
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
		// There is no size check on piclist, so fewer than three bitmaps throws from get.
		super.init(background, music, piclist, mWidth, mHeight);

		centerAction.init(piclist.get(0), mWidth, mHeight);
		centerAction.adjustScaling(mWidth / (mWidth < mHeight ? 2 : 4), mHeight / (mWidth < mHeight ? 4 :  2), piclist.get(0).getWidth(), piclist.get(0).getHeight(),0, 0.8f, mWidth < mHeight ? 2 : 4, mWidth < mHeight ? 4 : 2);
		// The stay scaling is centred at y 1f, while the centre picture's adjustScaling uses 0.8f.
		centerAction.setStayAction(new ScaleStayAction(3000, mWidth, mHeight, 0f, 1f, 5, -2.5f));//添加缩放效果

		leftAction.init(piclist.get(1), mWidth, mHeight);
		// Only the divisors depend on orientation: 6 and 12 in portrait, 12 and 6 in landscape.
		leftVertex = leftAction.adjustScaling(mWidth / (mWidth < mHeight ? 2 : 4), mHeight / (mWidth < mHeight ? 4 :  2), piclist.get(1).getWidth(),piclist.get(1).getHeight(), 0.8f, -0.9f,    mWidth < mHeight ? 6 : 12, mWidth < mHeight ? 12 : 6);

		rightAction.init(piclist.get(2), mWidth, mHeight);
		rightVertex = rightAction.adjustScaling(mWidth / (mWidth < mHeight ? 2 : 4), mHeight / (mWidth < mHeight ? 4 :  2), piclist.get(2).getWidth(), piclist.get(2).getHeight(),-0.8f, -0.9f, mWidth < mHeight ? 6 :12, mWidth < mHeight ? 12 : 6);
		// Must follow both adjustScaling calls, as the steps are derived from the arrays they
		// return.
		rightStep = computeStep(leftVertex);
		rightStepUnused = computeStep(rightVertex);
	}

	@Override
	public void initWidget() {
		// Because the centre child is created here rather than in the constructor, init, drawWiget
		// and onDestroy all need initWidget to have run.
		centerAction = new ActionFrame(direction,1200,3000,1200);
		centerAction.setZView(-2.5f);
		centerAction.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).translate(0,1,0,0).build());
		centerAction.setOutAnimation(new MoveActionBuilder(1200).translate(0,0,0,1).zView(-2.5f).build());
		leftAction= new ActionFrame(direction, 1200, 3000, 1200);
		leftAction.setZView(-2.5f);
		leftAction.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).alpha(0, 1).build());
		leftAction.setOutAnimation(new MoveActionBuilder(1200).alpha(1,0).zView(-2.5f).build());
		rightAction = new ActionFrame(direction,1200,3000,1200);
		rightAction.setZView(-2.5f);
		rightAction.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).alpha(0, 1).build());
		rightAction.setOutAnimation(new MoveActionBuilder(1200).alpha(1,0).zView(-2.5f).build());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		centerAction.onDestroy();
		leftAction.onDestroy();
		rightAction.onDestroy();
	}

}
