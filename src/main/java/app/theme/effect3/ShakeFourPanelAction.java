/*
 * Shows four picture panels and, during the stay phase, shakes the third and fourth: their vertex
 * quads move outward and back three times. init picks sizes and centres from the view orientation,
 * keeps the vertex arrays that adjustScaling returns for panels three and four, and derives
 * per-frame steps from them. drawWiget then adds or subtracts those steps according to how far
 * frameIndex has passed stayCount, and pushes the arrays back to the panels before drawing all
 * four in order. The vertex and step arrays hold real data only after init.
 */
package app.theme.effect3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

public class ShakeFourPanelAction extends ThemeAction2 {
    private ActionFrame firstPanel,secondPanel,thirdPanel,fourthPanel;
    private float[] thirdPanelVertices = new float[8];
    private float[] fourthPanelVertices = new float[8];
    /**
     * Frames per half-shake: half a second at AppConfig.frameRate in integer arithmetic, so 30 fps
     * gives 15 and 25 fps gives 12.
     */
    private int stepFrames = AppConfig.frameRate*500/1000;
    private float[] thirdPanelStep = new float[8];
    private float[] fourthPanelStep = new float[8];

    public ShakeFourPanelAction(int type, boolean isNoZaxis, int firstHeight, int secondWidth) {
        super(type, 1200, 2500, 1200);
        // 2500000/1000 evaluates to 2500, the stay duration also passed to super.
        stayAction=new StayAction(2500000/1000,true,2.0f,0.2f,1.0f);
        this.isNoZaxis=isNoZaxis;
        setZView(0.0f);

        firstPanel=new ActionFrame(type,1200,2500,1200,true);
        firstPanel.setEnterAnimation(new MoveActionBuilder(1200000/1000).setNoZaxis(true).setZView(0).build());
        firstPanel.setZView(0.0f);
        // -1 when firstHeight is below secondWidth, otherwise 1; it becomes the y of the second
        // panel's entry translation.
        float shake = firstHeight < secondWidth ? -1f : 1f;
        secondPanel=new ActionFrame(type,1200,2500,1200,true);
        secondPanel.setZView(0.0f);
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200000/1000).setNoZaxis(true).setZView(0).translate(0,shake,0,0).build());

        thirdPanel=new ActionFrame(type,1200,2500,1200,true);
        thirdPanel.setZView(0.0f);
        thirdPanel.setEnterAnimation(new MoveActionBuilder(1200000/1000).setNoZaxis(true).setZView(0).translate(0,1,0,0).build());
        // When firstHeight exceeds secondWidth, this replaces the y slide just set with a
        // negative-x slide; equal values keep the y slide.
        if(firstHeight>secondWidth){
            thirdPanel.setEnterAnimation(new MoveActionBuilder(1200000/1000).setNoZaxis(true).setZView(0).translate(-1,0,0,0).build());
        }

        fourthPanel=new ActionFrame(type,1200,2500,1200,true);
        fourthPanel.setZView(0.0f);
        fourthPanel.setEnterAnimation(new MoveActionBuilder(1200000/1000).setNoZaxis(true).setZView(0).translate(1,0,0,0).build());

    }
    /**
     * Each x and y is offset by 0.02, with a sign fixed per position, and each step is that offset
     * divided by stepFrames, so stepFrames calls to advanceVertices cover it exactly; with 15
     * frames each component moves about 0.00133 per frame. A stepFrames of 0 (frameRate below 2)
     * makes the float division give infinite steps.
     */
    private float[] computeVertexStep(float[] vertices) {
        float[] computedStep = new float[8];
        float[] targetVertices = new float[]{
                vertices[0] - 0.02f,  vertices[1] + 0.02f,
                vertices[2] - 0.02f, vertices[3] - 0.02f,
                vertices[4] + 0.02f,  vertices[5] + 0.02f,
                vertices[6] + 0.02f, vertices[7] - 0.02f,
        };
        for (int i = 0; i < computedStep.length; i++) {

            float startV = vertices[i];
            float endV = targetVertices[i];
            float step = (endV - startV) / stepFrames;
            computedStep[i] = step;
        }

        return computedStep;
    }
    /**
     * Moves both quads one step toward the offset targets.
     */
    private void advanceVertices() {
        for (int i = 0; i < thirdPanelVertices.length; i++) {
            thirdPanelVertices[i] += thirdPanelStep[i];
        }

        for (int i = 0; i < fourthPanelVertices.length; i++) {
            fourthPanelVertices[i] += fourthPanelStep[i];
        }
    }
    /**
     * Undoes one advanceVertices step, so each advance and retreat window together return the
     * quads to their base, apart from float rounding.
     */
    private void retreatVertices() {
        for (int i = 0; i < thirdPanelVertices.length; i++) {
            thirdPanelVertices[i] -= thirdPanelStep[i];
        }

        for (int i = 0; i < fourthPanelVertices.length; i++) {
            fourthPanelVertices[i] -= fourthPanelStep[i];
        }
    }

    @Override
    public void drawWiget() {

        // Vertices change only in the stay phase; other phases draw with whatever vertices the
        // panels already hold.
        if (getStatus() == ActionStatus.STAY) {
            // Six windows of stepFrames frames past stayCount alternate out, back, out, back, out,
            // back; from stayCount + 6 * stepFrames on, the quads rest at their base.
            if (frameIndex < stayCount + stepFrames) {
                advanceVertices();
            }else if (frameIndex < stayCount + stepFrames * 2) {
                retreatVertices();
            } else if (frameIndex < stayCount + stepFrames * 3) {
                advanceVertices();
            } else if (frameIndex < stayCount + stepFrames * 4) {
                retreatVertices();
            } else if (frameIndex < stayCount + stepFrames * 5) {
                advanceVertices();
            } else if (frameIndex < stayCount + stepFrames * 6) {
                retreatVertices();
            }
            // Sent on every stay frame, including those after the sixth window, when the arrays no
            // longer change.
            thirdPanel.setVertex(thirdPanelVertices);
            fourthPanel.setVertex(fourthPanelVertices);
        }
        firstPanel.drawFrame();
        secondPanel.drawFrame();
        thirdPanel.drawFrame();
        fourthPanel.drawFrame();
    }

    @Override
    public void init(Bitmap first, Bitmap last, List bitmap, int viewWidth, int viewHeight) {
        super.init(first, last, bitmap, viewWidth, viewHeight);
        firstPanel.init((Bitmap) bitmap.get(0),viewWidth, viewHeight);
        // pos is filled by super.init above.
        firstPanel.setVertex(pos);
        // Integer division follows, e.g. viewWidth 3 with widthDivisor 2 gives 1.
        int widthDivisor = viewWidth < viewHeight ? 1 : 2;
        int heightDivisor = viewWidth < viewHeight ? 2 : 1;
        // In portrait the panels are sized against full width and half height, and the second sits
        // at y -0.8 with y scale 4. Otherwise they use half width and full height, with y 0.8 and
        // scale 1. A 720x1280 view passes 720 by 640.
        float secondScaleY = viewWidth < viewHeight ? 4 : 1;
        float secondCenterY = viewWidth < viewHeight ? -0.8f : 0.8f;
        secondPanel.init((Bitmap) bitmap.get(1),viewWidth, viewHeight);
        secondPanel.adjustScaling(viewWidth / widthDivisor, viewHeight / heightDivisor
                ,((Bitmap) bitmap.get(1)).getWidth(), ((Bitmap) bitmap.get(1)).getHeight(),0, secondCenterY, 2f, secondScaleY);

        float thirdCenterX = viewWidth < viewHeight ? 0 : -0.8f;
        float thirdCenterY = viewWidth < viewHeight ? 0.8f : 0.7f;
        float thirdScaleX = viewWidth < viewHeight ? 4f : 8f;
        float thirdScaleY = viewWidth < viewHeight ? 8f : 4f;
        thirdPanel.init((Bitmap) bitmap.get(2),viewWidth, viewHeight);
        // The array adjustScaling returns is the base the shake works from, so the step
        // computation below has to follow it.
        thirdPanelVertices = thirdPanel.adjustScaling(viewWidth / widthDivisor, viewHeight / heightDivisor
                ,((Bitmap) bitmap.get(2)).getWidth(), ((Bitmap) bitmap.get(2)).getHeight(), thirdCenterX, thirdCenterY, thirdScaleX, thirdScaleY);

        float fourthCenterX = viewWidth < viewHeight ? 0.7f : 0.8f;
        float fourthCenterY = viewWidth < viewHeight ? -0.8f : -0.6f;
        float fourthScaleX = viewWidth < viewHeight ? 4f : 8f;
        float fourthScaleY = viewWidth < viewHeight ? 8f : 4f;
        fourthPanel.init((Bitmap) bitmap.get(3),viewWidth, viewHeight);
        fourthPanelVertices = fourthPanel.adjustScaling(viewWidth / widthDivisor, viewHeight / heightDivisor
                ,((Bitmap) bitmap.get(3)).getWidth(), ((Bitmap) bitmap.get(3)).getHeight(), fourthCenterX, fourthCenterY, fourthScaleX, fourthScaleY);
        // Steps are taken only once both base arrays are final; they replace the zero arrays
        // created with the fields.
        thirdPanelStep = computeVertexStep(thirdPanelVertices);
        fourthPanelStep = computeVertexStep(fourthPanelVertices);



    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
        thirdPanel.onDestroy();
        fourthPanel.onDestroy();

    }
}
