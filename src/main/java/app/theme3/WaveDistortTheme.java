package app.theme3;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import effect.PointSpriteEffect;
import effect.SparkEffect;

import java.util.List;

/**
 * A full-size image (leftAction), two side images at z -2.5 whose corners pulse outward and back
 * during the stay, and a spark point-sprite effect.
 */
public class WaveDistortTheme extends ActionFrame {

	private PointSpriteEffect renderer;
	private ActionFrame leftAction;
	private ActionFrame cAction, dAction;

	private float[] cVertices = new float[8];
	private float[] dVertices = new float[8];
	
	// number of frames in 300 ms, a sixth of the 1800 ms stay
	private int count = AppConfig.frameRate*300 / 1000;
	/**
	 * count is whole frames: at 30 fps, 30*300/1000 = 9. It must be at least 1; below 4 fps it
	 * becomes 0 and every delta turns infinite. deltaC and deltaF hold per-frame steps for
	 * cVertices and dVertices, indexed the same way.
	 */
	private float[] deltaC = new float[8];
	private float[] deltaF = new float[8];
	
	public WaveDistortTheme(int type, int screenWidth, int screenHeight) {
		super(type, 1200, 1800, 1200);
		stayAction = new SpringAction(1800, STAY.ROTATE_Z, screenWidth, screenHeight);
		firstMoveAction = new MoveActionBuilder(1200).translate(2f, 0, 0, 0)
				.rotate(ROTATION.Y_ANXIS_RE, 0, 360).build();

		secondMoveAction = new MoveActionBuilder(1200).translate(0, 0, -2f, 2)
				.rotate(ROTATION.Z_ANXIS, 0, 360).setSize(screenWidth, screenHeight).build();
		renderer = new PointSpriteEffect(new SparkEffect(3500));
	}

	
	/**
	 * retreatVertices undoes exactly this step, so equal numbers of calls bring the vertices back
	 * to where init left them, up to float rounding.
	 */
	private void advanceVertices(){
		for (int i = 0; i < cVertices.length; i++) {
			cVertices[i] += deltaC[i];
		}
		for (int i = 0; i < dVertices.length; i++) {
			dVertices[i] += deltaF[i];
		}
	}
	
	private void retreatVertices(){
		for (int i = 0; i < cVertices.length; i++) {
			cVertices[i] -= deltaC[i];
		}
		for (int i = 0; i < dVertices.length; i++) {
			dVertices[i] -= deltaF[i];
		}
	}
	
	// per-frame step that moves each corner 0.02 outwards over count frames
	private float[] computeDelta(float[] oldVertices) {
		// Vertices are 8 floats, four (x, y) corners: corners 0 and 1 move left, 2 and 3 right, 0
		// and 2 up, 1 and 3 down. With count 9 each step is 0.02 / 9, about 0.00222.
		float[] temp = new float[8];
		float[] targetVertex = new float[8];
        targetVertex[0] = oldVertices[0] - 0.02f;
        targetVertex[1] = oldVertices[1] + 0.02f;
        targetVertex[2] = oldVertices[2] - 0.02f;
        targetVertex[3] = oldVertices[3] - 0.02f;
        targetVertex[4] = oldVertices[4] + 0.02f;
        targetVertex[5] = oldVertices[5] + 0.02f;
        targetVertex[6] = oldVertices[6] + 0.02f;
        targetVertex[7] = oldVertices[7] - 0.02f;

        for (int i = 0; i < 8; i++) {
            temp[i] = (targetVertex[i] - oldVertices[i]) / count;
        }
        return temp;
	}
	@Override
	public void drawWiget() {
		// The six count-frame windows span 6 x 300 ms = 1800 ms, the stay of this frame.
		// After the sixth window the vertices stop moving but are still pushed each
		// frame; outside STAY the children keep the last vertices set.
		if(getStatus() == ActionStatus.STAY){
			// pulse the two side images three times during the stay phase
			if(frameTime < startFrame + count)
				advanceVertices();
			else if(frameTime < startFrame + 2* count)
				retreatVertices();
			else if(frameTime < startFrame + 3* count)
				advanceVertices();
			else if(frameTime < startFrame + 4* count)
				retreatVertices();
			else if(frameTime < startFrame + 5* count)
				advanceVertices();
			else if(frameTime < startFrame + 6* count)
				retreatVertices();
			
			cAction.setVertex(cVertices);
			dAction.setVertex(dVertices);
		}
		leftAction.drawFrame();
		cAction.drawFrame();
		dAction.drawFrame();
	
		renderer.draw();
	}

	@Override
	public void init(Bitmap childBitmap, Bitmap parentBitmap,
			List<Bitmap> imageList, int width, int height) {
		super.init(childBitmap, parentBitmap, imageList, width, height);
		float scaleMax = width<=height?1.5f:2f;
		float scaleMaxY =  width<=height?1.5f:2f;
		float scaleMin = width<=height?0.1f:0.4f;
		float scaleMinY = width<=height?0.8f:0.7f;
		// imageList needs at least four bitmaps: 0 for the full frame, 1 and 2 for the pulsing
		// sides, 3 for the spark texture.
		leftAction.init(imageList.get(0), width, height);
		leftAction.adjustScaling(width, height, imageList.get(0).getWidth(),
				imageList.get(0).getHeight(), scaleMin, scaleMinY, scaleMax,
				scaleMaxY);

		float cMax = width <= height ? 0.85f : 0.8f;
		float cMin = width <= height ? -0.85f : -0.9f;
		cAction.init(imageList.get(1), width, height);
		cVertices = cAction.adjustScaling(width, height, imageList.get(1)
				.getWidth(), imageList.get(1).getHeight(), 
				cMin, cMax, 8.0f, 8.0f);

		// scaleMin and scaleMax are reused with new values for dAction; their leftAction values
		// are already consumed.
		scaleMin = width < height ? 0.8f : 0.85f;
		scaleMax = width < height ? -0.8f : -0.7f;
		dAction.init(imageList.get(2), width, height);
		dVertices  = dAction.adjustScaling(width, height, imageList.get(2)
				.getWidth(),  imageList.get(2).getHeight(), scaleMin, scaleMax,
				4.0f, 4.0f);
	
		// Deltas come from the vertices adjustScaling just returned, so they must follow those
		// calls.
		deltaC = computeDelta(cVertices);
		deltaF = computeDelta(dVertices);
		renderer.loadTexture(imageList.get(3));
	}

	@Override
	public void initWidget() {
		// All three child frames are created here, so this must run before init and drawWiget.
		leftAction = new ActionFrame(type, 1200, 3000, 1200, true);
		leftAction.setZView(0f);
		leftAction.setEnterAnimation(new MoveActionBuilder(1200)
				.setLoop(true)
				.setZ(0)
				.translate(0, 1, 0, 0).build());
		leftAction.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 1).setLoop(true).setZ(0).build());

		cAction = new ActionFrame(type, 1200, 3000, 1200);
		cAction.setZView(-2.5f);
		cAction.setEnterAnimation(new MoveActionBuilder(1200).setZ(-2.5f).translate(-1, 0, 0, 0).build());
		cAction.setOutAnimation(new MoveActionBuilder(1200).translate(1f,0, 0, 2).setZ(-2.5f).build());

		dAction = new ActionFrame(type, 1200, 3000, 1200);
		dAction.setZView(-2.5f);
		dAction.setEnterAnimation(new MoveActionBuilder(1200).setZ(-2.5f).translate(1, 0, 0, 0).build());
		dAction.setOutAnimation(new MoveActionBuilder(1200).translate(1,0, 0, 0).setZ(-2.5f).build());

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		leftAction.onDestroy();
		cAction.onDestroy();
		dAction.onDestroy();
		renderer.onDestroy();
	}
}
