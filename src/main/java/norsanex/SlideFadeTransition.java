/*
 * Draws two pictures in one transition. The first bitmap goes through one ActionFrame with a 0 to
 * 1 range enter animation, and the second enters from the bottom through a second ActionFrame that
 * is drawn on top. The base ThemeAction2 uses the five-argument constructor, its own stay action
 * and a 1.2 scale enter animation. init needs at least two bitmaps, and onDestroy frees the base
 * and both frames.
 */
package norsanex;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.StayAction;

import java.util.List;

/**
 * 第二帧图从底部进场的转场，这里面写的都是固定帧数，根据实际情况修改
 */
public class SlideFadeTransition extends ThemeAction2 {

    private ActionFrame firstFrameAction;
    private ActionFrame secondFrameAction;

    public SlideFadeTransition(int durationByMillisecond, boolean isNoZaxis, int windowWidth, int windowHeight) {
        //进场时间，动画帧数， 停顿帧数 离场帧数
        super(durationByMillisecond, 1200, 2500, 1200, true);
        //设置停顿动画为淡入淡出
        stayAction = new StayAction(2500, false, 1f, 0.2f, 1.2f);
        enterAnimation = new MoveActionBuilder(1200).setScale(1.2f, 1.2f).setEnabled(true).build();

        this.isNoZaxis = isNoZaxis;

        firstFrameAction = new ActionFrame(durationByMillisecond, 1200, 2500, 1200, true);
        firstFrameAction.setEnterAnimation(new MoveActionBuilder(1200).setEnabled(true).setRange(0, 1f).build());


        secondFrameAction = new ActionFrame(durationByMillisecond, 1200, 2500, 1200, true);
        // Wraps the builder in EnterMoveAction instead of calling build(), so the frame enters
        // from the bottom with offsets (0, 1.5, 0, 0).
        secondFrameAction.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setEnabled(true)
                .setOrientation(AnimateInfo.ORIENTATION.BOTTOM)
                .setOffsets(0, 1.5f, 0f, 0f)));
    }

    @Override
    public void drawWiget() {
        firstFrameAction.drawFrame();
        secondFrameAction.drawFrame();// 这里是先画的是背景，然后画前景
    }

    @Override
    public void init(Bitmap background, Bitmap blur, List bitmaps, int screenWidth, int screenHeight) {
        super.init(background, blur, bitmaps, screenWidth, screenHeight);
        //获取第一帧图正面的预览图
        Bitmap bitmap1 = (Bitmap) bitmaps.get(0);
        firstFrameAction.init(bitmap1, screenWidth, screenHeight);
        firstFrameAction.setVertex(pos);

        Bitmap bitmap2 = (Bitmap) bitmaps.get(1);
        // The second frame gets no setVertex call; its size comes from adjustScaling below
        // instead. A list of fewer than two bitmaps throws IndexOutOfBoundsException at get(1).
        secondFrameAction.init(bitmap2, screenWidth, screenHeight);
        //这里限定第二帧图缩放到指定大小
        secondFrameAction.adjustScaling(screenWidth, screenHeight, ((Bitmap) bitmaps.get(1)).getWidth(), ((Bitmap) bitmaps.get(1)).getHeight(), 0.0f, 0.7f, 2,2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstFrameAction.onDestroy();
        secondFrameAction.onDestroy();
    }
}
