/*
 * Shows three images with an entrance, a pause and an exit: a centre image in a fixed band near
 * the top and two side images placed by adjustScaling, each drawn as its own child ActionFrame.
 * The constructor builds the three children. init places their quads from the screen aspect and
 * precomputes per-frame steps for the two side quads. During the stay phase drawWiget applies
 * those steps out and back three times so both side images pulse, then draws every child.
 * onDestroy releases the children after the base class.
 */
package app.theme.slide5;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

//线性运动.
public class SplitSlideLeftAction extends ThemeAction2 {

	/**
	 * Shows list item 0 and uses the same 1200/2500/1200 timing passed to the superclass.
	 */
	private ActionFrame centerAction;
	/**
	 * Left and right frames show list items 1 and 2 and share one timing setup.
	 */
	private ActionFrame leftAction;
	private ActionFrame rightAction;

	/**
	 * Current side quads: init replaces them with adjustScaling's result, and drawWiget then
	 * changes them in place on each stay frame.
	 */
	private float[] leftVertex = new float[8];
	private float[] rightVertex = new float[8];
	// 2.5秒停留时长六等分后每段对应的帧数.
	private int attachFrame = AppConfig.FRAME_RATE * 2500 / 1000 / 6;
	/**
	 * Per-frame deltas from computerMoveUnit: adding them attachFrame times moves each coordinate
	 * 0.02, and subtracting them as many times moves it back.
	 */
	private float[] leftVers = new float[8];
	private float[] rightVers = new float[8];

	// enterTime、outTime 未使用, 进出场时间固定为1200.
	public SplitSlideLeftAction(int totalTime, boolean is2D, int enterTime, int outTime) {
		super(totalTime, 1200, 2500, 1200);
		stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
		enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(-2f, 0, 0, 0).orientation(ORIENTATION.LEFT).scale(1, 1));
		outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, -2.0f).orientation(ORIENTATION.BOTTOM));
		this.isNoZaxis = is2D;
		// The children exist from construction on, which init and drawWiget both rely on.
		centerAction = new ActionFrame(totalTime, 1200, 2500, 1200, true);
		centerAction.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 1, 0, 0).widgetMode(true).build());
		centerAction.setZView(0.0f);
		centerAction.setOutAnimation(new MoveActionBuilder(1200).zOffset(0.0f).widgetMode(true).alpha(1.0f, 0.0f).build());

		// Side frames get a total 1200 shorter than the slide and a zero third argument, where the
		// centre frame gets 2500.
		leftAction = new ActionFrame(totalTime - 1200, 1200, 0, 1200, true);
		leftAction.setEnterAnimation(new MoveActionBuilder(1200).zOffset(0.0f).widgetMode(true).translate(0, -1, 0, 0).build());
		leftAction.setOutAnimation(new MoveActionBuilder(1200).zOffset(0.0f).widgetMode(true).alpha(1.0f, 0.0f).build());
		leftAction.setZView(-0.0f);

		rightAction = new ActionFrame(totalTime - 1200, 1200, 0, 1200, true);
		rightAction.setEnterAnimation(new MoveActionBuilder(1200).zOffset(0.0f).widgetMode(true).translate(0, -1, 0, 0).build());
		rightAction.setOutAnimation(new MoveActionBuilder(1200).zOffset(0.0f).widgetMode(true).alpha(1.0f, 0.0f).build());
		rightAction.setZView(-0.0f);

    }

	/**
	 * Adds one step to every coordinate of both side quads, moving each by the signed offset set
	 * in computerMoveUnit.
	 */
	private void moveRight() {
		for (int i = 0; i < leftVertex.length; i++) {
			leftVertex[i] += (leftVers[i]);
		}
		for (int i = 0; i < rightVertex.length; i++) {
			rightVertex[i] += (rightVers[i]);
		}
	}

	/**
	 * Exact inverse of moveRight, so equal numbers of calls return the quads to their start, up to
	 * float rounding.
	 */
	private void moveLeft() {
		for (int i = 0; i < leftVertex.length; i++) {
			leftVertex[i] -= (leftVers[i]);
		}
		for (int i = 0; i < rightVertex.length; i++) {
			rightVertex[i] -= (rightVers[i]);
		}
	}

	/**
	 * Corner offsets are -x+y, -x-y, +x+y, +x-y; with the top-left, bottom-left, top-right,
	 * bottom-right order used for the centre quad, this widens the quad by 0.02 on each side.
	 * Divided by attachFrame, at 30 fps attachFrame is 30*2500/1000/6 = 12, so each step is about
	 * 0.00167.
	 */
	private float[] computerMoveUnit(float[] vertices) {
		float offset = 0.02f;
		float[] destVertices = new float[] { vertices[0] - offset, vertices[1] + offset, vertices[2] - offset,
				vertices[3] - offset, vertices[4] + offset, vertices[5] + offset, vertices[6] + offset,
				vertices[7] - offset, };
		float[] units=new float[8];
		for (int i = 0; i < units.length; i++) {
			units[i]=(destVertices[i] - vertices[i]) / attachFrame;
		}
		return units;
	}

	@Override
	public void drawWiget() {
		// Stay frames from stayCount on are split into six runs of attachFrame frames that
		// alternate grow and shrink, giving three pulses that end at the starting size. Integer
		// truncation of attachFrame can leave the last few stay frames with no movement.
		if (getStatus() == ActionStatus.STAY) {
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
			leftAction.setVertex(leftVertex);
			rightAction.setVertex(rightVertex);
		}
		// All three children are drawn on every call, whatever the phase.
		centerAction.drawFrame();
		leftAction.drawFrame();
		rightAction.drawFrame();
	}

	@Override
	public void init(Bitmap background, Bitmap watermark, List<Bitmap> list, int width, int height) {
		super.init(background, watermark, list, width, height);
        // The list must hold at least three bitmaps, or get throws IndexOutOfBoundsException.
        centerAction.init(list.get(0), width, height);
        float[] verts = null;
        // Portrait gives a wide, short band at x -0.75..0.75, y 0.75..0.9; otherwise x -0.5..0.5,
        // y 0.65..0.95.
        if(width<height){
            verts = new float[]{-0.75f, 0.9f,-0.75f, 0.75f,0.75f, 0.9f, 0.75f,  0.75f};
        }else{
            verts = new float[]{-0.5f, 0.95f,-0.5f, 0.65f,0.5f, 0.95f, 0.5f,  0.65f};
        }
        // A square screen first takes the else branch, and its quad is replaced here.
        if(width==height){//方型也调整.
            verts = new float[]{-0.75f, 0.95f,-0.75f, 0.7f,0.75f, 0.95f, 0.75f,  0.7f};
        }
        centerAction.setVertex(verts);

		// Side images test with <=, so a square screen uses the portrait values here although its
		// centre quad has its own.
		float y1 = width <=height?-0.85f:-0.8f;
		float scale1 = width<=height?5.0f:10f;
		float scale2 = width<=height?10.f:5f;
		// Portrait splits the height and landscape splits the width; for 1080x1920, adjustScaling
		// receives 1080 and 960.
		int xSector = width<=height?1:2;
		int ySector = width<=height?2:1;
        leftAction.init(list.get(1), width, height);
        leftVertex = leftAction.adjustScaling(width/xSector, height/ySector, list.get(1).getWidth(), list.get(1).getHeight(), -0.8f, y1,scale1,scale2);

		float x2 = width<=height?0.8f:0.7f;
		float y2 = width<=height?-0.85f:-0.8f;
		rightAction.init(list.get(2), width, height);
        rightVertex = rightAction.adjustScaling(width/xSector, height/ySector, list.get(2).getWidth(), list.get(2).getHeight(), x2, y2,scale1,scale2);
        // Steps come from the placed quads, so they must be computed after both adjustScaling
        // calls.
        rightVers = computerMoveUnit(rightVertex);
        leftVers = computerMoveUnit(leftVertex);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		centerAction.onDestroy();
		leftAction.onDestroy();
		rightAction.onDestroy();
	}

	@Override
	protected void onDrawArraysPre() {
		super.onDrawArraysPre();
	}

}
