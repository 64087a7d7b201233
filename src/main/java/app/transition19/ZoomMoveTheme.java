/*
 * Builds a theme whose main image has an enter action with a 1.1 scale, a StayAction for the
 * middle and a move-out, plus an inner ActionFrame that draws the first foreground image with its
 * own enter and exit moves. initWidget must run before init, drawWiget or onDestroy, because all
 * of them use innerView.
 */
package app.transition19;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

import app.ixtefen.ActionWrapper;
import app.ixtefen.StayAction;

public class ZoomMoveTheme extends ActionFrame {

	private ActionFrame innerView;

	public ZoomMoveTheme(int frameCount) {
		super(frameCount, 1200, 3000, 1200);
		moveAction = new StayAction(3000, false, 1, 0.1f, 1.1f);
		moveAction.setOffset(-3);

		enterAction = new ActionWrapper(new MoveActionBuilder(1200).scale(1.1f, 1.1f).move(0, -2.5f, 0, 0));
		outAction = new ActionWrapper(new MoveActionBuilder(1200).move(0, 0, 2.5f, 0));
	}

	@Override
	public void drawWiget() {
		innerView.drawFrame();
	}

	@Override
	public void init(Bitmap bitmap, Bitmap secondBitmap, List<Bitmap> fgs, int width, int height) {
		init(bitmap, width, height);
		innerView.init(fgs.get(0), width, height);
		// fgs must hold at least one bitmap. antiRatio is 1.5 for portrait and 2 otherwise; zoom
		// is 0.85 for portrait or square and 0.8 for landscape.
		float antiRatio = width < height ? 1.5f : 2f;
		float zoom = width < height ? 0.85f : width == height ? 0.85f : 0.8f;
		innerView.adjustScaling(width, height, fgs.get(0).getWidth(), fgs.get(0).getHeight(), 0, zoom, antiRatio, antiRatio);
	}

	@Override
	public void initWidget() {
		// Uses the same frameCount and 1200, 3000, 1200 timings as this frame's own constructor.
		innerView = new ActionFrame(frameCount, 1200, 3000, 1200);
		innerView.setEnterAnimation(new MoveActionBuilder(1200).delay(-2.5f).move(0, 1.5f, 0, 0).build());
		innerView.setOutAnimation(new MoveActionBuilder(1200).delay(-2.5f).move(0, 0, 0, 1.5f).build());
		innerView.setZView(-2.5f);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		innerView.onDestroy();
	}
}
