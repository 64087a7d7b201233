/*
 * Plays a photo transition that stacks four image layers and a swirl particle pass. During the
 * stay phase, two corner images grow and shrink by a small fixed margin three times. The
 * constructor builds the main layer, initWidget builds the other three from the base totalTime,
 * and init binds them all to bitmaps by index and precomputes per-frame vertex steps. drawWiget
 * moves the corner quads by those steps on each stay frame, pushes them to their layers, then
 * draws everything. init uses the layers that initWidget creates, so initWidget has to run first.
 */
package app.theme.panel;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.particle7.SwirlParticleEffect;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * 横向分割专场
 *
 */
public class HorizontalSplitTransition extends ThemeAction2 {

    private ActionFrame topLayer, leftLayer, rightLayer;
    private ActionFrame centerLayer;
    private SwirlParticleEffect glRenderer;

    /**
     * Current corner positions of leftLayer and rightLayer. They are first taken from
     * adjustScaling, then changed in place on every stay frame.
     */
    private float[] leftVertices = new float[8];
    private float[] rightVertices = new float[8];

    /**
     * Frames in one sixth of the 2500 ms stay, one leg of the border pulse, so all six legs fit.
     * Multiplying before dividing keeps integer division from truncating: at 30 fps,
     * 2500 * 30 / 6000 = 12, but 2500 / 6000 * 30 would be 0.
     */
    private int stepFrames = 2500 * AppConfig.FRAME_RATE / 6000;
    /**
     * Per-frame change of each coordinate, 0.02 / stepFrames in size. It is added on a growing leg
     * and subtracted on a shrinking one.
     */
    private float[] leftStep = new float[8];
    private float[] rightStep = new float[8];

    public HorizontalSplitTransition(int duration, boolean isNoZaxis) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2.0f, 0.1f, 1f);

        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(-2, 0, 0, 0).orientation(AnimateInfo.ORIENTATION.LEFT));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0).orientation(AnimateInfo.ORIENTATION.LEFT));

        this.isNoZaxis = isNoZaxis;


        // centerLayer mirrors the action's own timing values and moves, so it travels with the
        // base image.
        centerLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        centerLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(-2, 0, 0, 0).orientation(AnimateInfo.ORIENTATION.LEFT)));
        centerLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0).orientation(AnimateInfo.ORIENTATION.LEFT)));
        centerLayer.setZView(0);

        glRenderer = new SwirlParticleEffect();
    }

    @Override
    public void initWidget() {
        // These layers are built here rather than in the constructor because their timing depends
        // on totalTime. topLayer runs 1200 ms shorter, and its 1700 ms first phase is the 1200 ms
        // rise plus the 500 ms delay.
        topLayer = new ActionFrame(totalTime - 1200, 1700, 2500,
                1200, true);
        topLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.BOTTOM)
                .translate(0, -1, 0, 0).delay(500).blend(true)));
        topLayer.setOutAnimation(new MoveActionBuilder(1200).rotation(0).blend(true).alpha(1, 0).build());
        topLayer.setZView(-0.0f);

        // The two corner layers run 2500 ms shorter than the whole action. Their entry moves use
        // opposite x offsets, -1 for left and 1 for right.
        leftLayer = new ActionFrame(totalTime - 2500, 1200, 2500,
                1200, true);
        leftLayer.setEnterAnimation(new MoveActionBuilder(1200).rotation(0).blend(true).translate(-1, 0, 0, 0).build());
        leftLayer.setOutAnimation(new MoveActionBuilder(1200).rotation(0).blend(true).alpha(1, 0).build());
        leftLayer.setZView(-0.0f);

        rightLayer = new ActionFrame(totalTime - 2500, 1200, 2500,
                1200, true);
        rightLayer.setEnterAnimation(new MoveActionBuilder(1200).rotation(0).blend(true).translate(1, 0, 0, 0).build());
	    rightLayer.setOutAnimation(new MoveActionBuilder(1200).rotation(0).blend(true).alpha(1, 0).build());
	    rightLayer.setZView(-0.0f);
    }

    /**
     * Expects at least five Bitmaps: 0 centre, 1 top, 2 left corner, 3 right corner, 4 particle
     * texture. A shorter list makes List.get throw.
     */
    @Override
    public void init(Bitmap bitmap, Bitmap leftBitmap, List widgetBitmaps, int width, int height) {
        super.init(bitmap, leftBitmap, widgetBitmaps, width, height);
	    centerLayer.init((Bitmap) widgetBitmaps.get(0), width, height);
	    pos = new float[]{
                -1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
	    centerLayer.setVertex(pos);

        topLayer.init((Bitmap) widgetBitmaps.get(1), width, height);
        // The scale factor is 1.5 for portrait, 2 for square and 3 for landscape.
        float scaling = width < height ? 1.5f : (width == height ? 2 : 3);
        topLayer.adjustScaling(width, height, ((Bitmap) widgetBitmaps.get(1)).getWidth(), ((Bitmap) widgetBitmaps.get(1)).getHeight(), 0, -0.8f, scaling, scaling);
	    leftLayer.init((Bitmap) widgetBitmaps.get(2), width, height);
	    // Each corner image is fitted into half the screen: half the height in portrait, half the
	    // width otherwise. For example, 1080x1920 passes 1080x960 and 1920x1080 passes 960x1080.
	    // The images are centred at (-0.8, 0.8) and (0.8, 0.8), and the x and y stretch factors
	    // swap between orientations.
	    float leftScalingX = width < height ? 6f : 12;
    	float leftScalingY = width < height ? 10f : 6;
	    leftVertices = leftLayer.adjustScaling(width / (width < height ? 1 : 2), height / (width < height ? 2 : 1), ((Bitmap) widgetBitmaps.get(2)).getWidth(), ((Bitmap) widgetBitmaps.get(2)).getHeight(), -0.8f, 0.8f, leftScalingX, leftScalingY);
	    rightLayer.init((Bitmap) widgetBitmaps.get(3), width, height);
	    float rightScalingX = width < height ? 5f : 12;
	    float rightScalingY = width < height ? 10f : 6;
	    rightVertices = rightLayer.adjustScaling(width / (width < height ? 1 : 2), height / (width < height ? 2 : 1), ((Bitmap) widgetBitmaps.get(3)).getWidth(), ((Bitmap) widgetBitmaps.get(3)).getHeight(), 0.8f, 0.8f, rightScalingX, rightScalingY);
	    // The steps must come from the starting quads, before any stay frame moves them.
	    leftStep = computeVertexStep(leftVertices);
	    rightStep = computeVertexStep(rightVertices);

        glRenderer.loadTexture((Bitmap) widgetBitmaps.get(4));
    }

	/**
	 * Grows both quads by one step. retreatVertices below subtracts the same step, so one grow leg
	 * plus one shrink leg returns each quad to where it began, up to float rounding.
	 */
	private void advanceVertices() {
    	for (int i = 0; i < leftVertices.length; i++) {
    		leftVertices[i] += leftStep[i];
	    }
	    for (int i = 0; i < rightVertices.length; i++) {
	    	rightVertices[i] += rightStep[i];
	    }
	}

	private void retreatVertices() {
    	for (int i = 0; i < leftVertices.length; i++) {
    		leftVertices[i] -= leftStep[i];
	    }
	    for (int i = 0; i < rightVertices.length; i++) {
	    	rightVertices[i] -= rightStep[i];
	    }
	}

	/**
	 * Moves corner 0 by (-x,+y), 1 by (-x,-y), 2 by (+x,+y) and 3 by (+x,-y). This enlarges a quad
	 * laid out like pos by 0.02 on each side. Dividing by stepFrames spreads that over one leg;
	 * with stepFrames 12, each coordinate changes by about 0.00167 per frame.
	 */
	private float[] computeVertexStep(float[] src) {
    	float[] steps = new float[8];
		float offset = 0.02f;
    	float[] endVertices = new float[]{
    			src[0] - offset, src[1] + offset,
			    src[2] - offset, src[3] - offset,
			    src[4] + offset, src[5] + offset,
			    src[6] + offset, src[7] - offset
	    };
	    for (int i = 0; i < 8; i++) {
    		steps[i] = (endVertices[i] - src[i]) / stepFrames;
	    }
	    return steps;
	}

    @Override
    public void drawWiget() {
	    // Only the stay phase animates; enter and exit frames leave the corner quads where they
	    // are.
	    if (getStatus() == ActionStatus.STAY) {
		    // Six legs of stepFrames frames each, counted from stayCount, alternate grow and
		    // shrink, so the quads pulse three times. After the sixth leg no branch runs and the
		    // quads stay put.
		    if (frameIndex < stayCount + stepFrames) {
			    advanceVertices();
		    } else if (frameIndex < stayCount + 2 * stepFrames) {
			    retreatVertices();
		    } else if (frameIndex < stayCount + 3 * stepFrames) {
			    advanceVertices();
		    } else if (frameIndex < stayCount + 4 * stepFrames) {
			    retreatVertices();
		    } else if (frameIndex < stayCount + 5 * stepFrames) {
			    advanceVertices();
		    } else if (frameIndex < stayCount + 6 * stepFrames) {
			    retreatVertices();
		    }
		    // setVertex is called on every stay frame because the arrays were changed in place.
		    leftLayer.setVertex(leftVertices);
			rightLayer.setVertex(rightVertices);
	    }

        // The centre layer is drawn first, then the top and corner layers, and the particles last.
        centerLayer.drawFrame();
        topLayer.drawFrame();
	    leftLayer.drawFrame();
	    rightLayer.drawFrame();
        glRenderer.draw();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topLayer.onDestroy();
	    leftLayer.onDestroy();
	    rightLayer.onDestroy();
        centerLayer.onDestroy();
        glRenderer.onDestroy();
    }


}
