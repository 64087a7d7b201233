/*
 * Builds a three-panel theme frame whose group drops in spinning about X_ANXIS_RE and leaves
 * spinning about Y_ANXIS_RE. Between those phases a SPRING_Y stay action runs for the rest of the
 * given duration. initWidget creates three flat child frames at depth 0: the side panels slide,
 * and the center fades. init loads bitmaps 0, 1 and 2 into them, and onDestroy releases them. The
 * panel fields are null until initWidget runs, so init, drawWiget and onDestroy all depend on it
 * coming first.
 */
package app.theme.particle;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import app.ixtefen.SpringAction;

import java.util.List;

public class SpringYPanelsAction extends ActionFrame {
	
	private ActionFrame leftPanel;
	private ActionFrame rightPanel;
	private ActionFrame centerPanel;
	
	public SpringYPanelsAction(int duration) {
		super(duration, 1200, 1800, 1200);
		//stay action, spring along Y
		(stayAction = new SpringAction(duration-2400, AnimateInfo.STAY.SPRING_Y)).setZView(ThemeManager.zView);

		enterAnimation = new MoveActionBuilder(1200)
			.translate(0, -2.5f, 0,0)
			.rotate(ROTATION.X_ANXIS_RE, 0, 360)
			.zView(ThemeManager.zView).build();
		
		outAnimation = new MoveActionBuilder(1200)
			.translate(0, 0,-2.5f, 0)
			.rotate(ROTATION.Y_ANXIS_RE, 0, 360)
			.zView(ThemeManager.zView).build();
		setZView(ThemeManager.zView);
	}
	
	@Override
	public void drawWiget() {
		// Here the center is drawn first and the side panels after it, the reverse of the
		// left-right-center order.
		centerPanel.drawFrame();
		leftPanel.drawFrame();
		rightPanel.drawFrame();
	}
	
	@Override
	public void init(Bitmap topBitmap, Bitmap bottomBitmap, List bitmapList, int width, int height) {
		super.init(topBitmap, bottomBitmap, bitmapList, width, height);
		// yScale ends as 3 for every size. Only the local zView changes, to 0.6f when width >
		// height and 0.7f otherwise. It is passed as adjustScaling's sixth argument and does not
		// set the frame's depth.
		int yScale =  3;
		float zView = 0.7f;
		if(width < height)
			yScale = 3;
		else if(width > height)
			zView = 0.6f;
		
		// At least three Bitmap entries are needed; the side panels differ only in index and in
		// the -0.7f and 0.7f fifth arguments.
		leftPanel.init((Bitmap) bitmapList.get(0), width, height);
		leftPanel.adjustScaling(width, height, 
				((Bitmap) bitmapList.get(0)).getWidth(), ((Bitmap) bitmapList.get(0)).getHeight(),-0.7f, zView, yScale, yScale);
		
		rightPanel.init((Bitmap) bitmapList.get(1), width, height);
		rightPanel.adjustScaling(width, height, ((Bitmap) bitmapList.get(1)).getWidth(), ((Bitmap) bitmapList.get(1)).getHeight(), 0.7f, zView,  yScale, yScale);
		
		centerPanel.init((Bitmap) bitmapList.get(2), width, height);
		// Both branches assign 2, so the center scale is 2 for any width and height.
		float scaleY;
		if(width < height) {
			scaleY = 2;
		} else {
			scaleY = 2;
		}
		centerPanel.adjustScaling(width, height, ((Bitmap) bitmapList.get(2)).getWidth(), ((Bitmap) bitmapList.get(2)).getHeight(), 0.0f,0.8f, scaleY,scaleY);
	}
	
	@Override
	public void initWidget() {
		// Every panel here takes the extra true argument, flat builders and zView 0, and the side
		// panels mirror each other with -1 and 1.
		leftPanel = new ActionFrame(durationTime, 1200, 1800, 1200, true);
		leftPanel.setEnterAnimation(new MoveActionBuilder(1200).flat(true).zView(0).translate(-1, 0, 0,0).build());
		leftPanel.setOutAnimation(new MoveActionBuilder(1200).flat(true).zView(0).translate(0, 0,-1,0).build());
		leftPanel.setZView(0);
		
		rightPanel = new ActionFrame(durationTime, 1200, 1800, 1200, true);
		rightPanel.setEnterAnimation(new MoveActionBuilder(1200).flat(true).zView(0).translate(1, 0, 0,0).build());
		rightPanel.setOutAnimation(new MoveActionBuilder(1200).flat(true).zView(0).translate(0, 0,1,0).build());
		rightPanel.setZView(0);
		
		centerPanel = new ActionFrame(durationTime, 1200, 1800, 1200, true);
		// The center does not move; it fades with alpha from 0 to 1 on entry and from 1 to 0 on
		// exit.
		centerPanel.setEnterAnimation(new MoveActionBuilder(1200).flat(true).zView(0).alpha(0, 1).build());
		centerPanel.setOutAnimation(new MoveActionBuilder(1200).flat(true).zView(0).alpha(1, 0).build());
		centerPanel.setZView(0);
	}
	
	@Override
	public void onDestroy() {
		// The panels are destroyed after the parent, in the same order they are created.
		super.onDestroy();
		leftPanel.onDestroy();
		rightPanel.onDestroy();
		centerPanel.onDestroy();
	}
}
