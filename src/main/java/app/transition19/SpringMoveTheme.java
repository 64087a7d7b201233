/*
 * Builds a timed theme from preset move, scale, enter and exit actions for the main image, plus an
 * inner ActionFrame that draws the first foreground image with its own enter and exit moves.
 * initWidget must run before init, drawWiget or onDestroy, because each of them uses innerView.
 */
package app.transition19;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.particle6.AbstractTimedAction;
import app.ixtefen.ActionWrapper;
import app.ixtefen.SpringAction;

public class SpringMoveTheme extends AbstractTimedAction {
	private ActionFrame innerView;

	public SpringMoveTheme(int frameCount) {
		super(frameCount, 1200, 2000, 1000, 1200);

		moveAction = new SpringAction(2000, AnimateInfo.STAY.SPRING_Y);
		// The scale runs from 1 to 1.2; outAction passes 1.2 for both of its scale arguments,
		// which is the value this action ends on.
		nextAction = new MoveActionBuilder(remainTime).scale(1, 1.2f).build();

		enterAction = new MoveActionBuilder(1200).move(0, -2.5f, 0, 0).build();

		outAction = new ActionWrapper(new MoveActionBuilder(1200).move(0, 0, -2.5f, 0).scale(1.2f, 1.2f));
	}

	@Override
	public void drawWiget() {
		innerView.drawFrame();
	}

	@Override
	public void init(Bitmap bitmap, Bitmap secondBitmap, List<Bitmap> fgs, int width, int height) {

		init(bitmap, width, height);
		innerView.init(fgs.get(0), width, height);
		// fgs must hold at least one bitmap. antiRatio is 2 for portrait and square outputs and 3
		// for landscape; zoom is 0.85 for portrait and 0.8 otherwise.
		float antiRatio = width < height ? 2 : width == height ? 2 : 3;
		float zoom = width < height ? 0.85f : 0.8f;
		innerView.adjustScaling(width, height, fgs.get(0).getWidth(), fgs.get(0).getHeight(), 0, zoom, antiRatio, antiRatio);

	}

	@Override
	public void initWidget() {
		// Built with duration and the same 1200 enter and exit lengths that its actions use.
		innerView = new ActionFrame(duration, 1200, 3000, 1200);
		innerView.setEnterAnimation(new MoveActionBuilder(1200).delay(-2.5f).move(0, 1.5f, 0, 0).build());
		innerView.setOutAnimation(new MoveActionBuilder(1200).delay(-2.5f).move(0, 0, 0, 1.5f).build());
		innerView.setZView(-2.5f);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		innerView.onDestroy();
	}

	@Override
	protected void wedThemeSpecialDeal() {
		super.wedThemeSpecialDeal();
	}
}
