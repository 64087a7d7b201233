/*
 * Animates three panels whose corners swing out and back during the stay phase. init fits one
 * bitmap per panel with adjustScaling, keeps each returned corner array, and derives a per-step
 * delta from it with computeDeltas. While the status is STAY, drawWiget moves all three arrays
 * toward a slightly wider target and back in six alternating windows, pushing them to the panels
 * before drawing. initWidget must run before init and drawWiget, which use the panels it creates.
 */
package app.theme.flip;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.DepthAnimator;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

// 三重尺蠖动画
public class TripleWaveTransition extends ActionFrame {
    private ActionFrame leftPanel; // 按照正常从左到右的顺序，这个是左边的图像
    /**
     * These zero arrays are placeholders until init replaces them with the corners from
     * adjustScaling; stepForward and stepBackward then change them in place.
     */
    private float[] leftVertices = new float[8];
    private ActionFrame midPanel; // 中间的
    private float[] midVertices = new float[8];
    private ActionFrame rightPanel;
    private float[]  rightVertices = new float[8];

    /**
     * Multiplying before dividing keeps integer precision, since 500/1000 alone would be 0. At 30
     * fps this is 15, and at 25 fps it is 12 after truncation; below 2 fps it is 0.
     */
    private  int stepLength = AppConfig.frameRate*500/1000;

    private float[] leftDelta = new float[8];
    private float[] midDelta = new float[8];;
    private float[] rightDelta = new float[8];;

    public TripleWaveTransition(int duration){
        super(duration,1200,3000,1200);
        stayAction = new DepthAnimator(3000,-2.f);
        stayAction.setZView(-2.5f);
        enterAction = new MoveActionBuilder(1200).
                translate(-2f,0,0,0). // 开始是在屏幕最左边
                rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,180,0). // 开始旋转180度
                zView(-2.5F).
                build();
        outAction = new MoveActionBuilder(1200).
                translate(0,0,0,-2.5f).
                zView(-2.5F).
                rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,0,0).
                build();
        setZView(-2.5f);
    }

    /**
     * Applying this stepLength times from the base corners lands on the computeDeltas target, up
     * to float rounding.
     */
    private void stepForward(){
        for(int i = 0;i < leftVertices.length;i++){
            leftVertices[i] += leftDelta[i];
        }
        for(int i = 0;i < midVertices.length;i++){
            midVertices[i] += midDelta[i];
        }
        for(int i = 0;i < rightVertices.length;i++){
            rightVertices[i] += rightDelta[i];
        }
    }

    /**
     * This is the exact inverse of stepForward, so a forward window followed by an equal backward
     * window returns the corners to their start.
     */
    private void stepBackward(){
        for(int i = 0;i < leftVertices.length;i++){
            leftVertices[i] -= leftDelta[i];
        }
        for(int i = 0;i < midVertices.length;i++){
            midVertices[i] -= midDelta[i];
        }
        for(int i = 0;i < rightVertices.length;i++){
            rightVertices[i] -= rightDelta[i];
        }
    }

    private float[] computeDeltas(float[] base){
        float[] deltas = new float[8];
        // Read as four x,y corners, points 0 and 1 move left by 0.02 and points 2 and 3 move right
        // by 0.02, widening the shape by 0.04. Points 1 and 3 rise by 0.02, while points 0 and 2
        // take y = 1 outright rather than an offset.
        float[] vs = new float[]{base[0]-0.02f,1,
                base[2]-0.02f,base[3]+0.02f,
                base[4]+0.02f,1,
                base[6]+0.02f,base[7]+0.02f,
        };
        for(int i = 0;i < 8;i++){
            // Float division spreads the move over stepLength steps. A base x of -0.5 targets
            // -0.52, so with stepLength 15 the delta is about -0.00133. If stepLength is 0, the
            // result is infinite or NaN rather than an exception.
            deltas[i] = (vs[i] - base[i]) / stepLength;
        }
        return deltas;
    }


    @Override
    public void drawWiget() {
        if(getStatus()==ActionStatus.STAY){
            // Each branch covers one window of stepLength time units from stayStartTime and
            // applies one step per call. Once six windows pass, no branch matches and the corners
            // keep their last values. They end back at the base only if every window gets the same
            // number of calls.
            if(currentTime < stayStartTime + stepLength){
                // 第一次走 三张图都往前走
                stepForward();
            }else if(currentTime < stayStartTime + stepLength*2){
                // 第二次走 三张图都往后走
                stepBackward();
            }else if(currentTime < stayStartTime + stepLength*3){
                // 第三次走 三张图都往前走
                stepForward();
            }else if(currentTime < stayStartTime + stepLength*4){
                // 第四次走 三张图都往后走
                stepBackward();
            }else if(currentTime < stayStartTime + stepLength*5){
                // 第五次走 三张图都往前走
                stepForward();
            }else if(currentTime < stayStartTime + stepLength*6){
                // 第六次走 三张图都往后走
                stepBackward();
            }
            // The arrays are pushed on every STAY frame, including after the six windows end.
            leftPanel.setVertex(leftVertices);
            midPanel.setVertex(midVertices);
            rightPanel.setVertex(rightVertices);
        }
        leftPanel.drawFrame();
        midPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap , Bitmap next, List panelBitmaps, int workWidth, int workHeight) {
        super.init(bitmap,next,panelBitmaps,workWidth,workHeight);

        // panelBitmaps needs at least three Bitmaps, for the left, middle and right panels in that
        // order.
        leftPanel.init((Bitmap) panelBitmaps.get(0),workWidth,workHeight);
        // Scale is 4 for portrait, 3 for square and 2 for landscape. Each panel is fitted to half
        // the work height, for example 960 for 1920, with integer division dropping an odd pixel.
        float scale = 2;
        if(workWidth < workHeight){
            scale = 4;
        }else if(workWidth == workHeight){
            scale = 3;
        }
        leftVertices = leftPanel.adjustScaling(workWidth,
                workHeight/2,
                ((Bitmap) panelBitmaps.get(0)).getWidth(),
                ((Bitmap) panelBitmaps.get(0)).getHeight(),
                AnimateInfo.ORIENTATION.LEFT_BOTTOM,
                scale);

        midPanel.init((Bitmap) panelBitmaps.get(1),workWidth,workHeight);
        midVertices = midPanel.adjustScaling(workWidth,
                workHeight/2,
                ((Bitmap) panelBitmaps.get(1)).getWidth(),
                ((Bitmap) panelBitmaps.get(1)).getHeight(),
                AnimateInfo.ORIENTATION.BOTTOM,
                scale);


        rightPanel.init((Bitmap) panelBitmaps.get(2),workWidth,workHeight);
        rightVertices = rightPanel.adjustScaling(workWidth,
                workHeight/2,
                ((Bitmap) panelBitmaps.get(2)).getWidth(),
                ((Bitmap) panelBitmaps.get(2)).getHeight(),
                AnimateInfo.ORIENTATION.RIGHT_BOTTOM,
                scale);
        // Deltas are measured from the corners adjustScaling returned, so they must come after it;
        // computing them earlier would use the zero placeholders.
        leftDelta = computeDeltas(leftVertices);
        midDelta = computeDeltas(midVertices);
        rightDelta = computeDeltas(rightVertices);
    }

    @Override
    public void initWidget() {
        leftPanel = new ActionFrame(duration,1200,3000,1200);
        leftPanel.setZView(-2.5f);
        leftPanel.setEnterAnimation(new MoveActionBuilder(1200).
                zView(-2.5F).
                translate(0,2,0,0).
                build());
        leftPanel.setOutAnimation(new MoveActionBuilder(1200).
                translate(0,0,0,2).
                zView(-2.5F).
                build());

        midPanel = new ActionFrame(duration,1200,3000,1200);
        midPanel.setZView(-2.5f);
        midPanel.setEnterAnimation(new MoveActionBuilder(1200).
                zView(-2.5F).
                translate(0,2,0,0).
                build());
        midPanel.setOutAnimation(new MoveActionBuilder(1200).
                translate(0,0,0,2).
                zView(-2.5F).
                build());

        rightPanel = new ActionFrame(duration,1200,3000,1200);
        rightPanel.setZView(-2.5f);
        rightPanel.setEnterAnimation(new MoveActionBuilder(1200).
                zView(-2.5F).
                translate(0,2,0,0).
                build());
        rightPanel.setOutAnimation(new MoveActionBuilder(1200).
                translate(0,0,0,2).
                zView(-2.5F).
                build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPanel.onDestroy();
        midPanel.onDestroy();
        rightPanel.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();

    }
}
