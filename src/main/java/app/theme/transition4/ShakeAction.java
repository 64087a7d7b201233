/*
 * Grows an overlay bitmap in from almost nothing, then shakes it by nudging its eight vertex
 * coordinates back and forth. init places the layer with adjustScaling, keeps the returned
 * coordinates in offsets, and works out a per-frame step for each coordinate with computeStep.
 * Once the action leaves the ENTER status, each drawWiget call moves offsets forward or back by
 * one step according to the frame index and pushes them to the layer. offsets and stepSize are
 * shared between these methods, so init must run before drawing.
 */
package app.theme.transition4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import java.util.List;

public class ShakeAction extends ThemeAction2 {

	private ActionFrame layer;
	
	/**
	 * Holds the layer's current vertex coordinates. It is changed in place every frame after init.
	 */
	private float[] offsets = new float[8];
	// number of frames in 500 ms
	private int framesPerPhase = (500 * AppConfig.frameRate) / 1000;
	/**
	 * Holds each coordinate's change per frame, filled by computeStep.
	 */
	private float[] stepSize = new float[8];
	
	public ShakeAction(int mediaDuration, boolean isNoZaxis, int width, int height) {
		super(mediaDuration, 1200,3000,1200);
		stayAction = new StayAction(2500, true, 2.0f, 0.2f, 1.0f);
		this.isNoZaxis = isNoZaxis;
		this.setZView(0);
		
		layer = new ActionFrame(mediaDuration, 1200,3000,1200, true);
		
		// The scale starts at 0.01 around centre (0, 0.8), the same pair init passes to
		// adjustScaling.
		layer.setEnterAnimation(new MoveActionBuilder(1200)
				.scale(0.01f, 1f)
				.setCenterX(0)
				.setCenterY(0.8f)
				.setFixedPosition(true)
				.build());
		
	}
	
	private void shiftForward() {
		for (int i = 0; i < offsets.length; i++) {
			offsets[i] += stepSize[i];
		}
	}
	
	private void shiftBack() {
		for (int i = 0; i < offsets.length; i++) {
			offsets[i] -= stepSize[i];
		}
	}
	/**
	 * Each coordinate aims 0.02 away from its start with a fixed sign pattern, and the gap is
	 * divided by framesPerPhase. For example, a start of 0.5 aiming at 0.48 over 15 frames gives a
	 * step of about -0.00133, so after one phase that coordinate has moved 0.02.
	 */
	private float[] computeStep(float[] src) {
		float[]	tempStepSize = new float[8];
					float exten =  0.02f;
			final float[] shiftOffsets = new float[]{src[0]- exten, src[1]+ exten, src[2]- exten, src[3]- exten, src[4]+ exten, src[5]+ exten, src[6]+ exten, src[7]- exten};

		for (int i = 0; i < 8; i++) {
			tempStepSize[i] = (shiftOffsets[i] - src[i])/ framesPerPhase;
		}
		return tempStepSize;
	}
	
	@Override
	public void drawWiget() {
		super.drawWiget();
		// There are six alternating phases of framesPerPhase frames each. Forward and back phases
		// cancel out, so offsets return to their start after the sixth phase and are then left
		// unchanged. The first branch also covers any frameIndex below stayCount.
		if (getStatus() != ActionStatus.ENTER) {
			if(this.frameIndex < stayCount + framesPerPhase) {
				shiftForward();
			} else if(this.frameIndex < stayCount + 2 * framesPerPhase) {
				shiftBack();
			}else if(this.frameIndex < stayCount + 3 * framesPerPhase) {
				shiftForward();
			}else if(this.frameIndex < stayCount + 4*framesPerPhase) {
				shiftBack();
			}else if(this.frameIndex < stayCount + 5*framesPerPhase) {
				shiftForward();
			}else if(this.frameIndex < stayCount + 6*framesPerPhase) {
				shiftBack();
			}
			layer.setVertex(offsets);
		}
		layer.drawFrame();
	}
	
	@Override
	public void init(Bitmap lastFrame, Bitmap firstFrame2, List<Bitmap> tempBmps, int cropWidth, int realWidth) {
		super.init(lastFrame, firstFrame2, tempBmps, cropWidth, realWidth);
		layer.init(tempBmps.get(0), cropWidth, realWidth);
		float sZoom = 2.0f;
		if (cropWidth < realWidth) {
			sZoom = 2.0f;
		}
		layer.init(tempBmps.get(0), cropWidth, realWidth);
		// The coordinates returned here become the rest position of the shake, and the steps are
		// worked out from them.
		offsets = layer.adjustScaling(cropWidth, realWidth, tempBmps.get(0).getWidth(), tempBmps.get(0).getHeight(), 0f, 0.8f, sZoom, sZoom);
		stepSize = computeStep(offsets);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		layer.onDestroy();
	}
	
}
