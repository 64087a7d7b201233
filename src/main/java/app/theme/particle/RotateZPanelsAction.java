/*
 * Builds a three-panel theme frame that slides in turning about Y_ANXIS, holds with a ROTATE_Z
 * spring stay action sized to the constructor's w and h, and leaves turning about Z_ANXIS.
 * initWidget creates left, right and center child frames. init loads bitmaps 0, 1 and 2 into them
 * and picks scales from the width-height ratio. drawWiget draws them in that order, and onDestroy
 * releases them after the parent. The panel fields stay null until initWidget runs, so it has to
 * come before init, drawing or destroy.
 */
package app.theme.particle;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import app.ixtefen.SpringAction;

import java.util.List;

public class RotateZPanelsAction extends ActionFrame {
	
	private ActionFrame leftPanel;
	private ActionFrame rightPanel;
	private ActionFrame centerPanel;
	
	public RotateZPanelsAction(int duration, int w, int h) {
		// These timings line up with the 1200-long enter and out builders and the 1800-long
		// SpringAction below.
		super(duration, 1200, 1800, 1200);

		stayAction = new SpringAction(1800, AnimateInfo.STAY.ROTATE_Z, w,h,ThemeManager.zView);
		enterAnimation = new MoveActionBuilder(1200)
			.translate(-2f, 0, 0,0)
			.rotate(ROTATION.Y_ANXIS, 0, 360)
			.zView(ThemeManager.zView).build();
		
		// The exit turns from 0 to 270 and, unlike the entry, is also given the frame size w and
		// h.
		outAnimation = new MoveActionBuilder(1200)
			.translate(0, 0,0, 2f)
			.rotate(ROTATION.Z_ANXIS, 0, 270)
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
		// Only a square viewport changes the default: width < height keeps 6, width == height sets
		// 8, and width > height falls through with 6, so 1920x1080 and 1080x1920 both give 6.
		int panelYScale =  6;
		if(width < height)
			panelYScale = 6;
		else if(width == height)
			panelYScale = 8;
		
		// At least three Bitmap entries are required; index 0 goes to the left panel, 1 to the
		// right, 2 to the center.
		leftPanel.init((Bitmap) bitmapList.get(0), width, height);
		leftPanel.adjustScaling(width, height, ((Bitmap) bitmapList.get(0)).getWidth(), ((Bitmap) bitmapList.get(0)).getHeight(),-0.5f,0.6f,panelYScale,panelYScale);
		
		rightPanel.init((Bitmap) bitmapList.get(1), width, height);
		rightPanel.adjustScaling(width,height, ((Bitmap) bitmapList.get(1)).getWidth(), ((Bitmap) bitmapList.get(1)).getHeight(), 0.5f,0.6f, panelYScale,panelYScale);
		
		centerPanel.init((Bitmap) bitmapList.get(2), width, height);
		float scaleY;
		// The center scale splits three ways, unlike the side panels: portrait 1.2f, square 1.5f,
		// landscape 2.
		if(width < height) {
			scaleY = 1.2f;
		} else if(width == height) {
			scaleY = 1.5f;
		} else {
			scaleY = 2;
		}
		centerPanel.adjustScaling(width, height, ((Bitmap) bitmapList.get(2)).getWidth(), ((Bitmap) bitmapList.get(2)).getHeight(), 0.0f,-0.8f, scaleY,scaleY);
	}
	
	@Override
	public void initWidget() {
		// The side panels mirror each other by the sign of their translate values and use
		// ROTATION.NONE, so only the parent frame rotates.
		leftPanel = new ActionFrame(durationTime, 1200, 1800, 1200);
		leftPanel.setEnterAnimation(new MoveActionBuilder(1200).smooth(true).translate(-1, 0, 0,0).rotate(ROTATION.NONE, 0, 0).smooth(true).build());
		leftPanel.setOutAnimation(new MoveActionBuilder(1200).smooth(true).translate(0, 0,-1,0).rotate(ROTATION.NONE, 0, 0).smooth(true).build());
		leftPanel.setZView(-2);
		
		rightPanel = new ActionFrame(durationTime, 1200, 1800, 1200);
		rightPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(1, 0, 0,0).rotate(ROTATION.NONE, 0, 0).smooth(true).build());
		rightPanel.setOutAnimation(new MoveActionBuilder(1200).smooth(true).translate(0, 0,1,0).rotate(ROTATION.NONE, 0, 0).build());
		rightPanel.setZView(-2);
		
		// The center is the only panel built with the extra true argument and flat builders, at
		// depth 0 rather than -2.
		centerPanel = new ActionFrame(durationTime, 1200, 1800, 1200, true);
		centerPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0, -1,0,0).zView(0).flat(true).build());
		centerPanel.setOutAnimation(new MoveActionBuilder(1200).flat(true).translate(0, 0,0,-1).zView(0).build());
		centerPanel.setZView(0);
	}
	
	@Override
	public void onDestroy() {
		// The panels are released after the parent's teardown; calling this before initWidget
		// would throw NullPointerException.
		super.onDestroy();
		leftPanel.onDestroy();
		rightPanel.onDestroy();
		centerPanel.onDestroy();
	}
}
