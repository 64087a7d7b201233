/*
 * Shows the first three bitmaps of piclist as a centred picture and two flanking ones, each drawn
 * by its own child ActionFrame, over this frame's depth stay and its enter animation, which
 * rotates with Y_ANXIS_RE from 180 to 0 degrees. The constructor builds the centre child,
 * initWidget builds the two flanking children, and init sizes all three and keeps the flanking
 * vertex arrays. In the stay phase drawWiget shifts those arrays back and forth and feeds them to
 * the children before drawing all three.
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

public class SlideFlipTheme extends ActionFrame {

	private ActionFrame centerAction;
	private ActionFrame leftAction;
	private ActionFrame rightAction;
	private float[] leftVertex = new float[8];
	private float[] rightVertex = new float[8];
	/**
	 * Integer math makes this FRAME_RATE / 2, e.g. 15 at a FRAME_RATE of 30. It is both the length
	 * of each wobble window and the divisor in computeStep, so a value of zero would give infinite
	 * steps.
	 */
	private int stepFrames = (1000 * AppConfig.FRAME_RATE) / 2 / 1000;
	private float[] rightStep = new float[8];
	private float[] rightStepUnused = new float[8];

	public SlideFlipTheme(int direction, int width, int height) {
		super(direction, 1200, 3000, 1200);

		stayAction = new DepthAnimator(3000, -2f);
		stayAction.setZView(-2.5f);

		enterAnimation = new MoveActionBuilder(1200).translate(-2,0,0,0).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 180f,0f).zView(-2.5f).build();
		outAnimation = new MoveActionBuilder(1200).translate(0f,0f,0f,-2.5f).zView(-2.5f).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0,0).build();
		setZView(-2.5f);
		// Set to -1 in portrait and 1 otherwise, it flips the sign of the centre child's enter and
		// out translations.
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

	/**
	 * Exact inverse of turnRight, so equal numbers of calls return both arrays to their init
	 * values, apart from float rounding.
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
	 * Gives per-frame deltas that move each component 0.02 in total over stepFrames frames, with
	 * the sign fixed per index. With stepFrames 15, index 0 gets about -0.00133 and index 1 about
	 * +0.00133.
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
	 * During STAY, six windows of stepFrames frames each, counted from stayStartFrame, alternate
	 * right and left, so the flanking pictures wobble and end where they began. Frames after the
	 * last window change nothing. All three children are drawn in every status.
	 */
	@Override
	public void drawWiget() {
		if (getStatus() == ActionStatus.STAY) {
			if (frameIndex < stayStartFrame + stepFrames) {
				turnRight();
			} else if (frameIndex < stayStartFrame + 2 * stepFrames) {
				turnleft();
			} else if (frameIndex < stayStartFrame + 3 * stepFrames) {
				turnRight();
			} else if (frameIndex < stayStartFrame + 4 * stepFrames) {
				turnleft();
			} else if (frameIndex < stayStartFrame + 5 * stepFrames) {
				turnRight();
			} else if (frameIndex < stayStartFrame + 6 * stepFrames) {
				turnleft();
			}
			leftAction.setVertex(leftVertex);
			rightAction.setVertex(rightVertex);
		}
		centerAction.drawFrame();
		leftAction.drawFrame();
		rightAction.drawFrame();
	}

	/**
	 * Needs initWidget to have run first and piclist to hold at least three bitmaps, or get
	 * throws. Portrait and landscape pick mirrored values: a 1080x1920 surface passes 540 and 480
	 * as the first two adjustScaling arguments.
	 */
	@Override
	public void init(Bitmap background, Bitmap music, List<Bitmap> piclist, int mWidth, int mHeight) {
		super.init(background, music, piclist, mWidth, mHeight);
		centerAction.init(piclist.get(0), mWidth, mHeight);
		centerAction.adjustScaling(mWidth / (mWidth < mHeight ? 2 : 4), mHeight / (mWidth < mHeight ? 4 :  2), piclist.get(0).getWidth(), piclist.get(0).getHeight(),0, mWidth < mHeight ? -0.8f: 0.8f, mWidth < mHeight ? 2 : 4, mWidth < mHeight ? 4 : 2);

		centerAction.setStayAction(new ScaleStayAction(3000, mWidth, mHeight, 0f, mWidth < mHeight ? -0.8f: 0.8f, 5, -2.5f));//添加缩放效果
		leftAction.init(piclist.get(1), mWidth, mHeight);
		leftVertex = leftAction.adjustScaling(mWidth / (mWidth < mHeight ? 2 : 4), mHeight / (mWidth < mHeight ? 4 :  2), piclist.get(1).getWidth(),piclist.get(1).getHeight(), 0.8f, mWidth < mHeight ? 0.9f : 0, mWidth < mHeight ? 6 : 12, mWidth < mHeight ? 12 : 6);

		rightAction.init(piclist.get(2), mWidth, mHeight);
		rightVertex = rightAction.adjustScaling(mWidth / (mWidth < mHeight ? 2 : 4), mHeight / (mWidth < mHeight ? 4 :  2), piclist.get(2).getWidth(), piclist.get(2).getHeight(),-0.8f, mWidth < mHeight ? 0.9f : 0, mWidth < mHeight ? 6 :12, mWidth < mHeight ? 12 : 6);
		// The steps come after both adjustScaling calls because they are derived from the returned
		// vertex arrays.
		rightStep = computeStep(leftVertex);
		rightStepUnused = computeStep(rightVertex);
	}

	@Override
	public void initWidget() {
		// The flanking children only fade in and out; their motion during the stay comes from
		// drawWiget.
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
