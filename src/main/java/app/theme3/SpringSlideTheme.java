/*
 * Builds a transition whose frame moves in with an X rotation, holds on a vertical spring and
 * leaves with a Y rotation, while two copies of the first bitmap and a particle group play inside
 * it. initWidget creates the two children, init textures and places them, drawWiget draws both
 * children and then the particles, and onDestroy releases them after the base frame. initWidget
 * must run first, because only it assigns leftAction and rightAction.
 */
package app.theme3;

import android.graphics.Bitmap;

import app.ixtefen.ScaleStayAction;
import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import java.util.List;

public class SpringSlideTheme extends ActionFrame{


	private ParticleTheme imageGroup;
	private ActionFrame leftAction,rightAction;
	
	public SpringSlideTheme(int type) {
		super(type, 1200, 1800, 1200 );
		stayAction = new SpringAction(1800,STAY.SPRING_Y);
		firstMoveAction = new MoveActionBuilder(1200).translate(0, -2.5f, 0, 0)
				.rotate(ROTATION.X_ANXIS_RE, 0, 360).build();
		secondMoveAction = new MoveActionBuilder(1200).translate(0, 0,-2.5f, 0)
				.rotate(ROTATION.Y_ANXIS_RE, 0, 360).build();
		
		imageGroup = new ParticleTheme();

	}

	@Override
	public void drawWiget() {
	
		leftAction.drawFrame();
		rightAction.drawFrame();
		
		imageGroup.draw();
	}

	@Override
	public void init(Bitmap childBitmap, Bitmap parentBitmap, List<Bitmap> imageList, int width, int height) {
		super.init(childBitmap, parentBitmap, imageList, width, height );	
		
		// Both children show imageList.get(0) and differ only in the sign of the first offset,
		// -0.8 here and 0.8 on the right.
		leftAction.init(imageList.get(0), width, height);
		leftAction.adjustScaling(width, height, imageList.get(0).getWidth(), 
				imageList.get(0).getHeight(), -0.8f, 0.8f, 6f, 6f);
		// Replaces the stay this child got in initWidget with a ScaleStayAction of 2500, reusing
		// the same -0.8, 0.8 offsets passed to adjustScaling.
		leftAction.setStayAction(new ScaleStayAction(2500, width, height, -0.8f, 0.8f, 5, 0));
		
		rightAction.init(imageList.get(0), width, height);
		rightAction.adjustScaling(width, height, imageList.get(0).getWidth(), 
				imageList.get(0).getHeight(), 0.8f, 0.8f, 6f, 6f);	
		rightAction.setStayAction(new ScaleStayAction(2500, width, height, 0.8f, 0.8f, 5, 0));
		
		// Particles take bitmaps 1 and 2, so imageList needs at least three entries; subList
		// throws on fewer.
		imageGroup.loadTextures(imageList.subList(1, 3));
		
	}
	
	@Override
	public void initWidget() {
		
		leftAction = new ActionFrame(type,1200, 1800, 1200, true);	
		leftAction.setZView(0f);
		leftAction.setEnterAnimation(new MoveActionBuilder(1200).setLoop(true).setZ(0f).translate(-1, 0, 0 , 0).build());
		// Exits are mirrored in the third translate argument, -1.5 here and 1.5 for rightAction.
		leftAction.setOutAnimation(new MoveActionBuilder(1200).setLoop(true).setZ(0f).translate(0, 0, -1.5f , 0).build());
	
		rightAction =  new ActionFrame(type,1200,1800,  1200, true);	
		rightAction.setZView(0f);
		rightAction.setEnterAnimation(new MoveActionBuilder(1200).setLoop(true).setZ(0f).translate(1, 0, 0 , 0).build());
		rightAction.setOutAnimation(new MoveActionBuilder(1200).setLoop(true).setZ(0f).translate(0, 0,1.5f , 0).build());
	
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	
		leftAction.onDestroy();
		rightAction.onDestroy();
		imageGroup.onDestroy();
	}

}
