/*
 * Animates one slide as a base frame plus three child layers. Two layers share the first bitmap
 * and drop in from the top half a second apart, and a bottom layer shows the second bitmap. The
 * constructor sets the frame's own enter, spring stay and out actions; initWidget creates the
 * layers, init scales them to the view, drawWiget draws them each frame and onDestroy releases
 * them. Since only initWidget assigns the layer fields, it has to run before init, drawWiget or
 * onDestroy.
 */
package app.theme.effect7;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class TripleLayerAction extends ActionFrame {

	private ActionFrame topLeftLayer;
	private ActionFrame topRightLayer;
	private ActionFrame bottomLayer;


	public TripleLayerAction(int duration, int screenWidth, int screenHeight) {
		// The three lengths match the enter action (1200), the stay action (1800) and the out
		// action (1200) built below.
		super(duration, 1200, 1200 + 600, 1200);
		stayAction = new SpringAction(1200 + 600, AnimateInfo.STAY.ROTATE_Z, screenWidth, screenHeight);
		enterAction = new MoveActionBuilder(1200).translate(-2, 2, 0f, 0f).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360).viewSize(screenWidth, screenHeight).build();
		// Unlike the enter action, the out action is built without viewSize and turns about
		// Y_ANXIS_RE through 90 rather than about Z through 360.
		outAction = new MoveActionBuilder(1200).translate(0f, 0f, 2f, 0f).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 90).build();
	}

	@Override
	public void initWidget() {
		// The second arguments are 1200 plus each layer's delay: 1700 for the left layer (delay
		// 500) and 2200 for the right layer (delay 1000).
		topLeftLayer = new ActionFrame(duration, 1200 + 500, 0, 1200);
		// The left layer ends its entry at -0.1 on the last translate axis, and its 3000 stay and
		// its fade-out both hold that value, so its position carries over between phases without a
		// jump.
		topLeftLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.TOP).translate(0, -1, 0, -0.1f).delay(500).zView(-2.4f)));
		topLeftLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0f, -0.1f, 0f, -0.1f).alpha(1, 0).zView(-2.4f).build());
		topLeftLayer.setStayAction(new MoveActionBuilder(2000 + 1000).translate(0f, -0.1f, 0f, -0.1f).zView(-2.4f).build());
		topLeftLayer.setZView(-2.4f);

		topRightLayer = new ActionFrame(duration, 1200 + 1000, 0, 1200);
		topRightLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.TOP).translate(0, -1, 0, 0).delay(1000).zView(-2.4f)));
		topRightLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1, 0).zView(-2.4f).build());
		topRightLayer.setZView(-2.4f);

		// The extra constructor flag and fixedLayer(true) set this layer apart; it sits at depth 0
		// while the top layers use -2.4, and it only fades on exit.
		bottomLayer = new ActionFrame(duration, 1200, 0, 1200, true);
		bottomLayer.setZView(0f);
		bottomLayer.setEnterAnimation(new MoveActionBuilder(1200).fixedLayer(true).zView(0f).translate(0, 1, 0f, 0f).build());
		bottomLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1, 0).fixedLayer(true).zView(0f).build());
	}

	@Override
	public void drawWiget() {
		topLeftLayer.drawFrame();
		topRightLayer.drawFrame();
		bottomLayer.drawFrame();
	}

	@Override
	public void init(Bitmap leftBitmap, Bitmap rightBitmap, List<Bitmap> frames, int mViewWidth, int mViewHeight) {
		super.init(leftBitmap, rightBitmap, frames, mViewWidth, mViewHeight);
		float scale;
		// Scale follows the view's shape: a 1920 × 1080 view is wider than tall and gets 1.5, a
		// square view gets 2.5 and a portrait view gets 3.
		if (mViewWidth < mViewHeight) {
			scale = 3;
		} else if (mViewWidth == mViewHeight) {
			scale = 2.5f;
		} else {
			scale = 1.5f;
		}
		// Needs frames.get(0) and frames.get(1). Both top layers show the first bitmap in half the
		// view height; the bottom layer shows the second at a fixed scale of 3.
		topLeftLayer.init(frames.get(0), mViewWidth, mViewHeight);
		topLeftLayer.adjustScaling(mViewWidth, mViewHeight / 2, frames.get(0).getWidth(), frames.get(0).getHeight(), AnimateInfo.ORIENTATION.LEFT_TOP, scale);

		topRightLayer.init(frames.get(0), mViewWidth, mViewHeight);
		topRightLayer.adjustScaling(mViewWidth, mViewHeight / 2, frames.get(0).getWidth(), frames.get(0).getHeight(), AnimateInfo.ORIENTATION.RIGHT_TOP, scale);

		bottomLayer.init(frames.get(1), mViewWidth, mViewHeight);
		bottomLayer.adjustScaling(mViewWidth, mViewHeight / 2, frames.get(1).getWidth(), frames.get(1).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, 3);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		topLeftLayer.onDestroy();
		topRightLayer.onDestroy();
		bottomLayer.onDestroy();
	}
}
