/*
 * Animates one slide as a base frame plus four child layers. Three layers share the first bitmap
 * and drop in from the top one after another, and a bottom layer shows the second bitmap. The
 * constructor sets the frame's own enter, stay and out actions; initWidget then creates the child
 * layers, init sizes them from the view and the bitmaps, and drawWiget draws them each frame.
 * initWidget must have run before init, drawWiget or onDestroy, since only it assigns the layer
 * fields.
 */
package app.theme.effect7;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class QuadLayerAction extends ActionFrame {

	private ActionFrame topLeftLayer;
	private ActionFrame topLayer;
	private ActionFrame topRightLayer;
	private ActionFrame bottomLayer;


	public QuadLayerAction(int duration, int screenWidth, int screenHeight) {
		// The last three numbers match the lengths given below to the enter action (1200), the
		// spring stay action (1800) and the out action (1200).
		super(duration, 1200, 1200 + 600, 1200);
		stayAction = new SpringAction(1200 + 600, AnimateInfo.STAY.SPRING_Y);
		enterAction = new MoveActionBuilder(1200).translate(-2, -2, 0f, 0f).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360).viewSize(screenWidth, screenHeight).build();
		outAction = new MoveActionBuilder(1200).translate(0f, 0f, 2f, 2f).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 180).viewSize(screenWidth, screenHeight).build();
	}

	@Override
	public void initWidget() {
		// Each top layer's second argument is the 1200 enter length plus its own delay (500, 1000,
		// 1500), so the three layers arrive in turn half a second apart.
		topLeftLayer = new ActionFrame(duration, 1200 + 500, 0, 1200);
		topLeftLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.TOP).translate(0, -1, 0, 0).delay(500).zView(-2.4f)));
		topLeftLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1, 0).zView(-2.4f).build());
		topLeftLayer.setZView(-2.4f);

		topLayer = new ActionFrame(duration, 1200 + 1000, 0, 1200);
		// This layer alone ends its entry at -0.1 on the last translate axis, keeps that value
		// through a 3000 stay and starts its fade-out from it, so its position carries over
		// between phases without a jump.
		topLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.TOP).delay(1000).translate(0, -1, 0, -0.1f).zView(-2.4f)));
		topLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0, -0.1f, 0f, -0.1f).alpha(1, 0).zView(-2.4f).build());
		topLayer.setStayAction(new MoveActionBuilder(2000 + 1000).translate(0, -0.1f, 0f, -0.1f).zView(-2.4f).build());
		topLayer.setZView(-2.4f);

		topRightLayer = new ActionFrame(duration, 1200 + 1500, 0, 1200);
		topRightLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.TOP).delay(1500).translate(0, -1, 0, 0).zView(-2.4f)));
		topRightLayer.setZView(-2.4f);
		topRightLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1, 0).zView(-2.4f).build());

		// The bottom layer takes the extra constructor flag and fixedLayer(true), sits at depth 0
		// rather than the top layers' -2.4, and only fades on exit.
		bottomLayer = new ActionFrame(duration, 1200, 0, 1200, true);
		bottomLayer.setZView(0f);
		bottomLayer.setEnterAnimation(new MoveActionBuilder(1200).fixedLayer(true).zView(0f).translate(0, 1, 0f, 0f).build());
		bottomLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1, 0).fixedLayer(true).zView(0f).build());

	}

	@Override
	public void drawWiget() {
		topLeftLayer.drawFrame();
		topLayer.drawFrame();
		topRightLayer.drawFrame();
		bottomLayer.drawFrame();
	}

	@Override
	public void init(Bitmap leftBitmap, Bitmap rightBitmap, List<Bitmap> frames, int mViewWidth, int mViewHeight) {
		super.init(leftBitmap, rightBitmap, frames, mViewWidth, mViewHeight);
		float scale;
		// Portrait views use 3, square views 2.5 and landscape views 1.5; for example, a 720 ×
		// 1280 view takes scale 3.
		if (mViewWidth < mViewHeight) {
			scale = 3;
		} else if (mViewWidth == mViewHeight) {
			scale = 2.5f;
		} else {
			scale = 1.5f;
		}
		// frames must hold at least two bitmaps: index 0 feeds all three top layers and index 1
		// the bottom layer. Each layer is fitted into half the view height, e.g. 640 for a view
		// 1280 pixels high.
		topLeftLayer.init(frames.get(0), mViewWidth, mViewHeight);
		topLeftLayer.adjustScaling(mViewWidth, mViewHeight / 2, frames.get(0).getWidth(), frames.get(0).getHeight(), AnimateInfo.ORIENTATION.LEFT_TOP, scale);

		topLayer.init(frames.get(0), mViewWidth, mViewHeight);
		topLayer.adjustScaling(mViewWidth, mViewHeight / 2, frames.get(0).getWidth(), frames.get(0).getHeight(), AnimateInfo.ORIENTATION.TOP, scale);

		topRightLayer.init(frames.get(0), mViewWidth, mViewHeight);
		topRightLayer.adjustScaling(mViewWidth, mViewHeight / 2, frames.get(0).getWidth(), frames.get(0).getHeight(), AnimateInfo.ORIENTATION.RIGHT_TOP, scale);

		bottomLayer.init(frames.get(1), mViewWidth, mViewHeight);
		// The bottom layer keeps scale 3 whatever the view's shape.
		bottomLayer.adjustScaling(mViewWidth, mViewHeight / 2, frames.get(1).getWidth(), frames.get(1).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, 3);

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		topLeftLayer.onDestroy();
		topLayer.onDestroy();
		topRightLayer.onDestroy();
		bottomLayer.onDestroy();
	}
}
