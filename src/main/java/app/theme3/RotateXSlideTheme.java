/*
 * Builds a transition whose own frame moves in, holds with an X rotation, then moves out, while
 * two child frames and a particle group are drawn inside it. initWidget creates the children, init
 * gives them bitmaps and placement, drawWiget draws both children and then the particles, and
 * onDestroy releases all three after the base frame. initWidget must run before the other three,
 * since only it assigns leftAction and rightAction.
 */
package app.theme3;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import java.util.List;

public class RotateXSlideTheme extends ActionFrame {

	private ParticleTheme imageGroup;
	private ActionFrame leftAction, rightAction;

	public RotateXSlideTheme(int type, int width, int height) {
		// The 1200, 1800, 1200 values match the durations given to the first move, stay and second
		// move built below.
		super(type, 1200, 1800, 1200);
		firstMoveAction = new MoveActionBuilder(1200).translate(2f, -2, 0, 0)
				.rotate(ROTATION.X_ANXIS_RE, 0, 360).build();
		stayAction = new SpringAction(1800, STAY.ROTATE_X);
		secondMoveAction =new MoveActionBuilder(1200).translate(0, 0, 0, 2f).rotate(ROTATION.X_ANXIS_RE, 0, 180).build();
		imageGroup = new ParticleTheme();

	}

	@Override
	public void drawWiget() {
	
		leftAction.drawFrame();
		rightAction.drawFrame();
	
		imageGroup.draw();
	}

	@Override
	public void init(Bitmap childBitmap, Bitmap parentBitmap,
			List<Bitmap> imageList, int width, int height) {
		super.init(childBitmap, parentBitmap, imageList, width, height);


		// imageList needs at least four bitmaps: 0 for the left child, 1 for the right, 2 and 3
		// for the particles; fewer makes get or subList throw.
		leftAction.init(imageList.get(0), width, height);
		
		// Both branches give 4, so either orientation scales like rightAction.
		float leftScroll = width<height?4f:4;
		leftAction.adjustScaling(width, height, imageList.get(0).getWidth(),
				imageList.get(0).getHeight(), -0.7f, 0.7f, leftScroll, leftScroll);

		rightAction.init(imageList.get(1), width, height);
		rightAction.adjustScaling(width, height, imageList.get(1).getWidth(),
				imageList.get(1).getHeight(), 0.7f, 0.7f, 4.0f, 4.0f);
		
		imageGroup.loadTextures(imageList.subList(2, 4));
	
		
	}

	
	@Override
	public void initWidget() {
		
		leftAction = new ActionFrame(type, 1200, 2500, 1200, true);
		// Enter translations are mirrored, -1 here and 1 for rightAction, while both exits use
		// scale(1, 0).
		leftAction.setEnterAnimation(new MoveActionBuilder(1200).setLoop(true).setZ(0).translate(-1, 0, 0, 0).build());	
		leftAction.setOutAnimation(new MoveActionBuilder(1200).setLoop(true).setZ(0).scale(1, 0).build());	
		leftAction.setZView(0f);
		rightAction = new ActionFrame(type, 1200, 2500, 1200, true);
		rightAction	.setEnterAnimation(new MoveActionBuilder(1200).setLoop(true).setZ(0).translate(1, 0, 0, 0).build());	
		rightAction	.setOutAnimation(new MoveActionBuilder(1200).setLoop(true).setZ(0).scale(1, 0).build());	
		rightAction.setZView(0f);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		leftAction.onDestroy();
		rightAction.onDestroy();
		imageGroup.onDestroy();
	}
}
