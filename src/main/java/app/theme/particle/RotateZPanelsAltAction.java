/*
 * Builds a three-panel theme frame whose group slides in turning about Y_ANXIS_RE and leaves with
 * a full Z_ANXIS spin, holding in between with a ROTATE_Z spring sized to w and h. All three child
 * frames are plain ActionFrames at depth -2 that only translate. initWidget creates them, and init
 * must follow it to load bitmaps 0, 1 and 2 and scale each one by orientation. drawWiget then
 * draws left, right, center, and onDestroy releases them after the parent.
 */
package app.theme.particle;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import app.ixtefen.SpringAction;

import java.util.List;

public class RotateZPanelsAltAction extends ActionFrame {
	
	private ActionFrame leftPanel;
	private ActionFrame rightPanel;
	private ActionFrame centerPanel;
	
	public RotateZPanelsAltAction(int duration, int w, int h) {
		super(duration, 1200, 1800, 1200);
		(stayAction = new SpringAction(1800, AnimateInfo.STAY.ROTATE_Z, w, h)).setZView(ThemeManager.zView);
		
		enterAnimation = new MoveActionBuilder(1200)
			.translate(2f, 0, 0,0)
			.rotate(ROTATION.Y_ANXIS_RE, 0, 360)
			.zView(ThemeManager.zView).build();
		
		// The exit uses both of the last two translate arguments, -2f and 2f, and spins a full 0
		// to 360.
		outAnimation = new MoveActionBuilder(1200)
			.translate(0, 0,-2f, 2f)
			.rotate(ROTATION.Z_ANXIS, 0, 360)
			.zView(ThemeManager.zView).size(w, h).build();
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
		float panelYScale =  6;
		// The initial 6 is overwritten on both branches: width <= height gives 8, landscape gives
		// 6.
		if(width <= height)
			panelYScale = 8;
		else
			panelYScale = 6;
		
		leftPanel.init((Bitmap) bitmapList.get(0), width, height);
		leftPanel.adjustScaling(width, height, 
			((Bitmap) bitmapList.get(0)).getWidth(), ((Bitmap) bitmapList.get(0)).getHeight(),-0.5f,0.6f,panelYScale,panelYScale);
		
		rightPanel.init((Bitmap) bitmapList.get(1), width, height);
		rightPanel.adjustScaling(width, height, ((Bitmap) bitmapList.get(1)).getWidth(), ((Bitmap) bitmapList.get(1)).getHeight(), 0.5f,0.6f, panelYScale,panelYScale);
		
		// The center scale stays 6 unless width > height, for example 1920x1080, which lowers it
		// to 4.
		float scaleY = 6;
		if(width > height) {
			scaleY = 4;
		}
		centerPanel.init((Bitmap) bitmapList.get(2), width, height);
		
		// The default -0.6f is reassigned either way: only width < height, as in 1080x1920, gives
		// -0.7f, while 1080x1080 and 1920x1080 give -0.6f.
		float yRec = -0.6f;
		if(width < height)
			yRec = -0.7f;
		else
			yRec = -0.6f;
		// The center's fifth argument is -0.4f, not 0.0f, with yRec and scaleY from the branches
		// above.
		centerPanel.adjustScaling(width, height, ((Bitmap) bitmapList.get(2)).getWidth(), ((Bitmap) bitmapList.get(2)).getHeight(), -0.4f,yRec, scaleY,scaleY);
	}
	
	@Override
	public void initWidget() {
		leftPanel = new ActionFrame(durationTime, 1200, 1800, 1200);
		leftPanel.setZView(-2);
		// Both side panels enter with the same translate(0, 2f, 0, 0) and leave in opposite
		// directions, -2.5f here and 2.5f for the right panel.
		leftPanel.setEnterAnimation(new MoveActionBuilder(1200).smooth(true).translate(0, 2f,0,0).rotate(ROTATION.NONE, 0, 0).build());
		leftPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0,-2.5f,0).rotate(ROTATION.NONE, 0, 0).smooth(true).build());
		
		rightPanel = new ActionFrame(durationTime, 1200, 1800, 1200);
		rightPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 2f, 0,0)
				.rotate(ROTATION.NONE, 0, 0).smooth(true).build());
		rightPanel.setOutAnimation(new MoveActionBuilder(1200).smooth(true).translate(0, 0,2.5f,0).rotate(ROTATION.NONE, 0, 0).build());
		rightPanel.setZView(-2);
		
		// The center panel is built without the extra true argument used for centers elsewhere,
		// and enters with -2f, the opposite sign to the side panels.
		centerPanel = new ActionFrame(durationTime, 1200, 1800, 1200);
		centerPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0, -2f,0,0).rotate(ROTATION.NONE, 0, 0).smooth(true).build());
		centerPanel.setOutAnimation(new MoveActionBuilder(1200).smooth(true).translate(0, 0,-2.5f,0).rotate(ROTATION.NONE, 0, 0).build());
		centerPanel.setZView(-2);
	}
	
	@Override
	public void onDestroy() {
		// The three child frames are released after the parent's own teardown.
		super.onDestroy();
		leftPanel.onDestroy();
		rightPanel.onDestroy();
		centerPanel.onDestroy();
	}
}
