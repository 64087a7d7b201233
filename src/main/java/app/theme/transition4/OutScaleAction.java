/*
 * Draws one overlay bitmap on top of the base action. The overlay fades in while the action itself
 * leaves with a 1.2x scale out animation. The constructor sets the timings and animations, init
 * binds the overlay to the first bitmap in tempBmps using the parent's vertices, drawWiget draws
 * the base and then the overlay, and onDestroy releases both.
 */
package app.theme.transition4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class OutScaleAction extends ThemeAction2 {

	private ActionFrame layer;
	
	public OutScaleAction(int mediaDuration, boolean isNoZaxis, int width, int height) {
		super(mediaDuration, 1200,2500,1200);
		stayAction = new StayAction(2500, true, 1f, 0.2f, 1.0f);
		// Here the 1.2 scale is the out animation, not the enter animation used by the similar
		// ScaleFadeAction.
		outAnimation = new MoveActionBuilder(1200)
				.scale(1.2f, 1.2f)
				.setFixedPosition(true)
				.build();
		this.isNoZaxis = isNoZaxis;
		this.setZView(0);
		
		layer = new ActionFrame(mediaDuration, 1200,2500,1200, true);
		
		layer.setEnterAnimation(new MoveActionBuilder(1200)
				.alpha(0f, 1f)
				.setFixedPosition(true)
				.build());
		layer.setZView(0);
	}
	
	@Override
	public void drawWiget() {
		// The base is drawn first so that the overlay is drawn over it.
		super.drawWiget();
		layer.drawFrame();
	}
	
	@Override
	public void init(Bitmap lastFrame, Bitmap firstFrame2, List<Bitmap> tempBmps, int cropWidth, int realWidth) {
		super.init(lastFrame, firstFrame2, tempBmps, cropWidth, realWidth);
		layer.init(tempBmps.get(0), cropWidth, realWidth);
		// The overlay gets the parent's pos vertices, so it covers the same area as the base
		// frame.
		layer.setVertex(pos);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		layer.onDestroy();
	}
	
}
