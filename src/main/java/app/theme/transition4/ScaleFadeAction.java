/*
 * Draws one overlay bitmap that fades in while the action itself enters with a 1.2x scale at a
 * fixed position and z 0. The constructor sets the timings and animations, init binds the overlay
 * to the first bitmap in tempBmps with the parent's vertices, drawWiget draws the base before the
 * overlay, and onDestroy releases both. init must run before the first draw.
 */
package app.theme.transition4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class ScaleFadeAction extends ThemeAction2 {

	private ActionFrame layer;
	
	public ScaleFadeAction(int mediaDuration, boolean isNoZaxis, int width, int height) {
		super(mediaDuration, 1200,2500,1200);
		// This stay setup passes false and 1.2f where OutScaleAction passes true and 1.0f.
		stayAction = new StayAction(2500, false, 1f, 0.2f, 1.2f);
		enterAnimation = new MoveActionBuilder(1200)
				.scale(1.2f, 1.2f)
				.setFixedPosition(true)
				.setZ(0)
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
		super.drawWiget();
		// The overlay is drawn after the base, so it covers it.
		layer.drawFrame();
	}
	
	@Override
	public void init(Bitmap lastFrame, Bitmap firstFrame2, List<Bitmap> tempBmps, int cropWidth, int realWidth) {
		super.init(lastFrame, firstFrame2, tempBmps, cropWidth, realWidth);
		layer.init(tempBmps.get(0), cropWidth, realWidth);
		// Sharing pos makes the overlay use the parent's vertices.
		layer.setVertex(pos);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		layer.onDestroy();
	}
	
}
