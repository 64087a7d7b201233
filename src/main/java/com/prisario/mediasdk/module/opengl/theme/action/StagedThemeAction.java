/*
 * Plays one themed picture through enter, stay, next and out stages, and turns millisecond
 * durations into frame thresholds at construction. Each drawFrame call takes the matrix from the
 * current stage's action, plus the alpha for enter and out. It projects the matrix when it is not
 * already final and draws the picture through the filter or directly. It then draws the widgets
 * and advances the frame counter and the stage.
 */
package com.prisario.mediasdk.module.opengl.theme.action;

import android.opengl.Matrix;

import app.imagecache.AppConfig;

/**
 * 入动画->停留动画->下个动画->出动画
 */
public abstract class StagedThemeAction extends ActionFrame {

    /**
     * stay阶段时长(毫秒)
     */
    protected int remainFrames;
    protected Action nextAction;
    /**
     * 播放下个action的开始帧数
     */
    protected int statNextFrame;
    /** Length of the next stage, ms (from statNextFrame to the out end). */
    protected int nextDuration;
    /** Holds the projected matrix so the stage action's own matrix is left untouched. */
    private final float[] projectedMatrix = new float[16];

    public StagedThemeAction(int themeDuration, int inDuration, int stayDuration,int outDuration,int releaseTime) {
        duration = themeDuration;
        // 45 degree field of view, aspect 1, near plane 1, far plane 10.
        Matrix.perspectiveM(projectionMatrix, 0, 45f, 1, 1f, 10); //设置投影矩阵
        status = ActionStatus.ENTER;
        frameCount = 0;
        // With a frame rate of 30, theme 3000, in 500, stay 1000, out 500 and release 0, the
        // results are: totalFrames 90, enterEndFrame 15, remainFrames max(1000, 1500) = 1500 ms,
        // statNextFrame (500+1500)*30/1000 = 60, and outEndFrame 60+15 = 75. enterEndFrame rounds
        // up, while the later thresholds truncate by integer division.
        totalFrames = (int) Math.ceil((themeDuration * AppConfig.frameRate / 1000f));
        enterEndFrame = (int) Math.ceil(inDuration * AppConfig.frameRate / 1000f);
        // 调整stay长度
        remainFrames =Math.max(stayDuration,themeDuration-stayDuration-releaseTime-inDuration);
        statNextFrame =(inDuration+remainFrames)* AppConfig.frameRate/1000;
        outEndFrame = statNextFrame+outDuration * AppConfig.frameRate / 1000;
        nextDuration = outDuration;
        initWidget();
    }


    @Override
    public void drawFrame() {
        drawFramePre();
        //绘制主图
        switch (status) {
            case ENTER:
                if (null != enterAction) {
                    matrix = enterAction.getMatrix();
                    alphaEnabled = enterAction.hasAlpha();
                    if (alphaEnabled)
                        alpha = enterAction.getAlpha();
                }
                break;
            case STAY:
                // Here and for STAT_NEXT, a missing action falls back to NoneStayAction instead of
                // supplying a matrix.
                if (null == stayAction) {
                    NoneStayAction();
                } else {
                    matrix = stayAction.getMatrix();
                }
                break;
            case STAT_NEXT:
                if(nextAction == null){
                    NoneStayAction();
                }else {
                    matrix = nextAction.getMatrix();
                }
                break;
            case OUT:
                if (null != outAction) {
                    matrix = outAction.getMatrix();
                    alphaEnabled = outAction.hasAlpha();
                    if (alphaEnabled)
                        alpha = outAction.getAlpha();
                }
                break;
        }
        finalMatrix = matrix;
        // 需要投影矩阵
        if (!matrixReady) {
            Matrix.multiplyMM(projectedMatrix, 0, projectionMatrix, 0, matrix, 0);
            finalMatrix = projectedMatrix;
        }
        wedThemeSpecialDeal();
        setMatrix(finalMatrix);

        if (alphaEnabled) {
            setAlpha(alpha);
        }
        // 更换贴图，由外部填充
        if (null != filter) {
            filter.setMvpMatrix(finalMatrix);
            filter.onDraw(originTexture);
        } else {
            draw();
        }
        // 进行绘制
        drawWiget();

        frameCount++;
        // Each check moves only from its own predecessor stage, so in the example frames 0 to 14
        // draw as ENTER, 15 to 59 as STAY, 60 to 74 as STAT_NEXT, and 75 onward as OUT.
        if (frameCount >= enterEndFrame) {
            if (status == ActionStatus.ENTER)
                status = ActionStatus.STAY;
        }

        if (frameCount >= statNextFrame) {
            if (status == ActionStatus.STAY)
                status = ActionStatus.STAT_NEXT;
        }

        if (frameCount >= outEndFrame) {
            if (status == ActionStatus.STAT_NEXT)
                status = ActionStatus.OUT;
        }
        // onStayEnd runs on every frame once frameCount passes statNextFrame, not just once.
        if (frameCount > statNextFrame){
            onStayEnd();
        }
    }

    protected void onStayEnd(){

    }
}
