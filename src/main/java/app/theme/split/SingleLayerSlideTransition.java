/*
 * Slides one foreground bitmap in from the right and out toward the bottom. The main layer is
 * created in initWidget rather than in the constructor. init dereferences it, so initWidget must
 * run before init. drawWiget then draws just that layer.
 */
package app.theme.split;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.StayAction;

import java.util.List;

/**
 * 单层滑动
 */
public class SingleLayerSlideTransition extends ThemeAction2 {
    private ActionFrame mainLayer; // 主层

    public SingleLayerSlideTransition(int totalTime, boolean isNoZaxis) {
        // 1200, 2500 and 1200 match the 1200 move durations and the 2500 stay.
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction(2500,true,1f,0.1f,1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(2,0,0,0) // 从右侧移入
                .setOrientation(AnimateInfo.ORIENTATION.RIGHT));

        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0,0,0,-2) // 向底部移出
                .setOrientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis=isNoZaxis;
    }

    @Override
    public void drawWiget() {
        mainLayer.drawFrame();
    }

    @Override
    public void init(Bitmap sourceBitmap, Bitmap maskBitmap, List foreList, int width, int height) {
        super.init(sourceBitmap, maskBitmap, foreList, width, height);
        // 初始化mainLayer
        mainLayer.init((Bitmap) foreList.get(0),width,height);
        // pos is the inherited vertex array, read after the base init has run.
        mainLayer.setVertex(pos);
    }

    @Override
    public void initWidget() {
        // 初始化mainLayer
        mainLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        // Same enter and exit as the action-level animations, keeping the layer and the action in
        // step.
        mainLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(2,0,0,0) // 从右侧移入
                .setOrientation(AnimateInfo.ORIENTATION.RIGHT)));
        mainLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0,0,0,-2) // 向底部移出
                .setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The layer is released after the base action.
        mainLayer.onDestroy();
    }
}
