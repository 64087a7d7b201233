/*
 * Draws one overlay bitmap that fades from transparent to opaque over 1200 ms on top of the base
 * action. The constructor sets the timings, the stay behaviour and the fade, and init binds the
 * overlay to the first bitmap in tempBmps with the parent's vertices. drawWiget draws the base and
 * then the overlay, and onDestroy releases both.
 */
package app.theme.transition4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class SlideFadeAction extends ThemeAction2 {

	private ActionFrame layer;
	
	public SlideFadeAction(int mediaDuration, boolean isNoZaxis, int width, int height) {
		super(mediaDuration, 1200,2500,1200);
		// Unlike the other fade actions, no enter or out animation is set on the action itself;
		// only the stay behaviour is configured.
		stayAction = new StayAction(2500, true, 2.0f, 0.2f, 1.0f);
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
		super.drawWiget();
		// Drawing the overlay second places it over the base.
		layer.drawFrame();
	}
	
	@Override
	public void init(Bitmap lastFrame, Bitmap firstFrame2, List<Bitmap> tempBmps, int cropWidth, int realWidth) {
		super.init(lastFrame, firstFrame2, tempBmps, cropWidth, realWidth);
		layer.init(tempBmps.get(0), cropWidth, realWidth);
		// The overlay shares the parent's pos vertices, so both cover the same area.
		layer.setVertex(pos);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		layer.onDestroy();
	}
	
}
