/*
 * Builds a three-panel theme frame: the whole group spins into view and spins out, while left,
 * right and center child frames run their own simpler animations. The constructor sets the group's
 * enter, stay and out actions at the shared ThemeManager depth. initWidget then creates the three
 * child frames, and init gives them bitmaps 0 to 2 from the list and sizes them by orientation.
 * drawWiget draws them left, right, center, and onDestroy tears them down. initWidget must run
 * before init, drawWiget or onDestroy, because those dereference the panel fields.
 */
package app.theme.particle;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import app.ixtefen.SpringAction;

import java.util.List;

public class RotateXPanelsAction extends ActionFrame {
	
	private ActionFrame leftPanel;
	private ActionFrame rightPanel;
	private ActionFrame centerPanel;
	
	public RotateXPanelsAction(int duration) {
		// The 1200, 1800 and 1200 here match the durations given to the enter animation, stay
		// action and out animation built below.
		super(duration, 1200, 1800, 1200);
		stayAction = new SpringAction(1800, AnimateInfo.STAY.ROTATE_X, 
				ThemeManager.zView);
		enterAnimation = new MoveActionBuilder(1200)
			.translate(2f, -2f, 0,0)
			.rotate(ROTATION.X_ANXIS_RE, 0, 360)
			.zView(ThemeManager.zView).build();
		
		// Entry turns from 0 to 360 about X_ANXIS_RE, but the exit turns only from 0 to 180 about
		// the same axis.
		outAnimation = new MoveActionBuilder(1200)
			.translate(0, 0,0,2f)
			.rotate(ROTATION.X_ANXIS_RE, 0, 180)
			.zView(ThemeManager.zView).build();
		setZView(ThemeManager.zView);
	}
	
	@Override
	public void drawWiget() {
		leftPanel.drawFrame();
		rightPanel.drawFrame();
		centerPanel.drawFrame();
	}
	
	@Override
	public void init(Bitmap topBitmap, Bitmap bottomBitmap, List bitmapList, int width, int height) {
		super.init(topBitmap, bottomBitmap, bitmapList, width, height);
		float panelYScale =  8;
		// Both branches assign, so the initial 8 is only a default: 1080x1920 or 1080x1080 gives
		// 8, while 1920x1080 gives 6.
		if(width <= height)
			panelYScale = 8;
		else
			panelYScale = 6;
		
		// The list needs at least three Bitmap entries (0 left, 1 right, 2 center); a shorter list
		// throws IndexOutOfBoundsException.
		leftPanel.init((Bitmap) bitmapList.get(0), width, height);
		leftPanel.adjustScaling(width, height, ((Bitmap) bitmapList.get(0)).getWidth(), ((Bitmap) bitmapList.get(0)).getHeight(),-0.5f,0.6f, 
				panelYScale,panelYScale);
		
		rightPanel.init((Bitmap) bitmapList.get(1), width, height);
		// This call matches the left panel's except for the bitmap index and the sign of the fifth
		// argument, 0.5f against -0.5f.
		rightPanel.adjustScaling(width, height, ((Bitmap) bitmapList.get(1)).getWidth(), ((Bitmap) bitmapList.get(1)).getHeight(), 0.5f,0.6f,
				panelYScale,panelYScale);
		
		centerPanel.init((Bitmap) bitmapList.get(2), width, height);
		float scaleY ;
		// The center scale is 1.5f when width <= height and 2 in landscape, independent of
		// panelYScale.
		if(width <= height) {
			scaleY = 1.5f;
		} else {
			scaleY = 2;
		}
		centerPanel.adjustScaling(width, height, ((Bitmap) bitmapList.get(2)).getWidth(), ((Bitmap) bitmapList.get(2)).getHeight(), 0.0f,-0.8f, scaleY,scaleY);
	}
	
	@Override
	public void initWidget() {
		// The side panels reuse the parent's durationTime, slide from opposite translate offsets
		// and do not rotate.
		leftPanel = new ActionFrame(durationTime, 1200, 1800, 1200);
		leftPanel.setEnterAnimation(new MoveActionBuilder(1200).smooth(true).translate(-1, 0, 0,0).
			rotate(ROTATION.NONE, 0, 0)
			.smooth(true).build());
		leftPanel.setOutAnimation(new MoveActionBuilder(1200).smooth(true).translate(0, 0,-1,0).
			rotate(ROTATION.NONE, 0, 0)
			.smooth(true).build());
		leftPanel.setZView(-2);
		
		rightPanel = new ActionFrame(durationTime, 1200, 1800, 1200);
		rightPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(1, 0, 0,0).
			rotate(ROTATION.NONE, 0, 0)
			.smooth(true).build());
		rightPanel.setOutAnimation(new MoveActionBuilder(1200).smooth(true).translate(0, 0,1,0).
			rotate(ROTATION.NONE, 0, 0)
			.build());
		rightPanel.setZView(-2);
		
		// Only the center panel takes the extra true argument and flat builders at zView 0; the
		// side panels sit at depth -2.
		centerPanel = new ActionFrame(durationTime, 1200, 1800, 1200, true);
		centerPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0, -1,0,0).zView(0).flat(true).build());
		centerPanel.setOutAnimation(new MoveActionBuilder(1200).flat(true).translate(0, 0,0,-1).zView(0).build());
		centerPanel.setZView(0);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The child frames exist only through initWidget, so each is destroyed here after the
		// parent's own teardown.
		leftPanel.onDestroy();
		rightPanel.onDestroy();
		centerPanel.onDestroy();
	}
}
