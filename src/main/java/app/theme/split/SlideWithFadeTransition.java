/*
 * Slides a main bitmap in from the right and out again, while a second bitmap overlay grows in
 * from a small scale and fades out. initWidget builds both layers and must run before init. init
 * binds foreList indices 0 and 1 and sizes the overlay by the view's aspect. drawWiget draws the
 * main layer first and the overlay after it.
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
 * 滑动淡入
 */
public class SlideWithFadeTransition extends ThemeAction2 {
    private ActionFrame mainLayer; // 主层
    private ActionFrame overlayLayer; // 上层叠加

    public SlideWithFadeTransition(int totalTime, boolean isNoZaxis) {
        // Phase lengths match the 1200 move durations and the 2500 stay.
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1f, 0.1f, 1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(2, 0, 0, 0) // 从右侧移入
                .setOrientation(AnimateInfo.ORIENTATION.RIGHT));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, 0, 2) // 向底部移出
                .setOrientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;

    }


    @Override
    public void drawWiget() {
        mainLayer.drawFrame();
        overlayLayer.drawFrame();
    }

    @Override
    public void init(Bitmap sourceBitmap, Bitmap maskBitmap, List foreList, int width, int height) {
        super.init(sourceBitmap, maskBitmap, foreList, width, height);
        // 初始化mainLayer
        mainLayer.init((Bitmap) foreList.get(0), width, height);
        mainLayer.setVertex(pos);
        // Portrait gets 2.5, square 3.0 and landscape 2.0. For example, a 1080×1920 view takes the
        // first branch and scales by 2.5 on both axes.
        float scale;
        if (width < height) {
            scale = 2.5f;
        } else if (width == height) {
            scale = 3.0f;
        } else {
            scale = 2.0f;
        }
        // 初始化上层叠加
        overlayLayer.init((Bitmap) foreList.get(1), width, height);
        // Sizes the overlay from the view size and the bitmap's own size, using the same scale on
        // x and y.
        overlayLayer.adjustScaling(width, height, ((Bitmap) foreList.get(1)).getWidth(), ((Bitmap) foreList.get(1)).getHeight(), 0, 0.8f, scale, scale);
    }

    @Override
    public void initWidget() {
        // 初始化mainLayer
        mainLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        mainLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(2, 0, 0, 0) // 从右侧移入
                .setOrientation(AnimateInfo.ORIENTATION.RIGHT)));
        mainLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, 0, 2) // 向底部移出
                .setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        // 初始化上层叠加
        overlayLayer = new ActionFrame(totalTime, 1200, 1500, 1200, true);
        // Grows from 0.01 to full size about anchor (0, 0.8f), the same 0.8f value that init
        // passes to adjustScaling.
        overlayLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .scale(0.01f, 1f)
                .setUseAnchor(true)
                .setAnchorX(0)
                .setAnchorY(0.8f)
                .build());
        // No movement on exit, only alpha going from 1 to 0, starting at offset 0.
        overlayLayer.setOutAnimation(new MoveActionBuilder(1200)
                .setStartOffset(0)
                .setUseAnchor(true)
                .fade(1, 0)
                .build());
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        mainLayer.onDestroy();
        // The overlay is released last.
        overlayLayer.onDestroy();
    }
}
