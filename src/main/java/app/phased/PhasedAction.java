/*
 * Base for themed scenes whose main picture runs through four states, ENTER, STAY, STAT_NEXT and
 * OUT, each with its own animation. The constructor turns the millisecond phase lengths into frame
 * thresholds. drawFrame advances frameIndex once per call and moves the state forward as each
 * threshold is reached. Subclasses assign the animations and can draw children through
 * drawFramePre or drawWiget.
 */
package app.phased;

import android.opengl.Matrix;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;

public abstract class PhasedAction extends ActionFrame {
    /** stay状态总的结束时间*/
    protected int stayEndTime;
    protected Action nextStayAction;
    protected int gapTime;
    /**
     * The product goes into its own buffer because multiplyMM's result must not share storage with
     * its inputs.
     */
    private final float[] projectedMatrix=new float[16];

    public PhasedAction(int totalTime,int enterTime,int enterStayTime,int gapTime,int outTime){
        this.totalTime=totalTime;
        Matrix.perspectiveM(projectionMatrix,0,45.0f,1,1,10);
        status= ActionStatus.ENTER;
        frameIndex=0;
        totalFrames= (int) Math.ceil(AppConfig.FRAME_RATE *totalTime/1000.0f);
        enterEndFrame=AppConfig.FRAME_RATE *enterTime/1000;
        // The gap phase is never shorter than enterStayTime. At 30 fps, with totalTime 8000 and
        // lengths 1200, 2000, 1000 and 1200, this gives gapTime 3600, enterEndFrame 36,
        // stayEndTime 144 and outStartFrame 174. The gapTime argument, not the field, sets how
        // long STAT_NEXT lasts.
        this.gapTime=Math.max(enterStayTime,totalTime-enterTime-enterStayTime-outTime);
        stayEndTime=(enterTime+this.gapTime)*AppConfig.FRAME_RATE/1000;
        outStartFrame= stayEndTime + gapTime*AppConfig.FRAME_RATE /1000;
        // initWidget runs here, before the subclass constructor body.
        initWidget();
    }

    @Override
    public void drawFrame(){
        drawFramePre();
        switch (status) {
            // In ENTER and OUT, a null animation leaves actionMatrix and alpha as they were on the
            // previous frame.
            case ENTER:
                if (enterAnimation != null) {
                    actionMatrix = enterAnimation.getMatrix();
                    alphaEnabled = enterAnimation.hasAlpha();
                    if (alphaEnabled) {
                        alpha = enterAnimation.getAlpha();
                    }
                }
                break;
            case STAY:
                if(stayAnimation!=null) {
                    actionMatrix = stayAnimation.getMatrix();
                }else{
                    NoneStayAction();
                }
                break;
            case STAT_NEXT:
                if(nextStayAction!=null){
                    actionMatrix=nextStayAction.getMatrix();
                }else{
                    NoneStayAction();
                }
                break;
            case OUT:
                if (outAnimation != null) {
                    actionMatrix = outAnimation.getMatrix();
                    alphaEnabled = outAnimation.hasAlpha();
                    if (alphaEnabled) {
                        alpha = outAnimation.getAlpha();
                    }
                }
                break;
        }
        mvpMatrix = actionMatrix;
        if(!ignoreProjection){
            Matrix.multiplyMM(projectedMatrix,0,projectionMatrix,0,actionMatrix,0);
            mvpMatrix=projectedMatrix;
        }
        wedThemeSpecialDeal();
        setMatrix(mvpMatrix);
        if(alphaEnabled){
            setAlpha(alpha);
        }
        if(effect!=null){
            effect.setMvpMatrix(mvpMatrix);
            effect.onDraw(originTexture);
        }else {
            draw();
        }
        drawWiget();
        frameIndex++;
        // Each check tests the state set by the check before it, so one call can cross several
        // thresholds. stayEndTime is a frame count compared with frameIndex.
        if(frameIndex>=enterEndFrame&&this.status==ActionStatus.ENTER){
            this.status=ActionStatus.STAY;
        }
        if(frameIndex>=stayEndTime&&this.status==ActionStatus.STAY){
            this.status=ActionStatus.STAT_NEXT;
        }

        if(frameIndex>=outStartFrame&&this.status==ActionStatus.STAT_NEXT){
            this.status=ActionStatus.OUT;
        }
        // onStayEnd fires on every frame after stayEndTime, not just once.
        if(frameIndex>stayEndTime){
            onStayEnd();
        }
    }

    /**stay状态结束后每帧都会调用*/
    protected void onStayEnd(){

    }
}
