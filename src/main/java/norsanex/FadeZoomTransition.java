/*
 * Shows one picture as a theme action whose enter, stay and leave spans (1200, 2500, 1200) are set
 * in the base ThemeAction2, plus a separate ActionFrame that has its own 1200 enter animation. The
 * constructor sets up both. init must run before drawing so the frame has a bitmap and vertices.
 * drawWiget draws only that frame, and onDestroy releases the base and the frame together.
 */
package norsanex;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

import java.util.List;

/**
 * 用StayAction做出的一个动画，这里面写的都是固定帧数，根据实际情况修改
 */
public class FadeZoomTransition extends ThemeAction2 {

    private ActionFrame frameAction;

    /**
     * 这个有背景图
     *
     * @param durationByMillisecond 单张图片播放的时长
     * @param isNoZaxis             是否不使用Z轴
     * @param windowWidth           宽
     * @param windowHeight          高
     */
    public FadeZoomTransition(int durationByMillisecond, boolean isNoZaxis, int windowWidth, int windowHeight) {
        //进场时间，动画帧数， 停顿帧数 离场帧数
        super(durationByMillisecond, 1200, 2500, 1200);

        //设置停顿动画为左右晃动
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1f);
        this.isNoZaxis = isNoZaxis;

        //下列是把背景画面 背景图从大到小
        frameAction = new ActionFrame(durationByMillisecond, 1200, 2500, 1200, true);
        frameAction.setEnterAnimation(new MoveActionBuilder(1200).setEnabled(true)
                .setRange(0, 1f) //默认背景从大到小。
                .build());
    }

    @Override
    public void drawWiget() {
        frameAction.drawFrame();
    }

    @Override
    public void init(Bitmap background, Bitmap blur, List bitmaps, int screenWidth, int screenHeight) {
        super.init(background, blur, bitmaps, screenWidth, screenHeight);
        // Only the first entry is used. An empty list throws IndexOutOfBoundsException, and
        // because the List is raw, a non-Bitmap entry throws ClassCastException here.
        Bitmap bitmap1 = (Bitmap) bitmaps.get(0);
        frameAction.init(bitmap1, screenWidth, screenHeight);
        frameAction.setVertex(pos); //俩行代码还是跟踪预览背景的大小
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frameAction.onDestroy();
    }
}
