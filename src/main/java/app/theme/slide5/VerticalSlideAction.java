/*
 * Shows one image in a single child ActionFrame that slides in from the top and leaves to the left
 * with a slight scale-up. init places the image's quad through adjustScaling and derives a
 * per-frame step. During the stay phase drawWiget grows and shrinks the quad three times before
 * drawing it. The child is created in initWidget and must exist before init, drawWiget or
 * onDestroy.
 */
package app.theme.slide5;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

//线性运动.
public class VerticalSlideAction extends ThemeAction2 {

	/**
	 * Null until initWidget builds it.
	 */
	private ActionFrame action;

	/**
	 * Current quad of the image, replaced in init and changed in place on stay frames.
	 */
	private float[] vertices = new float[8];

	// 2.5秒停留时长六等分后每段对应的帧数.
	private int attachFrame = AppConfig.FRAME_RATE * 2500 / 1000 / 6;
	/**
	 * Per-frame delta; attachFrame steps move each coordinate 0.02.
	 */
	private float[] step = new float[8];

	public VerticalSlideAction(int totalTime, boolean is2D) {
		super(totalTime, 1200, 2500, 1200);
		stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);
		enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 2f, 0,0).orientation(ORIENTATION.TOP));
		outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, -2f,0).orientation(ORIENTATION.LEFT).scale(1.1f, 1.1f));
		this.isNoZaxis = is2D;

    }

	/**
	 * Adds one step to every coordinate, moving the corners outward.
	 */
	private void moveRight() {
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] += (step[i]);
		}
	}

	/**
	 * Reverses one moveRight step.
	 */
	private void moveLeft() {
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] -= (step[i]);
		}
	}

	/**
	 * Targets each corner 0.02 further from the centre and spreads that distance evenly over
	 * attachFrame frames.
	 */
	private float[] computerMoveUnit(float[] vertices) {
		float offset = 0.02f;
		float[] destVertices = new float[] { vertices[0] - offset, vertices[1] + offset, vertices[2] - offset,
				vertices[3] - offset, vertices[4] + offset, vertices[5] + offset, vertices[6] + offset,
				vertices[7] - offset, };
		float[] units=new float[8];
		for (int i = 0; i < units.length; i++) {
			units[i] = (destVertices[i] - vertices[i]) / attachFrame;
		}
		return units;
	}

	@Override
	public void drawWiget() {
        if(getStatus()== ActionStatus.STAY){
            // Three grow-and-shrink pulses of 2*attachFrame frames each, counted from stayCount;
            // nothing moves after the sixth run.
            if(frameIndex<stayCount+attachFrame){
				moveRight();
			}else if(frameIndex<stayCount+attachFrame*2){
				moveLeft();//反向
			}else if(frameIndex<stayCount+attachFrame*3){
				moveRight();
			}else if(frameIndex<stayCount+attachFrame*4){
				moveLeft();//反向
			}else if(frameIndex<stayCount+attachFrame*5){
				moveRight();//反向
			}else if(frameIndex<stayCount+attachFrame*6){
				moveLeft();
			}
			action.setVertex(vertices);
		}
		action.drawFrame();
	}

	@Override
	public void init(Bitmap background, Bitmap watermark, List<Bitmap> list, int width, int height) {
		super.init(background, watermark, list, width, height);
        // Portrait halves the height passed to adjustScaling and landscape halves the width;
        // square counts as portrait in both tests.
        float scale1 = width<=height?2.0f:4.0f;
        float scale2 = width<=height?4.0f:2.0f;
        int xSector = width<=height?1:2;
        int ySector = width>height?1:2;
        // Uses only list item 0, so the list must not be empty.
        action.init(list.get(0), width, height);
        vertices = action.adjustScaling(width/xSector, height/ySector, list.get(0).getWidth(), list.get(0).getHeight(),0, 0.8f,scale1,scale2);
        // Computed from the placed quad, so it must follow adjustScaling.
        step = computerMoveUnit(vertices);

	}

	@Override
	public void initWidget() {
		// The 1700 equals the 1200 enter movement plus its 500 delay.
		action = new ActionFrame(totalTime-1200, 1700, 2500, 1200, true);
		action.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(ORIENTATION.BOTTOM)
				.translate(0, 1, 0, 0).delay(500).widgetMode(true)));
		action.setOutAnimation(new MoveActionBuilder(1200).zOffset(0.0f).widgetMode(true).alpha(1.0f, 0.0f).build());

		action.setZView(-0.0f);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		action.onDestroy();
	}

	@Override
	protected void onDrawArraysPre() {
		super.onDrawArraysPre();
	}

}
