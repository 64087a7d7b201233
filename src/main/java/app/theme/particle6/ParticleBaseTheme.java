/*
 * An ActionFrame that drives a four-phase animation (ENTER, STAY, STAT_NEXT, OUT) by counting
 * frames. The constructor turns millisecond timings into frame boundaries. Each drawFrame picks
 * the current phase's action matrix, optionally projects it, lets the subclass adjust it, and
 * draws through the filter or plain draw. It then draws the widget and advances the counter and
 * phase. Subclass hooks are initWidget, drawWiget, wedThemeSpecialDeal and onStayFinished.
 */
package app.theme.particle6;

import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;

import app.imagecache.AppConfig;

public abstract class ParticleBaseTheme extends ActionFrame {
    protected int stayFrames;
    protected Action stayAction;
    protected int stayEndFrame;

    public ParticleBaseTheme(int duration, int enterTime, int playTime, int outTime, int adjustTime) {
        this.duration = duration;
        // 投影视图，决定摄像机看到的物体位置及范围
        Matrix.perspectiveM(projectionMatrix, 0, 45, 1, 1, 10);
        status = ActionStatus.ENTER;//给初始化值
        frameCount = 0;
        // The float division rounds a partial last frame up. The frame boundaries below use
        // integer division and so round down.
        totalFrames = (int) Math.ceil(duration * AppConfig.F / 1000f);
        enterFrames = enterTime * AppConfig.F / 1000;//进场帧数
        // Example with ParticleWithActionTheme's timings and a 5000 ms duration: max(2000,
        // 5000-1200-2000-1200 = 600) = 2000. The stay therefore never drops below playTime.
        stayFrames = Math.max(playTime, duration - enterTime - playTime - adjustTime);//停留时长(ms)
        stayEndFrame = (enterTime + stayFrames) * AppConfig.F / 1000;//stayend的帧数
        endFrame = stayEndFrame + outTime * AppConfig.F / 1000;//end的帧数(加上了out帧数)
        // Called from the constructor, before any subclass constructor body runs. Subclass fields
        // assigned there are still unset when initWidget executes.
        initWidget();
    }

    @Override
    public void drawFrame() {
        drawFramePre();
        switch (status) {
            case ENTER://4种状态判断执行相应的位置调整
                if (enterAction != null) {
                    actionMatrix = enterAction.getMatrix();
                    alphaEnabled = enterAction.hasAlpha();
                    if (alphaEnabled) {
                        alpha = enterAction.getAlpha();
                    }
                }
                break;
            case STAY:
                if (springAction == null) {
                    NoneStayAction();
                } else {
                    actionMatrix = springAction.getMatrix();
                }
                break;
            case STAT_NEXT:
                if (stayAction == null) {
                    NoneStayAction();
                } else {
                    actionMatrix = stayAction.getMatrix();
                }
                break;
            case OUT:
                if (outAction != null) {
                    actionMatrix = outAction.getMatrix();
                    alphaEnabled = outAction.hasAlpha();
                    if (alphaEnabled) {
                        alpha = outAction.getAlpha();
                    }
                }
                break;
        }
        // 跳过投影时 finalMatrix 即 actionMatrix，否则投影结果写入新数组
        finalMatrix = skipProjection ? actionMatrix : new float[16];
        if(!skipProjection) {
            // projectionMatrix: 投影矩阵    actionMatrix：模型矩阵
            // finalMatrix = projectionMatrix * actionMatrix
            Matrix.multiplyMM(finalMatrix, 0, projectionMatrix, 0, actionMatrix, 0);
        }
        // Runs after finalMatrix is computed, so a subclass can adjust it before it is set and
        // handed to the filter. When skipProjection is true, finalMatrix is the actionMatrix array
        // itself, so edits land on that array too.
        wedThemeSpecialDeal();
        setMatrix(finalMatrix);
        if (alphaEnabled) {
            setAlpha(alpha);
        }
        if (filter != null) {
            filter.setMvpMatrix(finalMatrix);
            filter.onDraw(originTexture);
        } else {
            draw();
        }
        // 呼叫自己重写的 DrawWiget(此方法为额外效果)
        drawWiget();
        frameCount++;

        // The checks run in sequence against the status just updated. A frame count already past
        // several boundaries can therefore move through more than one phase in a single call.
        if (frameCount >= enterFrames && status == ActionStatus.ENTER) {//动画结束转到下一status
            status = ActionStatus.STAY;
        }
        if (frameCount >= stayEndFrame && status == ActionStatus.STAY) {
            status = ActionStatus.STAT_NEXT;
        }
        if (frameCount >= endFrame && status == ActionStatus.STAT_NEXT) {
            status = ActionStatus.OUT;
        }
        // Fires on every frame after stayEndFrame, not just once.
        if (frameCount > stayEndFrame) {
            onStayFinished();
        }
    }

    protected void onStayFinished() {
    }
}
